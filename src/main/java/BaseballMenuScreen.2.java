/**
 * Runs a numbered menu and career state machine for a baseball game: actionCode picks the current
 * screen, and a state asks for a switch by storing a code in nextState, which is applied at the
 * start of the next frame. Most states do their setup only on the first frame, when
 * GameBase.stateTime is 0. That setup fills the shared GameData.labels strings and the itemIndices
 * tables, applies rewards, or calls GameData.save/load. Later frames step counters such as fontId,
 * handMask and animFrame. The screen's own fields carry selections between states, and
 * GameBase.stateTime is the per-state clock. The two network states start a request with
 * beginLoad, poll overlay.done, and always call endLoad once it finishes.
 */
public final class BaseballMenuScreen extends GameBase {

    final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Indexed by GameData.leftHanded[1] in state 27: index 0 when false, index 1 when true.
     */
    final String[] handLabels = {"RIGHT", "LEFT"};
    /**
     * Indexed by GameData.sidearm in state 27, the same way as handLabels.
     */
    final String[] deliveryLabels = {"OVERHAND", "SIDEARM"};
    /**
     * Two groups of three headers; careerRole * 3 picks the group, so role 1 copies indices 3..5
     * into GameData.labels[0..2].
     */
    final String[] columnHeaders = {"NAME", "ROLE", "TYPE", "NAME", "ORDER", "TYPE"};
    /**
     * The starting state is 200, which immediately requests 201; state 201 then requests 202 once
     * 20 frames have passed.
     */
    public int actionCode = 200;
    /**
     * Read on entry by states 7, 8, 9, 21 and 25, whose setup depends on which state came before.
     */
    public int previousState;
    /**
     * -1 means no transition is pending; any other value is applied by advanceState before the
     * current state's code runs.
     */
    public int nextState = -1;
    GameCanvas host;
    /**
     * Polled through overlay.done by states 85 and 101 after beginLoad.
     */
    public RequestOverlay overlay;
    public int frameCounter;
    public int cursor;
    public int chosenPlayer;
    public int cursor2;
    public String message;
    public int opponentTeam;
    public int highlight;
    public int[] lineupSlots;
    /**
     * Index into GameData.matchTeams and GameData.rosters: state 19 and state 20 set it to 0 for
     * the player's team, and state 22 sets it to 1 for the opponent.
     */
    public int teamIndex;
    /**
     * Scroll level of the standings list, kept in 0..3 by state 12.
     */
    public int level;
    public int pageIndex;
    public int itemCount;
    /**
     * Arrow flags: each list state sets them on entry, showing only the down arrow at the top of a
     * list.
     */
    boolean canMoveUp;
    boolean canMoveDown;
    /**
     * One-shot flag: states 11 and 19 set it on entry and clear it when entryCount is computed, so
     * the count runs once per entry.
     */
    boolean pendingInit;
    boolean finished;
    /**
     * Set when state 31 is entered, so the itemIndices layout for state 31 is rebuilt once and is
     * not recomputed every frame.
     */
    boolean needsRefresh;
    /**
     * Used as a per-state counter: entry sets a start value (29, 40, 55, 68 or 70), and most list
     * states then add 2 each frame.
     */
    int fontId;
    /**
     * Per-state index table: standings rows (78 + team), match sides (9 + team), bracket teams,
     * owned-item slots or equipment entries, depending on actionCode.
     */
    int[] itemIndices;
    /**
     * Holds column 1 of each GameData.bracket row, copied in state 14.
     */
    int[] spriteCounts;
    /**
     * When set, state 31 uses layout selector 2 or 3 instead of 0 or 1.
     */
    boolean altLayout;
    int highlightIndex;
    int columnOffset;
    int savedColumnOffset;
    int rowCount;
    /**
     * Scroll length for the ticker in state 9; it drops by 2 each frame after entry.
     */
    int countdown;
    /**
     * Rows counted by countEntries in states 11, 19, 20 and 22; entryScroll and entryCursor are
     * reset to 0 alongside it.
     */
    int entryCount;
    int entryScroll;
    int entryCursor;
    /**
     * Shared scratch buffer; each user calls setLength(0) first so no earlier text is carried
     * over.
     */
    public StringBuffer textBuffer;
    public int iconType;
    /**
     * State to return to when a network request in state 85 fails, or in state 101 fails with an
     * error other than 2.
     */
    public int iconY;
    public boolean lastFlag;
    /**
     * While true, no state code runs and neither timer advances.
     */
    public boolean paused;
    /**
     * Both entries are set to 3 when state 10 is entered.
     */
    public int[] limits;
    public boolean flashing;
    int pitchMode;
    int animTick;
    public int choice;
    public int handMask;
    /**
     * Holds the player id offered from the player's own team in state 17; state 20 clears it,
     * pitchCount and boardSlot to -1.
     */
    public int batterId;
    public int pitchCount;
    /**
     * Team index: the trade partner in state 17 (never equal to myTeam), and the team shown as
     * side 1 in state 22. State 21 clears it to -1.
     */
    public int boardSlot;
    /**
     * Taken from batterPay or pitcherPay, depending on whether the requested player id is below
     * 110.
     */
    public int salaryOffer;
    /**
     * Random offset of the own player inside the team's block, picked in state 17.
     */
    public int flagCount;
    public MultiTapInput inputField;
    public int menuRow;
    public int skillIndex;
    /**
     * Frame chosen by state 30: twice the result tier plus a random 0 or 1.
     */
    public int resultFrame;
    /**
     * Signed amount state 30 uses as the divisor for the gauge animation; its sign chooses rising,
     * falling or a bounce.
     */
    public int gaugeDelta;
    public int animFrame;
    public int difficulty;
    public int lastRow;
    /**
     * When above 0 on entry to state 25, it restores lastRow and columnOffset once and is then
     * cleared.
     */
    public int pendingPage;
    public int aSide;
    public int menuIndex;
    public boolean hasPopup;
    public int batterPay;
    public int pitcherPay;
    /**
     * Number table read at fixed offsets: 112..127 give salaries by fame tier, and 224..230 map
     * item numbers to itemIndices slots.
     */
    int[] menuNumbers;
    /**
     * Indexed by team from offset 16 for the trade message, and by 24 + careerRole * 3 for stat
     * names.
     */
    String[] labelTexts;
    String[] textTable;

    // Runs one frame of the current menu state and advances the state timers.
    private void runStateMachine() {
        // A transition requested in an earlier frame is applied before the switch, so this frame
        // runs the new state's code.
        if (nextState != -1) {
            advanceState();
        }
        // While paused, all state logic is skipped and the timers below stay still; only the
        // garbage collector is asked to run.
        if (!paused) {
            switch (actionCode) {
                case 1:
                    // The option is applied only when no popup is open and the game isn't frozen,
                    // so input behind a dialog is ignored.
                    if (!hasPopup && !GameBase.frozen) {
                        applyOption(3, true);
                    }
                    break;
                case 2:
                    if (GameBase.stateTime == 0) {
                        // The salary tier is fame / 100 capped at 15: fame 730 gives
                        // menuNumbers[119], and fame 2000 is capped to menuNumbers[127].
                        int i = menuNumbers[112 + Math.min(15, GameData.fame[GameData.careerRole] / 100)];
                        GameData.lastSalary[GameData.careerRole] = i;
                        GameData.careerMoney[GameData.careerRole] += i;
                        GameData.seasons[GameData.careerRole]++;
                        GameData.seasonGames[GameData.careerRole] = 0;
                        // Career money is capped at 9999 after the salary is added; there is no
                        // lower bound here.
                        if (GameData.careerMoney[GameData.careerRole] > 9999) {
                            GameData.careerMoney[GameData.careerRole] = 9999;
                        }
                        textBuffer.setLength(0);
                        textBuffer.append("WELL DONE.. YOUR SALARY IS $");
                        textBuffer.append(formatThousands(i));
                        textBuffer.append(".");
                        message = textBuffer.toString();
                        // Persists the updated salary, season count and message state for this
                        // career role only.
                        GameData.save(16, GameData.careerRole);
                    }
                    break;
                case 3:
                    if (GameBase.stateTime == 0) {
                        // Difficulty comes from seasons played: 0 to 12 gives 0, 13 to 15 gives 1,
                        // and 16 or more gives 2.
                        if (GameData.seasons[GameData.careerRole] < 13) {
                            difficulty = 0;
                        } else if (GameData.seasons[GameData.careerRole] < 16) {
                            difficulty = 1;
                        } else {
                            difficulty = 2;
                        }
                        GameData.seasonEnded = true;
                        GameData.save(1, -1);
                    }
                    // Wrapping back to 1, not 0, keeps the timer bounded without running the
                    // one-time setup above again.
                    if (GameBase.stateTime > 500) {
                        GameBase.stateTime = 1;
                    }
                    break;
                case 4:
                    if (GameBase.stateTime == 0) {
                        // cursor2 is set only on entry, so later cursor moves are not undone while
                        // applyOption runs every frame.
                        cursor2 = 4;
                    }
                    applyOption(3, true);
                    break;
                case 5:
                    if (GameBase.stateTime == 0) {
                        cursor2 = 2;
                    }
                    applyOption(3, true);
                    break;
                case 6:
                    if (GameBase.stateTime == 0) {
                        buildItemLists(0, 7);
                        pageIndex = 0;
                    }
                    break;
                case 7:
                    if (GameBase.stateTime == 0) {
                        // Arriving from state 24 starts pitchMode at 3; any other source starts it
                        // at 0.
                        pitchMode = this.previousState == 24 ? 3 : 0;
                    }
                    break;
                case 8:
                    // Both match sides are cleared to -1 only when arriving from state 4 or 5;
                    // other entries keep the last matchup.
                    if (GameBase.stateTime == 0 && (this.previousState == 5 || this.previousState == 4)) {
                        int[] teams = GameData.matchTeams;
                        GameData.matchTeams[1] = -1;
                        teams[0] = -1;
                    }
                    applyOption(13, true);
                    break;
                case 9:
                    if (GameBase.stateTime == 0) {
                        // Returning from state 10 keeps the ticker position and index; any other
                        // entry restarts from the first ticker text.
                        if (this.previousState != 10) {
                            GameData.tickerOffset = 0;
                            flashing = false;
                            GameData.tickerIndex = 0;
                        }
                        // The scroll length is 68 plus the pixel width of the current ticker text
                        // from textTable[16 + tickerIndex]. Text 100 pixels wide gives 168, which
                        // reaches 0 after 84 frames at 2 per frame.
                        countdown = 68 + TextMetrics.stringWidth(textTable[16 + GameData.tickerIndex].getBytes(), 0, textTable[16 + GameData.tickerIndex].length());
                        fontId = 68;
                    } else {
                        countdown -= 2;
                        fontId += 2;
                    }
                    break;
                case 10:
                    if (GameBase.stateTime == 0) {
                        int[] lim = limits;
                        if (GameData.seasonEnded) {}
                        lim[0] = 3;
                        int[] lim1 = limits;
                        if (GameData.pendingCount > 0) {}
                        lim1[1] = 3;
                        fontId = 29;
                        // Stat labels are filled once on entry, and the list opens at the top with
                        // only the down arrow shown.
                        fillStatLabels();
                        canMoveUp = false;
                        canMoveDown = true;
                    }
                    fontId += 2;
                    break;
                case 11:
                    if (GameBase.stateTime == 0) {
                        pendingInit = true;
                        canMoveUp = false;
                        canMoveDown = true;
                        // The slot is loaded on the entry frame, before the pendingInit block
                        // below counts the roster rows for teamIndex.
                        GameData.load(6, GameData.saveSlot);
                    }
                    if (pendingInit) {
                        pendingInit = false;
                        fontId = 40;
                        if (GameData.saveSlot == 1) {}
                        // Counts rows for the side in teamIndex, using both its roster array and
                        // its match team.
                        entryCount = countEntries(GameData.rosters[teamIndex], GameData.matchTeams[teamIndex], true, false, true);
                    }
                    fontId += 2;
                    break;
                case 12:
                    if (GameBase.stateTime == 0) {
                        // Slots are sorted before findSlot is read, because the rank depends on
                        // that order. Rank 1 opens at level 0, rank 8 opens at level 3, and any
                        // other rank opens at rank - 3 clamped to 0..3, so rank 5 gives level 2.
                        sortSlots();
                        if (findSlot(GameData.myTeam) == 1) {
                            level = 0;
                            canMoveUp = false;
                            canMoveDown = true;
                        } else if (findSlot(GameData.myTeam) == 8) {
                            level = 3;
                            canMoveUp = true;
                            canMoveDown = false;
                        } else {
                            level = Math.min(3, Math.max(0, findSlot(GameData.myTeam) - 3));
                            canMoveUp = true;
                            canMoveDown = true;
                        }
                        // Each of the 8 rows gets three labels at i * 3: wins, losses (gamesPlayed
                        // - wins) and an integer win percentage. For example, 7 wins in 10 games
                        // gives "70%". With no games played the percentage is 0, which avoids
                        // dividing by zero.
                        for (int i = 0; i < 8; i++) {
                            int team = GameData.standings[i];
                            GameData.labels[i * 3] = (new StringBuffer()).append(GameData.wins[team]).append(" W").toString();
                            GameData.labels[i * 3 + 1] = (new StringBuffer()).append(GameData.gamesPlayed - GameData.wins[team]).append(" L").toString();
                            GameData.labels[i * 3 + 2] = (new StringBuffer()).append(GameData.gamesPlayed != 0 ? 100 * GameData.wins[team] / GameData.gamesPlayed : 0).append("%").toString();
                            itemIndices[i] = 78 + team;
                        }
                        // The cursor row starts on the player's own team, one less than its rank.
                        entryScroll = findSlot(GameData.myTeam) - 1;
                        GameData.load(6, GameData.saveSlot);
                    }
                    break;
                case 13:
                    if (GameBase.stateTime == 0) {
                        // The matchup is fixed first, so both itemIndices and the labels below
                        // read the final matchTeams.
                        assignMatchup(GameData.matchMode);
                        itemIndices[0] = 9 + GameData.matchTeams[0];
                        itemIndices[1] = 9 + GameData.matchTeams[1];
                        for (int i = 0; i < 2; i++)
                            if (GameData.matchMode == 0) {
                                // Team 8 has no wins entry used here; it gets placeholder labels
                                // instead of a record and rank.
                                if (GameData.matchTeams[i] == 8) {
                                    GameData.labels[i * 3] = "-";
                                    GameData.labels[i * 3 + 1] = "ALL STARS";
                                    GameData.labels[i * 3 + 2] = "-";
                                } else {
                                    GameData.labels[i * 3] = (new StringBuffer()).append(GameData.wins[GameData.matchTeams[i]]).append(" W ").append(GameData.gamesPlayed - GameData.wins[GameData.matchTeams[i]]).append(" L").toString();
                                    GameData.labels[i * 3 + 1] = (new StringBuffer()).append(GameData.gamesPlayed != 0 ? 100 * GameData.wins[GameData.matchTeams[i]] / GameData.gamesPlayed : 0).append("%").toString();
                                    GameData.labels[i * 3 + 2] = (new StringBuffer()).append("RANK ").append(findSlot(GameData.matchTeams[i])).toString();
                                }
                            } else {
                                // Series mode mirrors one record: side 0 shows
                                // seriesWins-seriesLosses and side 1 shows the reverse. With 3
                                // wins and 1 loss in 4 games, side 0 reads "3 W 1 L 75%" and side
                                // 1 reads "1 W 3 L 25%".
                                GameData.labels[i * 3] = (new StringBuffer()).append(i == 0 ? GameData.seriesWins : GameData.seriesLosses).append(" W ").append(i == 0 ? GameData.seriesLosses : GameData.seriesWins).append(" L").toString();
                                GameData.labels[i * 3 + 1] = (new StringBuffer()).append(GameData.seriesGames == 0 ? 0 : i == 0 ? 100 * GameData.seriesWins / GameData.seriesGames : 100 * GameData.seriesLosses / GameData.seriesGames).append("%").toString();
                                GameData.labels[i * 3 + 2] = (new StringBuffer()).append("RANK ").append(findSlot(GameData.matchTeams[i])).toString();
                            }

                    }
                    break;
                case 14:
                    if (GameBase.stateTime == 0) {
                        for (int i = 0; i < 4; i++) {
                            itemIndices[i] = GameData.bracket[i][0];
                            spriteCounts[i] = GameData.bracket[i][1];
                        }

                        GameData.matchTeams[0] = GameData.myTeam;
                        // Scans the bracket from the last row up and takes the first team whose
                        // second column is 0 and that is not the player's team. If none matches,
                        // matchTeams[1] keeps its old value.
                        for (int i = 3; i >= 0; i--)
                            if (GameData.bracket[i][1] == 0 && GameData.bracket[i][0] != GameData.matchTeams[0]) {
                                GameData.matchTeams[1] = GameData.bracket[i][0];
                                break;
                            }

                    }
                    break;
                case 15:
                    if (GameBase.stateTime == 0) {
                        highlightIndex = 0;
                        canMoveUp = false;
                        canMoveDown = true;
                        GameData.load(7, -1);
                    }
                    break;
                case 16:
                    if (GameBase.stateTime == 0) {
                        buildItemLists(0, 7);
                        // The page starts after the first four entries plus however many items
                        // buildItemLists counted.
                        pageIndex = 4 + itemCount;
                    }
                    break;
                case 17:
                    if (GameBase.stateTime == 0) {
                        // An offer is made at most once on each of the two trade days; the
                        // tradeOffered flags block repeats on re-entry.
                        if (GameData.gamesPlayed == GameData.tradeDays[0] && !GameData.tradeOffered[0] || GameData.gamesPlayed == GameData.tradeDays[1] && !GameData.tradeOffered[1]) {
                            // Adding 1 to 7 and wrapping by 8 never lands on myTeam: myTeam 5 plus
                            // 4 gives team 1.
                            boardSlot = (GameData.myTeam + RandomUtil.between(1, 7)) % 8;
                            int moneyDelta = 0;
                            int fameDelta = 0;
                            int ownPlayer;
                            int targetPlayer;
                            // Half the time both players come from the 7-per-team block starting
                            // at id 110; otherwise they come from the first 9 of the 13-per-team
                            // block starting at 0. The draw repeats while either id equals the
                            // career player for that block.
                            if (RandomUtil.nextInt(100) < 50) {
                                do {
                                    flagCount = RandomUtil.nextInt(7);
                                    batterId = 110 + GameData.myTeam * 7 + flagCount;
                                    pitchCount = 110 + boardSlot * 7 + RandomUtil.nextInt(7);
                                    ownPlayer = playerIndex(GameData.playerSlots[slotIndex(batterId)]);
                                    targetPlayer = playerIndex(GameData.playerSlots[slotIndex(pitchCount)]);
                                } while (batterId == GameData.careerPlayers[0] || pitchCount == GameData.careerPlayers[0]);
                            } else {
                                do {
                                    flagCount = RandomUtil.nextInt(9);
                                    batterId = 0 + GameData.myTeam * 13 + flagCount;
                                    pitchCount = 0 + boardSlot * 13 + RandomUtil.nextInt(9);
                                    ownPlayer = playerIndex(GameData.playerSlots[slotIndex(batterId)]);
                                    targetPlayer = playerIndex(GameData.playerSlots[slotIndex(pitchCount)]);
                                } while (batterId == GameData.careerPlayers[1] || pitchCount == GameData.careerPlayers[1]);
                            }
                            loadCard(targetPlayer);
                            // Ids below 110 take batterPay and the rest take pitcherPay, matching
                            // the two blocks drawn above.
                            salaryOffer = targetPlayer < 110 ? batterPay : pitcherPay;
                            message = (new StringBuffer()).append(labelTexts[16 + boardSlot]).append("\uc5d0\uc11c ").append(GameCanvas.strings[targetPlayer]).append(targetPlayer < 110 ? "BATTER " : "PITCHER ").append(GameCanvas.strings[ownPlayer]).append(ownPlayer < 110 ? "BATTER " : "PITCHER ").append("\ud2b8\ub808\uc774\ub4dc\ub97c \uc694\uccad\ud558\uc600\uc2b5\ub2c8\ub2e4. Salary:").append(salaryOffer).append("K \uc751\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?").toString();
                            setDialog(40, 2, 1);
                            // Marks whichever trade day matched, then saves, so the offer is not
                            // repeated after a reload.
                            if (GameData.gamesPlayed == GameData.tradeDays[0])
                                GameData.tradeOffered[0] = true;
                            else
                                GameData.tradeOffered[1] = true;
                            GameData.save(2, -1);
                        }
                        // Runs on every entry, whether or not an offer was made.
                        sortSlots();
                    }
                    applyOption(4, true);
                    break;
                case 18:
                    if (GameBase.stateTime == 0) {
                        GameData.labels[0] = "INFO";
                        GameData.labels[1] = (new StringBuffer()).append(GameData.wins[GameData.myTeam]).append(" W ").append(GameData.gamesPlayed - GameData.wins[GameData.myTeam]).append(" L").toString();
                        GameData.labels[2] = (new StringBuffer()).append(" ").append(GameData.morale).append("%").toString();
                        GameData.labels[3] = (new StringBuffer()).append("$").append(formatThousands(GameData.funds)).toString();
                        // The rank is clamped at 0, so a negative findSlot result never shows as a
                        // negative number.
                        GameData.labels[4] = (new StringBuffer()).append(Math.max(0, findSlot(GameData.myTeam))).append("").toString();
                        GameData.labels[5] = textTable[108];
                        GameData.labels[6] = textTable[109];
                        GameData.labels[7] = textTable[110];
                        GameData.labels[8] = textTable[111];
                        GameData.labels[9] = (new StringBuffer()).append(GameData.wins[GameData.myTeam]).append(" W").toString();
                        GameData.labels[10] = (new StringBuffer()).append(GameData.gamesPlayed - GameData.wins[GameData.myTeam]).append(" L").toString();
                        GameData.labels[11] = (new StringBuffer()).append(GameData.gamesPlayed != 0 ? 100 * GameData.wins[GameData.myTeam] / GameData.gamesPlayed : 0).append("%").toString();
                    }
                    break;
                case 19:
                    if (GameBase.stateTime == 0) {
                        GameData.matchTeams[0] = GameData.myTeam;
                        teamIndex = 0;
                        fontId = 40;
                        pendingInit = true;
                        canMoveUp = false;
                        canMoveDown = true;
                        finished = false;
                        entryScroll = 0;
                        entryCursor = 0;
                        // The saved slot is reloaded before the own-team entries are counted on
                        // the next pendingInit pass.
                        GameData.load(6, GameData.saveSlot);
                    }
                    if (pendingInit) {
                        pendingInit = false;
                        entryCount = countEntries(null, GameData.myTeam, true, true, true);
                    }
                    fontId += 2;
                    break;
                case 20:
                    if (GameBase.stateTime == 0) {
                        // With cheatOn set, the current data is written to the slot just before
                        // the same slot is loaded.
                        if (GameCanvas.cheatOn)
                            GameData.save(2, GameData.saveSlot);
                        GameData.load(2, GameData.saveSlot);
                        GameData.matchTeams[0] = GameData.myTeam;
                        teamIndex = 0;
                        fontId = 40;
                        canMoveUp = false;
                        canMoveDown = true;
                        entryScroll = 0;
                        entryCursor = 0;
                        finished = false;
                        boardSlot = -1;
                        pitchCount = -1;
                        batterId = -1;
                        // The own team is counted with the fourth flag false, unlike state 19,
                        // which passes true.
                        entryCount = countEntries(null, GameData.myTeam, true, false, true);
                    }

                    fontId += 2;
                    break;
                case 21:
                    if (GameBase.stateTime == 0) {
                        boardSlot = -1;
                        // Returning from state 22 keeps the chosen opponent and progress; any
                        // other entry defaults to the next team, wrapping from 7 to 0.
                        if (this.previousState != 22) {
                            opponentTeam = (GameData.myTeam + 1) % 8;
                            finished = false;
                            rowCount = 0;
                        }
                    }

                    break;
                case 22:
                    if (GameBase.stateTime == 0) {
                        // The opponent comes from boardSlot, which state 21 clears to -1 on entry,
                        // and it fills side 1 of the matchup.
                        GameData.matchTeams[1] = boardSlot;
                        teamIndex = 1;
                        fontId = 40;
                        canMoveUp = false;
                        canMoveDown = true;
                        entryScroll = 0;
                        entryCursor = 0;
                        finished = false;
                        entryCount = countEntries(null, boardSlot, true, false, true);
                    }
                    fontId += 2;
                    break;
                case 24:
                    if (GameBase.stateTime == 0)
                        pitchMode = 0;
                    break;
                case 25:
                    if (GameBase.stateTime == 0) {
                        // Coming from state 30, 2, 4 or 26 resets the row. A positive pendingPage
                        // then overrides that row and restores the saved column, once.
                        if (this.previousState == 30 || this.previousState == 2 || this.previousState == 4 || this.previousState == 26)
                            lastRow = 0;
                        columnOffset = 0;
                        if (pendingPage > 0) {
                            lastRow = pendingPage;
                            columnOffset = savedColumnOffset;
                            pendingPage = 0;
                        }
                    }
                    // While a popup is open, the option isn't applied, so input goes to the popup
                    // instead.
                    if (!hasPopup)
                        applyOption(4, true);
                    break;
                case 26:
                    if (GameBase.stateTime == 0) {
                        menuIndex = 0;
                        // A fresh 8-character entry field is made each time this state is entered,
                        // with "PLAYER" as its initial text.
                        inputField = new MultiTapInput("PLAYER", 8);
                        for (int i = 0; i < 3; i++)
                            GameData.labels[i] = columnHeaders[GameData.careerRole * 3 + i];

                        fillHeaderLabels();
                        // The career team is taken from side 0 of the current matchup.
                        GameData.careerTeam[GameData.careerRole] = GameData.matchTeams[0];
                    }
                    break;
                case 27:
                    if (GameBase.stateTime == 0) {
                        highlightIndex = 0;
                        columnOffset = -1;
                        fontId = 55;
                        finished = false;
                        for (int i = 0; i < 3; i++)
                            GameData.labels[i] = textTable[(GameData.careerRole != 1 ? 138 : 141) + i];

                        for (int i = 0; i < 3; i++) {
                            textBuffer.setLength(0);
                            // Equipment text index is 248 + (slot + role * 3) * 8 + level, giving
                            // 8 levels per slot and 3 slots per role: role 1, slot 2, level 5
                            // gives 293. An empty slot (-1) leaves an empty label.
                            if (GameData.equipment[GameData.careerRole][i] > -1)
                                textBuffer.append(textTable[248 + (i + GameData.careerRole * 3) * 8 + GameData.equipment[GameData.careerRole][i]]).append(" ").append(textTable[296 + GameData.careerRole * 3 + i]);
                            GameData.labels[i + 3] = textBuffer.toString();
                        }

                        GameData.labels[6] = GameData.playerNames[GameData.careerRole];
                        if (GameData.careerRole == 1) {
                            textBuffer.setLength(0);
                            textBuffer.append(GameData.positions[GameData.careerRole] + 1).append(" ").append(handLabels[GameData.leftHanded[1] ? 1 : 0]);
                            GameData.labels[7] = textBuffer.toString();
                            int average;
                            // If roundedRatio returns 1000 or more, the fixed "/ 1.00" form
                            // replaces the three-digit form; home runs are capped at 999 either
                            // way.
                            if ((average = roundedRatio(GameData.hits, GameData.atBats)) < 1000)
                                GameData.labels[8] = (new StringBuffer()).append(Math.min(999, GameData.homeRuns)).append("/.").append(Math.min(999, average)).toString();
                            else
                                GameData.labels[8] = (new StringBuffer()).append(Math.min(999, GameData.homeRuns)).append("/ 1.00").toString();
                            GameData.labels[9] = (new StringBuffer()).append(GameData.rbi).append("RBI").toString();
                        } else {
                            textBuffer.setLength(0);
                            textBuffer.append(deliveryLabels[GameData.sidearm ? 1 : 0]);
                            GameData.labels[7] = textBuffer.toString();
                            GameData.labels[8] = formatEra(roundedRatioScaled(GameData.earnedRuns, GameData.inningsPitched));
                            // A pitcher whose positions[0] is 4 shows saves; any other position
                            // shows a win-loss record.
                            if (GameData.positions[0] == 4)
                                GameData.labels[9] = (new StringBuffer()).append(Math.min(999, GameData.saves)).append(" SAVE").toString();
                            else
                                GameData.labels[9] = (new StringBuffer()).append(Math.min(999, GameData.pitcherWins)).append("W ").append(Math.min(999, GameData.pitcherLosses)).append("L").toString();
                        }
                        for (int i = 0; i < 3; i++) {
                            GameData.labels[10 + i] = labelTexts[24 + GameData.careerRole * 3 + i];
                            GameData.labels[13 + i] = (new StringBuffer()).append(Math.min(999, playerStat(GameData.careerRole, i, true, true))).append("").toString();
                        }

                        // Each owned item is written into the slot given by menuNumbers[224 + i].
                        // For role 1, items 4 to 6 are shifted up by 3, and unowned items store
                        // -1.
                        for (int i = 0; i < 7; i++)
                            if (GameData.ownedItems[GameData.careerRole][i])
                                itemIndices[menuNumbers[224 + i]] = i + (i <= 3 || GameData.careerRole != 1 ? 0 : 3);
                            else
                                itemIndices[menuNumbers[224 + i]] = -1;

                    }
                    fontId += 2;
                    break;
                case 28:
                    if (GameBase.stateTime == 0) {
                        buildItemLists(1, 1);
                        pageIndex = 0;
                    }
                    break;
                case 29:
                    if (GameBase.stateTime == 0) {
                        buildItemLists(2, 5);
                        pageIndex = 0;
                    }
                    break;
                case 30:
                    if (GameBase.stateTime == 0) {
                        if (GameData.careerRole == 0 && GameData.gameKind == 0) {
                            int tier;
                            // Performance tiers: -4 or less is 0, -3 to -2 is 1, -1 to 0 is 2, 1
                            // to 3 is 3, 4 to 6 is 4, and 7 or more is 5. Performance 2 gives tier
                            // 3, so frame 6 or 7.
                            if (GameData.performance <= -4) {
                                tier = 0;
                            } else if (GameData.performance <= -2) {
                                tier = 1;
                            } else if (GameData.performance <= 0) {
                                tier = 2;
                            } else if (GameData.performance <= 3) {
                                tier = 3;
                            } else if (GameData.performance <= 6) {
                                tier = 4;
                            } else {
                                tier = 5;
                            }
                            resultFrame = 2 * tier + (RandomUtil.nextInt(100) < 50 ? 1 : 0);
                            // Gauge delta is -4 below 0, 7 up to 3, 11 up to 9, 15 up to 14, and
                            // 20 above that.
                            gaugeDelta = GameData.performance < 0 ? -4 : GameData.performance <= 3 ? 7 : GameData.performance <= 9 ? 11 : GameData.performance <= 14 ? 15 : 20;
                        } else {
                            // For other roles or game kinds the tier is performance + 2, capped at
                            // 5, and the delta is -2, 0 or 6 by the sign of performance.
                            resultFrame = 2 * Math.min(5, GameData.performance + 2) + (RandomUtil.nextInt(100) < 50 ? 1 : 0);
                            gaugeDelta = GameData.performance < 0 ? -2 : GameData.performance > 0 ? 6 : 0;
                        }
                        GameData.save(16, GameData.careerRole);
                        Math.min(GameData.performance, 3);
                        RandomUtil.between(0, 2);
                        // Setting the timer to 1 starts the animation below in this same frame,
                        // and later frames no longer match the setup check.
                        GameBase.stateTime = 1;
                    }
                    // During the first 10 frames the gauge moves by 29 * |performance| * t / 10 /
                    // |delta|, using integer division in that order. With performance 2, delta 7
                    // and t 10, this gives 580 / 10 / 7 = 8. A zero delta bounces instead, peaking
                    // at 14 when t is 5.
                    if (GameBase.stateTime <= 10)
                        if (gaugeDelta > 0)
                            animFrame = Math.min(28, 29 * Math.abs(GameData.performance) * GameBase.stateTime / 10 / Math.abs(gaugeDelta));
                        else if (gaugeDelta < 0)
                            animFrame = 29 - (29 * Math.abs(GameData.performance) * GameBase.stateTime) / 10 / Math.abs(gaugeDelta);
                        else
                            animFrame = (29 * (5 - Math.abs(5 - GameBase.stateTime))) / 10;
                    break;
                case 31:
                    if (GameBase.stateTime == 0) {
                        aSide = 0;
                        fontId = 70;
                        needsRefresh = true;
                    }
                    if (needsRefresh) {
                        needsRefresh = false;
                        highlightIndex = -1;
                        columnOffset = 0;
                        // The selector is careerRole plus 2 when altLayout is set. Selectors 2 and
                        // 3 fill only two entries, and the entry at aSide is then moved up by one
                        // index.
                        switch (GameData.careerRole + (altLayout ? 1 : 0) * 2) {
                            case 1:
                                itemIndices[0] = 146;
                                itemIndices[1] = 148;
                                itemIndices[2] = 150;
                                break;
                            case 0:
                                itemIndices[0] = 152;
                                itemIndices[1] = 154;
                                itemIndices[2] = 150;
                                break;
                            case 2:
                            case 3:
                                itemIndices[0] = 158;
                                itemIndices[1] = 156;
                                break;
                        }
                        itemIndices[aSide]++;
                    }
                    // Equipment entries are recomputed every frame as role * 24 + slot * 8 +
                    // level, or -1 for an empty slot, so changes appear without re-entering the
                    // state.
                    for (int i = 0; i < 3; i++)
                        if (GameData.equipment[GameData.careerRole][i] != -1)
                            itemIndices[i + 3] = GameData.careerRole * 24 + i * 8 + GameData.equipment[GameData.careerRole][i];
                        else
                            itemIndices[i + 3] = -1;

                    fontId += 2;
                    break;
                case 40:
                case 41:
                    if (GameBase.stateTime == 0) {
                        handMask = 0;
                        resetAnimation();
                        int moneyGain = 0;
                        int fameGain = 0;
                        int moraleGain = 0;
                        // State 41 applies the activity chosen by menuRow; state 40 is the
                        // training branch that uses skillIndex.
                        if (actionCode == 41) {
                            switch (menuRow) {
                                case 0:
                                    moraleGain = RandomUtil.between(30, 45);
                                    message = (new StringBuffer()).append("SUCCESS!!! |MORALE +").append(moraleGain).toString();
                                    break;
                                case 1:
                                    moraleGain = RandomUtil.between(-20, -15);
                                    message = (new StringBuffer()).append("FAIL.. |MORALE ").append(moraleGain).toString();
                                    break;
                                case 2:
                                    // Owning item 1, 2 or 3 adds a fixed bonus to that activity,
                                    // and the message ends with the matching effect text.
                                    moneyGain = 1 + (GameData.ownedItems[GameData.careerRole][1] ? 1 : 0);
                                    fameGain = RandomUtil.between(1, 3) + (GameData.ownedItems[GameData.careerRole][1] ? 2 : 0);
                                    moraleGain = RandomUtil.between(-5, -3);
                                    message = (new StringBuffer()).append("$ +").append(moneyGain).append("K |FAME +").append(fameGain).append(" |MORALE ").append(moraleGain).append("|*").append(GameData.ownedItems[GameData.careerRole][1] ? "TIE EFFECT!!" : "").toString();
                                    break;
                                case 3:
                                    moneyGain = RandomUtil.between(4, 6) + (GameData.ownedItems[GameData.careerRole][2] ? 2 : 0);
                                    moraleGain = -15;
                                    message = (new StringBuffer()).append("$ +").append(moneyGain).append("K |MORALE ").append(-15).append("|*").append(GameData.ownedItems[GameData.careerRole][2] ? "SUNGLASSES EFFECT!!" : "").toString();
                                    break;
                                case 4:
                                    moneyGain = -1;
                                    fameGain = RandomUtil.between(5, 10) + (GameData.ownedItems[GameData.careerRole][3] ? 5 : 0);
                                    message = (new StringBuffer()).append("$ ").append(-1).append("K |FAME +").append(fameGain).append("|*").append(GameData.ownedItems[GameData.careerRole][3] ? "GOLDEN SHOVEL EFFECT!!" : "").toString();
                                    break;
                            }
                            GameData.careerMoney[GameData.careerRole] += moneyGain;
                            GameData.fame[GameData.careerRole] += fameGain;
                            GameData.careerMorale[GameData.careerRole] += moraleGain;
                            // Morale is clamped to 0..100, money capped at 9999 and fame capped at
                            // 999 after all gains are added.
                            GameData.careerMorale[GameData.careerRole] = Math.max(0, Math.min(100, GameData.careerMorale[GameData.careerRole]));
                            if (GameData.careerMoney[GameData.careerRole] > 9999)
                                GameData.careerMoney[GameData.careerRole] = 9999;
                            if (GameData.fame[GameData.careerRole] > 999)
                                GameData.fame[GameData.careerRole] = 999;
                        } else {
                            int moraleChange = RandomUtil.between(-15, -10);
                            // Training gives 5 to 10 stat points, plus 3 when the item 4 +
                            // skillIndex is owned. Each skill raises statBonus column skillIndex
                            // for the current role.
                            int statGain = RandomUtil.between(5, 10) + (GameData.ownedItems[GameData.careerRole][4 + skillIndex] ? 3 : 0);
                            GameData.careerMorale[GameData.careerRole] += moraleChange;
                            GameData.careerMorale[GameData.careerRole] = Math.max(0, Math.min(100, GameData.careerMorale[GameData.careerRole]));
                            switch (skillIndex) {
                                case 0:
                                    if (GameData.careerRole == 0) {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append("|CONTROL +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][0] += statGain;
                                    } else {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append("|BATTING +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][0] += statGain;
                                    }
                                    break;
                                case 1:
                                    if (GameData.careerRole == 0) {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append("|SPEED +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][1] += statGain;
                                    } else {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append(" POWER +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][1] += statGain;
                                    }
                                    break;
                                case 2:
                                    if (GameData.careerRole == 0) {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append("|STAMINA +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][2] += statGain;
                                    } else {
                                        message = (new StringBuffer()).append("MORALE ").append(moraleChange).append("|RUNNING +").append(statGain).toString();
                                        GameData.statBonus[GameData.careerRole][2] += statGain;
                                    }
                                    break;
                            }
                            if (GameData.ownedItems[GameData.careerRole][4 + skillIndex])
                                message = (new StringBuffer()).append(message).append("|*").append(textTable[302 + (GameData.careerRole != 0 ? 7 : 4) + skillIndex]).append(" EFFECT!!").toString();
                        }
                        // Marks the role as trained and saves, so the reward is applied once per
                        // entry.
                        GameData.trained[GameData.careerRole] = true;
                        GameData.save(16, GameData.careerRole);
                    }
                    // handMask rises on every third frame (t = 0, 3, ... 27) during the first 30
                    // frames, reaching 10. The cap keeps it at 10. At frame 45 the result dialog
                    // opens.
                    if (GameBase.stateTime < 30) {
                        if (GameBase.stateTime % 3 == 0)
                            handMask++;
                        if (handMask > 9)
                            handMask = 10;
                    }
                    if (GameBase.stateTime == 45)
                        setDialog(32, 0, 0);
                    break;
                case 42:
                    if (GameBase.stateTime == 0)
                        inputField = new MultiTapInput("", 8);
                    break;
                case 45:
                    if (GameBase.stateTime == 0) {
                        handMask = 0;
                        // Choice 0 trades 2 funds for 40 morale, choice 1 gains 2 funds and 10
                        // morale, and choice 2 gains 5 funds but loses 20 morale. Morale stays
                        // within 0..100.
                        if (choice == 0) {
                            message = (new StringBuffer()).append("$-2K |MORALE +40").toString();
                            GameData.funds -= 2;
                            GameData.morale = Math.min(100, GameData.morale + 40);
                        } else if (choice == 1) {
                            message = (new StringBuffer()).append("$+2K |MORALE +10").toString();
                            GameData.funds += 2;
                            GameData.morale = Math.min(100, GameData.morale + 10);
                        } else if (choice == 2) {
                            message = (new StringBuffer()).append("$+5K |MORALE -20").toString();
                            GameData.funds += 5;
                            GameData.morale = Math.max(0, GameData.morale + -20);
                        }
                        // The event is marked done and saved so it is not offered again after a
                        // reload.
                        GameData.eventDone = true;
                        GameData.save(2, -1);
                    }
                    // Same counting animation as states 40 and 41; because this is an else-if, the
                    // dialog check runs only once the timer is 30 or more.
                    if (GameBase.stateTime < 30) {
                        if (GameBase.stateTime % 3 == 0)
                            handMask++;
                        if (handMask > 9)
                            handMask = 10;
                    } else if (GameBase.stateTime == 45)
                        setDialog(19, 0, 0);
                    break;
                case 85:
                    if (GameBase.stateTime == 0) {
                        // With no user name, control goes to name entry in state 100 instead of
                        // starting a request.
                        if (GameData.userName.length() == 0)
                            nextState = 100;
                        else
                            beginLoad(1);
                        // The extra increment moves the timer past 0 in this frame, so later
                        // frames only poll for completion.
                        GameBase.stateTime++;
                    } else if (overlay.done) {
                        // Success moves to state 15; error code 2 shows dialog 50, other failures
                        // show dialog 45, and both return to iconY. endLoad runs in every finished
                        // case.
                        if (RequestOverlay.succeeded)
                            nextState = 15;
                        else if (RequestOverlay.errorCode == 2) {
                            setDialog(50, 0, 0);
                            nextState = iconY;
                        } else {
                            setDialog(45, 0, 0);
                            nextState = iconY;
                        }
                        endLoad();
                    }
                    break;
                case 100:
                    if (GameBase.stateTime == 0)
                        inputField = new MultiTapInput("", 8);
                    break;
                case 101:
                    if (GameBase.stateTime == 0) {
                        beginLoad(1);
                        GameBase.stateTime++;
                    } else if (overlay.done) {
                        // On success the data is saved and the overlay is set up again with
                        // iconType and lastFlag before moving on to state 85.
                        if (RequestOverlay.succeeded) {
                            GameData.save(1, -1);
                            RequestOverlay.setup(iconType, lastFlag);
                            nextState = 85;
                        } else if (RequestOverlay.errorCode == 2) {
                            setDialog(50, 0, 0);
                        } else {
                            setDialog(45, 0, 0);
                            nextState = iconY;
                        }
                        endLoad();
                    }
                    break;
                case 200:
                    // The initial state moves on at once; state 201 holds for 20 frames before
                    // requesting 202.
                    nextState = 201;
                    break;
                case 201:
                    if (GameBase.stateTime == 20)
                        nextState = 202;
                    break;
                case 203:
                    if (GameBase.stateTime == 0) {
                        // Applied only on entry, unlike most states, which call applyOption every
                        // frame.
                        applyOption(12, false);
                    }
                    break;
                default:
                    break;
            }
        } else {
            System.gc();
        }
        // Both clocks stop while frozen or paused. frameCounter is never reset here, so it keeps
        // counting across state changes, unlike stateTime.
        if (!GameBase.frozen && !paused) {
            GameBase.stateTime++;
            frameCounter++;
        }
    }

}
