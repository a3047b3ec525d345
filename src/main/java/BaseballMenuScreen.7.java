/*
 * Runs the baseball screen's game flow over the shared static GameState fields. advanceState maps
 * a menu choice to the next state number and resets what that state needs: resetRound or
 * resetPartial for round counters, prepareRound for each new matchup. loadCard unpacks player
 * cards from the packed GameCanvas.data table. The current player's own cards are built instead
 * from running totals through battingAverage and earnedRunAverage. readValue and clearSlot work on
 * per-slot stats in rawStats, and tileIndex and cardIndex turn grid cells into table indices
 * through the order permutation with toIndexA and toIndexB. The drawing helpers copy frame
 * rectangles into a shared scratch buffer and render tiles and layered sprites.
 */
import java.util.Random;

/**
 * Baseball game logic screen — team mode, hand tracking, pitch flow,
 * player stats, card/tile drawing.
 */
public final class BaseballMenuScreen extends GameBase {

    public int actionCode;

    /** Labels 1 to 10. */
    final String[] NUMBER_LABELS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    /** Pitching delivery styles. */
    final String[] DELIVERY_NAMES = { "OVERHAND", "SIDEARM" };

    public int boardSlot;
    public int chosenPlayer = -1;
    GameCanvas me;
    public int scrollOffset;
    public int dialogType;
    public int zoomLevel;
    public int ballCount;
    public int strikeCount;
    public int offsetY;
    public String statusText;
    public int selection;
    boolean selectionLocked;
    int scrollX;
    int scrollY;
    /**
     * Upper bounds for the random pitch-set draws in prepareRound: entry 0 bounds pitchSet[..][0]
     * and entry 1 bounds pitchSet[..][1]. The array must be allocated before prepareRound runs,
     * because that method writes both entries.
     */
    public int[] pitchTypeLimits;
    /**
     * Set by advanceState: 9 for mode 0 and 8 for every other mode.
     */
    public int menuItemCount;
    /**
     * Reset to 0 by advanceState whenever it returns state 17.
     */
    public int batStep;
    public int handMask;
    public int savedLevel;
    public int slot;
    public int overlay;
    public MultiTapInput inputField;
    /**
     * Computed by advanceState in team mode from the team's level and xp, and always ends as 10,
     * 13 or 16.
     */
    public int levelCap;
    /**
     * Zeroed entry by entry in prepareRound, so it must be allocated before the first round.
     */
    public int[] counts2;
    /**
     * Reset to 0 only when advanceState returns state 25.
     */
    public int leagueStep;

    // Batter card values
    public boolean isSpecial;
    public boolean batsLeft;
    public boolean isWild;
    /**
     * Batting average times 1000. For the current player it comes from battingAverage; for other
     * batters it is a 9-bit field of the packed card word, so it ranges from 0 to 511.
     */
    public int average;
    public int homeRuns;
    public int rbi;
    /**
     * A 2-bit field (0 to 3) on stored cards, but for the current player it is playerStat / 150
     * capped at 5, so it can reach 4 or 5.
     */
    public int contactRating;
    public int batterPay;

    // Pitcher card values
    public boolean isLocked;
    public boolean isHidden;
    public boolean isActive;
    /**
     * ERA in hundredths, the unit that earnedRunAverage returns and formatEra prints. Stored
     * pitcher cards hold it in 9 bits.
     */
    public int era;
    public int wins;
    public int losses;
    public int saves;
    /**
     * Always 0 to 3: either a 2-bit field or (playerStat - 100) / 130 clamped to that range.
     */
    public int grade;
    public int controlRating;
    public int moneyValue;
    /**
     * Bits 8 to 12 of the pitcher record's extra 16-bit word, read the same way for the current
     * and stored pitchers.
     */
    public int pageLabel;

    /**
     * Sheets of eight frames each. drawTiles reaches tile n as sheet n / 8, frame n % 8, so tiles
     * 0 to 47 need six sheets.
     */
    public Tile itemIcons[];
    /**
     * Its frames supply the layout rectangles that drawTiles fills with icons.
     */
    public Tile handTile;
    public Tile cursorSprite;
    public Tile batterImage;

    // Draw helper state shared by copyTileSprites and drawTiles.
    /** Scratch buffer of frame rectangles, four ints per entry. */
    int[] buffer;
    /** Number of rectangles held in the buffer. */
    int bufferLen;
    /** Tile currently being drawn. */
    int currentTile;
    /**
     * Table read by lookupA in blocks starting at 18, 42 and 66, and by lookupB from 90.
     */
    int[] menuNumbers;

    /**
     * Full reset, used by advanceState the first time mode 1 is entered. It zeroes the counters,
     * totals and both stat arrays, rebuilds order as the identity permutation and rolls new
     * matchups. It leaves ready[1] true and initDone false.
     */
    private void resetRound() {
        GameState.turn = 0;
        GameState.pitchNo = 0;
        GameState.outs = 0;
        GameState.strikes = 0;
        GameState.seed = 0;
        GameState.lineupBase = 0;
        GameState.phase = 0;
        GameState.runs = 0;
        // Energy restarts full at 100 on every reset.
        GameState.energy = 100;
        GameState.inningOver = false;
        GameState.extraInnings = false;

        for (int i = 0; i < GameState.totals.length; i++) {
            GameState.totals[i] = 0;
        }

        // With order as the identity, toIndexB(order[toIndexA(x)]) returns x itself for every
        // valid x. Any card shown through the permutation therefore matches its unswapped index
        // until swapDeck moves something.
        for (int idx = 0; idx < GameState.order.length; idx++) {
            GameState.order[idx] = (byte)idx;
        }

        for (int i = 0; i < GameState.rawStats.length; i++) {
            GameState.rawStats[i] = 0;
            GameState.savedStats[i] = 0;
        }
        // Two distinct matchups, or a single one half of the time
        int idx1 = RandomSource.nextInt(6);
        int candidate;
        // Re-rolls until the second draw differs from the first; with six values each roll fails
        // only one time in six.
        do {
            candidate = RandomSource.nextInt(6);
        } while (idx1 == candidate);
        if (RandomSource.nextInt(100) < 50) {
            GameState.matchup[0] = idx1 * 4 + 12;
            GameState.matchup[1] = candidate * 4 + 12;
        } else {
            GameState.matchup[0] = idx1 * 4 + 12;
            GameState.matchup[1] = -1;
        }
        GameState.started[1] = GameState.started[0] = false;
        GameState.ready[1] = true;
        GameState.initDone = false;
    }

    /** Resets the round counters, keeping lineupBase, runs and the card order. */
    private void resetPartial() {
        // Unlike resetRound, this keeps initDone, ready and the order permutation, so card swaps
        // survive. advanceState calls it when phase is 4 or 5.
        GameState.turn = 0;
        GameState.pitchNo = 0;
        GameState.outs = 0;
        GameState.strikes = 0;
        GameState.seed = 0;
        GameState.phase = 0;
        GameState.energy = 100;
        GameState.inningOver = false;
        GameState.extraInnings = false;
        for (int i = 0; i < GameState.totals.length; i++) {
            GameState.totals[i] = 0;
        }
        for (int idx = 0; idx < GameState.rawStats.length; idx++) {
            GameState.rawStats[idx] = 0;
            GameState.savedStats[idx] = 0;
        }
        // Same matchup draw as in resetRound: two distinct values 0 to 5 scaled by 4 plus 12, with
        // the second one dropped half of the time.
        int idx1 = RandomSource.nextInt(6);
        int candidate;
        do {
            candidate = RandomSource.nextInt(6);
        } while (idx1 == candidate);
        if (RandomSource.nextInt(100) < 50) {
            GameState.matchup[0] = idx1 * 4 + 12;
            GameState.matchup[1] = candidate * 4 + 12;
        } else {
            GameState.matchup[0] = idx1 * 4 + 12;
            GameState.matchup[1] = -1;
        }
        GameState.started[1] = GameState.started[0] = false;
    }

    // --- findSlot: returns the position of target in slotOrder plus one, 1 if absent ---
    private static int findSlot(int target) {
        // Only the first 8 entries of slotOrder are searched. If slotOrder starts {3, 0, ...},
        // target 0 yields 2 and target 3 yields 1; an absent target also yields 1 because idx
        // stays 0.
        int idx = 0;
        for (int tmp = 0; tmp < 8; tmp++) {
            if (GameState.slotOrder[tmp] == target) {
                idx = tmp;
                break;
            }
        }
        return idx + 1;
    }

    /**
     * Picks the opponent in lineup[1]. Mode 0 pairs lineupBase with a team 1 to 7 places after it,
     * cycling with pitchNo; at pitch 17, unless the inning is over, the opponent is 8 and isHome
     * is set. A positive mode scans the bench from entry 3 down and takes the first team whose
     * second field is 0 and that differs from lineup[0]. If none qualifies, or the mode is
     * negative, lineup[1] is unchanged.
     */
    private static void advanceLineup(int mode) {
        if (mode == 0) {
            if (!GameState.inningOver && GameState.pitchNo == 17) {
                GameState.lineup[0] = GameState.lineupBase;
                GameState.lineup[1] = 8;
                GameState.isHome = true;
                return;
            }
            // Worked case: pitchNo 9 gives 9 % 7 + 1 = 3, so with lineupBase 6 the opponent is (6
            // + 3) % 8 = 1. The offset is 1 to 7, so the opponent never equals lineupBase.
            int idx0 = GameState.pitchNo % 7 + 1;
            GameState.lineup[0] = GameState.lineupBase;
            GameState.lineup[1] = (GameState.lineupBase + idx0) % 8;
            return;
        }
        if (mode > 0) {
            for (int idx = 3; idx >= 0; idx--) {
                if (GameState.bench[idx][1] == 0 && GameState.bench[idx][0] != GameState.lineup[0]) {
                    GameState.lineup[1] = GameState.bench[idx][0];
                    return;
                }
            }
        }
    }

    // --- sortSlots: descending sort of the 8 slot totals, result in slotOrder[8] ---
    private static void sortSlots() {
        // Each total is paired with its slot index so the index moves with its value through every
        // swap.
        int[][] ord = new int[8][2];
        for (int idx = 0; idx < 8; idx++) {
            ord[idx][0] = GameState.totals[idx];
            ord[idx][1] = idx;
        }
        // Bubble passes, repeated while the previous pass swapped, at most 8
        boolean flag = true;
        for (int cnt = 0; cnt < 8; cnt++) {
            if (!flag || cnt == 0) {
                flag = true;
                for (int idx2 = 0; idx2 < 7; idx2++) {
                    if (ord[idx2][0] < ord[idx2 + 1][0]) {
                        flag = false;

                        int swp = ord[idx2][0];
                        ord[idx2][0] = ord[idx2 + 1][0];
                        ord[idx2 + 1][0] = swp;

                        swp = ord[idx2][1];
                        ord[idx2][1] = ord[idx2 + 1][1];
                        ord[idx2 + 1][1] = swp;
                    }
                }
            }
        }

        // A full pairwise exchange pass follows, comparing every low position with every later
        // one. The order ends descending whatever the bubble passes left, but equal totals may
        // come out in either order.
        for (int low = 0; low < 8; low++) {
            for (int high = low + 1; high < 8; high++) {
                if (ord[low][0] < ord[high][0]) {

                    int swp = ord[low][0];
                    ord[low][0] = ord[high][0];
                    ord[high][0] = swp;

                    swp = ord[low][1];
                    ord[low][1] = ord[high][1];
                    ord[high][1] = swp;
                }
            }
        }

        for (int idx3 = 0; idx3 < 8; idx3++) {

            // slotOrder[k] is the slot with the k-th largest total. For example, totals {5, 9, 1,
            // 0, 0, 0, 0, 0} put slots 1, 0, 2 first.
            GameState.slotOrder[idx3] = ord[idx3][1];
        }
    }

    // --- seedRandom: sets the seed to a random value below 9000 ---
    private static void seedRandom() {
        // A new Random is built from the current milliseconds on each call, so two calls in the
        // same millisecond produce the same seed.
        long ms = System.currentTimeMillis();
        GameState.seed = Math.abs((new Random(ms)).nextInt()) % 9000;
    }

    /**
     * The block base depends on team and difficulty: 66 when currentTeam is nonzero, otherwise 42
     * with nonzero difficulty and 18 without. Callers must keep offset inside the chosen block.
     */
    private int lookupA(int offset) {
        return menuNumbers[((GameState.currentTeam != 0)?66:(GameState.difficulty != 0)?42:18) + offset];
    }

    /**
     * Fixed block at 90, the same whatever the team or difficulty.
     */
    private int lookupB(int offset) {
        return menuNumbers[90 + offset];
    }

    /**
     * Group 0 holds seven pitching slots of 7 bytes from index 0; group 1 holds thirteen batting
     * slots of 8 bytes from index 49. Tags 0 to 5 apply only to group 0 and tags 6 to 10 only to
     * group 1. A bad group, a slot out of range or a mismatched tag returns -1.
     */
    private int readValue(int arg1, int arg2, int tag) {
        int value = -1;
        // Stats are stored as 7-bit values; two-byte stats are high then low
        if (arg1 == 0 && arg2 >= 0 && arg2 <= 6) {
            // Slot 2 starts at 14, and slot 6 covers indices 42 to 48, just below the batting
            // group at 49.
            int offset = 0 + arg2 * 7;
            switch (tag) {
                case 0:
                    value = GameState.rawStats[offset + 0] & 0xFF;
                    break;
                case 1:
                    value = GameState.rawStats[offset + 1] & 0xFF;
                    break;
                case 2:
                    value = GameState.rawStats[offset + 2] & 0xFF;
                    break;
                case 3:
                    // Bytes 3 and 2 give 3 * 128 + 2 = 386. Each byte must stay below 128 for the
                    // value to decode as written.
                    value = ((GameState.rawStats[offset + 3] & 0xFF) << 7) | (GameState.rawStats[offset + 3 + 1] & 0xFF);
                    break;
                case 4:
                    value = ((GameState.rawStats[offset + 5] & 0xFF) << 7) | (GameState.rawStats[offset + 5 + 1] & 0xFF);
                    break;
                case 5: {
                    // Tag 5 derives the ERA, with bytes 3 to 4 as outs and bytes 5 to 6 as earned
                    // runs.
                    int local = ((GameState.rawStats[offset + 3] & 0xFF) << 7) | (GameState.rawStats[offset + 3 + 1] & 0xFF);
                    int local1 = ((GameState.rawStats[offset + 5] & 0xFF) << 7) | (GameState.rawStats[offset + 5 + 1] & 0xFF);
                    value = earnedRunAverage(local1, local);
                    break;
                }
                default:
                    break;
            }
        } else if (arg1 == 1 && arg2 >= 0 && arg2 <= 12) {
            // Slot 12 covers indices 145 to 152, so rawStats must hold at least 153 entries.
            int offset = 49 + arg2 * 8;
            switch (tag) {
                case 6:
                    value = ((GameState.rawStats[offset + 0] & 0xFF) << 7) | (GameState.rawStats[offset + 0 + 1] & 0xFF);
                    break;
                case 7:
                    value = ((GameState.rawStats[offset + 2] & 0xFF) << 7) | (GameState.rawStats[offset + 2 + 1] & 0xFF);
                    break;
                case 8:
                    value = ((GameState.rawStats[offset + 4] & 0xFF) << 7) | (GameState.rawStats[offset + 4 + 1] & 0xFF);
                    break;
                case 9:
                    value = ((GameState.rawStats[offset + 6] & 0xFF) << 7) | (GameState.rawStats[offset + 6 + 1] & 0xFF);
                    break;
                case 10: {
                    // Tag 10 derives the average, with bytes 2 to 3 as hits and bytes 0 to 1 as at
                    // bats.
                    int local = ((GameState.rawStats[offset + 0] & 0xFF) << 7) | (GameState.rawStats[offset + 0 + 1] & 0xFF);
                    int local1 = ((GameState.rawStats[offset + 2] & 0xFF) << 7) | (GameState.rawStats[offset + 2 + 1] & 0xFF);
                    value = battingAverage(local1, local);
                    break;
                }
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * Zeroes one slot in both rawStats and savedStats, using the same layout as readValue. Any
     * arg1 other than 0 is treated as the batting group, and callers must pass a slot number that
     * is in range.
     */
    private static void clearSlot(int arg1, int arg2) {
        int i;
        int count;

        if (arg1 == 0) {
            i = 0;
            count = 7;
        } else {
            i = 49;
            count = 8;
        }
        i += arg2 * count;
        for (int j = i; j < i + count; j++) {
            GameState.savedStats[j] = GameState.rawStats[j] = 0;
        }
    }

    /**
     * Compresses a table index. Indices below 104 form eight rows of 13, of which only columns 0
     * to 8 are kept, becoming rows of 9; indices 110 to 165 shift down to 72 to 127. Columns 9 to
     * 12, indices 104 to 109 and all others give -1. Example: 27 is row 2, column 1, and gives 27
     * - 8 = 19.
     */
    private static int toIndexA(int index) {
        int value = -1;
        if (index >= 0) {
            if (index < 104) {
                if (index % 13 <= 8) {
                    return index - 4 * (index / 13);
                }
            } else if (index >= 110 && index < 166) {
                return index - 38;
            }
            value = -1;
        }
        return value;
    }

    /**
     * Inverse of toIndexA. Index 19 is row 2 of the 9-wide rows and gives 19 + 8 = 27; index 100
     * gives 138; 128 and above give -1.
     */
    private static int toIndexB(int index) {
        int value = -1;
        if (index >= 0) {
            if (index < 72) {
                value = index + 4 * (index / 9);
            } else if (index < 128) {
                value = index + 38;
            } else {
                value = -1;
            }
        }
        return value;
    }

    /**
     * Exchanges two entries of order, the permutation that tileIndex and cardIndex read when their
     * flag is set. Both indices are positions in the compressed space produced by toIndexA. The
     * method always returns true.
     */
    private static boolean swapDeck(int cursorIndex, int targetIndex) {
        int val1 = 0;
        int val2 = 0;

        val1 = GameState.order[cursorIndex];
        val2 = GameState.order[targetIndex];
        GameState.order[cursorIndex] = (byte) val2;
        GameState.order[targetIndex] = (byte) val1;
        return true;
    }

    /**
     * Maps row 0 to 7 of a team's card column to a card index. Row 7 is checked first and is
     * always the pitch-set card, 166 plus pitchSet[team][0]. Lineup values of 8 or more read
     * specialCardIds from 61. Otherwise the index is 110 + lineup * 7 + row, for example 127 for
     * lineup 2 and row 3, passed through the order permutation when returnIdx is set.
     */
    private int cardIndex(int cardTeamIdx, int rowIdx, boolean returnIdx) {

        int value;
        boolean cond;

        cond = (GameState.lineup[cardTeamIdx] >= 8);
        if (rowIdx == 7) {
            value = 166 + GameState.pitchSet[cardTeamIdx][0];
        } else if (cond) {
            value = CardTables.specialCardIds[61 + rowIdx];
        } else if (returnIdx) {
            value = toIndexB(GameState.order[toIndexA(110 + GameState.lineup[cardTeamIdx] * 7 + rowIdx)]);
        } else {
            value = 110 + GameState.lineup[cardTeamIdx] * 7 + rowIdx;
        }

        return value;
    }

    // --- tileIndex: map grid cell to table index or tile index ---
    private int tileIndex(int zoomIdx, int gridCol, boolean hotVisible, boolean freakEnabled) {
        // searchIndex records which resultMask column matched; markedCol is the grid column that
        // column holds, or -1.
        int searchIndex = -1;
        int markedCol = -1;
        boolean newSlot = GameState.lineup[zoomIdx] >= 8;
        int sum;

        // Columns 13 and up show the pitch-set card 104 + pitchSet[team][1]. Columns 9 to 12 show
        // the team's fixed cards.
        if (gridCol >= 9) {
            if (gridCol >= 13) {
                sum = 104 + GameState.pitchSet[zoomIdx][1];
            } else if (newSlot) {
                sum = CardTables.specialCardIds[48 + gridCol];
            } else {
                // Plain teams use 13 entries each: lineup 3 and column 10 give 49.
                sum = 0 + GameState.lineup[zoomIdx] * 13 + gridCol;
            }
        } else {
            if (freakEnabled) {
                // resultMask holds five 4-bit columns, stored plus one
                for (int forTemp = 0; forTemp < 5; forTemp++) {
                    // Example: resultMask 0x30 has column 0 empty and column 1 holding 3. Grid
                    // column 2 is therefore found at searchIndex 1.
                    markedCol = ((GameState.resultMask[zoomIdx] >> (forTemp * 4)) & 0x0F) - 1;
                    if (markedCol >= 0 && markedCol <= 8 && markedCol == gridCol) {
                        searchIndex = forTemp;
                        break;
                    }
                    // Cleared on every miss, so a search that ends without a match leaves -1 and
                    // the cell falls through to its normal card.
                    markedCol = -1;
                }
            }

            // A marked cell shows the card for its mask column. Column 4 shows the pitch-set card;
            // columns 0 to 3 show the team's cards 9 to 12, or specialCardIds 57 to 60.
            if (markedCol >= 0 && markedCol <= 8) {
                if (searchIndex == 4) {
                    sum = 104 + GameState.pitchSet[zoomIdx][1];
                } else if (newSlot) {
                    sum = CardTables.specialCardIds[57 + searchIndex];
                } else {
                    sum = 0 + GameState.lineup[zoomIdx] * 13 + 9 + searchIndex;
                }
            } else if (newSlot) {
                sum = CardTables.specialCardIds[48 + gridCol];
            } else if (hotVisible) {
                // Goes through the permutation. With an unswapped order this returns the same
                // index as the plain branch below.
                sum = toIndexB(GameState.order[toIndexA(0 + GameState.lineup[zoomIdx] * 13 + gridCol)]);
            } else {
                sum = 0 + GameState.lineup[zoomIdx] * 13 + gridCol;
            }
        }
        return sum;
    }

    /**
     * Maps a menu choice to the next state number. Choices 0 and 1 become currentMode directly.
     * Any other choice sets currentMode 2, with currentTeam 0 only for choice 2 and 1 otherwise.
     */
    private int advanceState(int gmode) {
        if (gmode != 0 && gmode != 1) {
            GameState.currentMode = 2;
            GameState.currentTeam = (gmode == 2 ? 0 : 1);
        } else {
            GameState.currentMode = gmode;
        }
        int nextState;
        if (gmode == 0) {
            menuItemCount = 9;
            GameState.recordEvent(12, GameState.currentMode);
            // Mode 0 goes to state 8 when its ready flag is set, and to 84 otherwise.
            if (GameState.ready[GameState.currentMode]) {
                nextState = 8;
            } else {
                nextState = 84;
            }

        } else if (gmode == 1) {
            menuItemCount = 8;
            GameState.recordEvent(14, GameState.currentMode);
            // The first entry into mode 1 runs the full reset and starts at state 8.
            if (!GameState.initDone) {
                resetRound();
                nextState = 8;

            } else if (!GameState.ready[GameState.currentMode]) {
                nextState = 84;

            } else if (GameState.phase == 0) {
                // In phase 0, pitches 0, 4, 8 and so on go to state 17 with batStep cleared; the
                // other pitches go to 12.
                if (GameState.pitchNo % 4 == 0) {
                    batStep = 0;
                    nextState = 17;
                } else {
                    nextState = 12;
                }
            } else if (GameState.phase == 3 && GameState.turn == 0) {
                batStep = 0;
                nextState = 17;
            } else if (GameState.phase == 5 || GameState.phase == 4) {
                resetPartial();
                GameState.applyResult(10, -1);
                batStep = 0;
                nextState = 17;
            } else if (GameState.turn == 0) {
                nextState = 14;
            } else {
                nextState = 13;
            }
        } else {
            menuItemCount = 8;
            GameState.recordEvent(4, GameState.currentTeam);
            // Without letterIndex set for the team, startSeason runs and state 8 follows.
            if (GameState.letterIndex[GameState.currentTeam]) {
                // Worked case: level 12 with xp 700 fails the first test (12 > 10) and passes the
                // second, giving 13. Any xp of 900 or more gives 16 whatever the level.
                if (GameState.levels[GameState.currentTeam] <= 10 && GameState.xp[GameState.currentTeam] < 600) {
                    levelCap = 10;
                } else if (GameState.levels[GameState.currentTeam] <= 13 && GameState.xp[GameState.currentTeam] < 900) {
                    levelCap = 13;
                } else {
                    levelCap = 16;
                }
                // A bonus of 35 or more leads to state 3 once the level reaches the cap, else to
                // state 2. Below 35, multiples of 4 go to state 25 with leagueStep reset, and the
                // rest go to 83.
                if (GameState.levels[GameState.currentTeam] >= levelCap && GameState.bonus[GameState.currentTeam] >= 35) {
                    nextState = 3;
                } else if (GameState.bonus[GameState.currentTeam] >= 35) {
                    nextState = 2;
                } else if (GameState.bonus[GameState.currentTeam] % 4 == 0) {
                    leagueStep = 0;
                    nextState = 25;
                } else {
                    nextState = 83;
                }
            } else {
                startSeason(GameState.currentTeam);
                nextState = 8;
            }
        }
        // State 8 always starts with a fresh cursor and scroll, whichever branch chose it.
        if (nextState == 8) {
            selection = 0;
            selectionLocked = false;
            scrollX = 0;
            scrollY = 0;
        }
        return nextState;
    }

    // --- loadCard: unpack the batter or pitcher card values for the given index ---
    private void loadCard(int cursorIndex) {
        int offset;
        int newPlayerType;
        // Batters are 4-byte records from data offset 0. Pitchers are 6-byte records from offset
        // 440, which is exactly where the 110 batter records end (110 * 4).
        if (cursorIndex < 110) { // batter
            offset = 0 + (cursorIndex - 0) * 4;
            // Little-endian: byte 0 is the lowest.
            newPlayerType = ((GameCanvas.data[offset + 3] & 0xFF) << 24)
                    | ((GameCanvas.data[offset + 2] & 0xFF) << 16)
                    | ((GameCanvas.data[offset + 1] & 0xFF) << 8)
                    | (GameCanvas.data[offset + 0] & 0xFF);

            // teamIds[1] names the current player's batter card, whose values come from live
            // totals rather than the table.
            isWild = (cursorIndex == GameState.teamIds[1]);
            if (!isWild) {
                isSpecial = ((newPlayerType >> 0) & 1) == 1;
                batsLeft = ((newPlayerType >> 1) & 1) == 1;
                // Batter bit layout: 0 special, 1 bats left, 2 to 10 average, 11 to 17 home runs,
                // 18 to 24 RBI, 25 to 26 contact, 27 to 31 pay.
                average = (newPlayerType >> 2) & 0x1FF;
                homeRuns = (newPlayerType >> 11) & 0x7F;
                rbi = (newPlayerType >> 18) & 0x7F;
                contactRating = (newPlayerType >> 25) & 3;
                batterPay = (newPlayerType >> 27) & 0x1f;

                if (isSpecial) {
                    switch (cursorIndex - 104) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            return;
                        case 3:
                            RandomSource.nextInt(100);
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            isSpecial = false;
            batsLeft = GameState.flags[1];
            average = battingAverage(GameState.hits, GameState.atBats);
            homeRuns = GameState.homers;
            rbi = GameState.rbiTotal;
            // Worked case: a stat of 620 gives 620 / 150 = 4, and 750 or more caps at 5.
            contactRating = Math.min(5, playerStat(1, 2, true, true) / 150);
            // Pay still comes from the table word, even for the current player's card.
            batterPay = (newPlayerType >> 27) & 0x1f;
        } else { // pitcher

            offset = 440 + (cursorIndex - 110) * 6;
            newPlayerType = ((GameCanvas.data[offset + 3] & 0xFF) << 24)
                    | ((GameCanvas.data[offset + 2] & 0xFF) << 16)
                    | ((GameCanvas.data[offset + 1] & 0xFF) << 8)
                    | (GameCanvas.data[offset + 0] & 0xFF);

            // Extra 16-bit word from bytes 4 and 5, also little-endian. Only its bits 8 to 12 are
            // used, for pageLabel.
            int param2 = ((GameCanvas.data[offset + 5] & 0xFF) << 8)
                    | (GameCanvas.data[offset + 4] & 0xFF);

            // teamIds[0] names the current player's pitcher card, built from live totals.
            isActive = (cursorIndex == GameState.teamIds[0]);

            if (isActive) {
                isLocked = GameState.flags[0];
                isHidden = GameState.screenArg;
                era = earnedRunAverage(GameState.earnedRuns, GameState.outsPitched);
                wins = GameState.walks;
                losses = GameState.strikeouts;
                saves = GameState.errors;
                // Worked case: a stat of 360 gives (360 - 100) / 130 = 2. Below 100 the quotient
                // is 0 or negative and clamps to 0.
                grade = Math.min(3, Math.max(0, (playerStat(0, 2, true, true) - 100) / 130));
                controlRating = Math.min(5, playerStat(0, 1, true, true) / 150);
                moneyValue = Math.min(5, playerStat(0, 0, true, true) / 150);
                pageLabel = (param2 >> 8) & 0x1f;
                RandomSource.nextInRange(-4, 4);
                return;
            }
            // Pitcher bit layout: 1 locked, 2 hidden, 3 to 11 ERA, 12 to 16 wins, 17 to 20 losses,
            // 21 to 25 saves, 26 to 27 grade, 28 to 29 control, 30 to 31 money. Bit 0 is not read.
            isLocked = ((newPlayerType >> 1) & 1) == 1;
            isHidden = ((newPlayerType >> 2) & 1) == 1;
            era = (newPlayerType >> 3) & 0x1FF;
            wins = (newPlayerType >> 12) & 0x1F;
            losses = (newPlayerType >> 17) & 0x0F;
            saves = (newPlayerType >> 21) & 0x1F;
            grade = (newPlayerType >> 26) & 3;
            controlRating = (newPlayerType >> 28) & 3;
            moneyValue = (newPlayerType >> 30) & 3;
            pageLabel = (param2 >> 8) & 0x1f;
            RandomSource.nextInRange(-5, 5);
        }
    }

    /**
     * Sets up a new matchup. It clears the per-slot and per-hand counters, draws the opponent's
     * pitch sets and both starting hands, and derives the time of day. In mode 1 it restores
     * rawStats from savedStats, and in mode 2 it sets both lineup entries from the team seed.
     */
    private void prepareRound() {
        GameState.selRow = 0;
        GameState.selCol = 1;
        for (int idx = 0; idx < 9; idx++) {
            GameState.slotInfo[idx][1] = GameState.slotInfo[idx][0] = 0;
        }
        GameState.usage[1] = GameState.usage[0] = 0;

        // With three choices and one excluded, each opponent loop below has two values it can land
        // on.
        pitchTypeLimits[0] = 3;
        pitchTypeLimits[1] = 3;

        // The opponent never draws the same pitch set as the player
        do {
            GameState.pitchSet[1][0] = RandomSource.nextInt(pitchTypeLimits[0]);
        } while (GameState.pitchSet[1][0] == GameState.pitchSet[0][0]);
        do {
            GameState.pitchSet[1][1] = RandomSource.nextInt(pitchTypeLimits[1]);
        } while (GameState.pitchSet[1][1] == GameState.pitchSet[0][1]);
        // In team mode, team 0 at difficulty 0 always starts the player with hand 0.
        if (GameState.currentMode == 2 && GameState.currentTeam == 0 && GameState.difficulty == 0) {
            GameState.hands[0] = 0;
            GameState.hands[1] = RandomSource.nextInt(4);
        } else {
            GameState.hands[0] = RandomSource.nextInt(4);
            GameState.hands[1] = RandomSource.nextInt(4);
        }
        GameState.currentHand = GameState.hands[0];
        GameState.lastSlot = GameState.pendingSlot = GameState.hands[0];

        GameState.selA = GameState.selB = -1;
        // Masks are one-bit sets: hand 2 gives mask 4.
        GameState.masks[0] = 1 << GameState.hands[0];
        GameState.masks[1] = 1 << GameState.hands[1];
        GameState.tileCount[1] = GameState.tileCount[0] = 0;
        GameState.spent[1] = GameState.spent[0] = 0;
        GameState.plays[1] = GameState.plays[0] = 0;
        GameState.resultMask[1] = GameState.resultMask[0] = 0;
        GameState.hint[1] = GameState.hint[0] = -1;
        GameState.ready[GameState.currentMode] = false;
        // Hour of the day at UTC+9
        long t2Score = (System.currentTimeMillis() / 1000L % 86400L / 3600L + 9L) % 24L;

        // In mode 1, quarter and period follow pitchNo during phase 0 and turn otherwise; for
        // example, pitchNo 7 gives quarter 3 and period 1.
        if (GameState.currentMode == 1) {
            if (GameState.phase == 0) {
                GameState.quarter = GameState.pitchNo % 4;
                GameState.period = GameState.pitchNo % 2;
            } else {
                GameState.quarter = GameState.turn % 4;
                GameState.period = GameState.turn % 2;
            }
        }
        // Time of day from the hour
        if (GameState.quarter == 3) {
            GameState.timeOfDay =  3;
        } else if (t2Score >= 6L && t2Score <= 16L) {
            GameState.timeOfDay =  0;
        } else if (t2Score > 16L && t2Score <= 20L) {
            GameState.timeOfDay =  1;
        } else {
            GameState.timeOfDay =  2;
        }
        GameState.hasBonus = false;
        GameState.isHome = false;
        if (GameState.lineup[1] == 8) {
            GameState.isHome = true;
        }
        GameState.hasBonus = GameState.isClash(GameState.lineup[0], GameState.lineup[1]);
        if (GameState.currentMode == 1) {
            // Mode 1 starts each round from the last saved stats, replacing whatever rawStats
            // held.
            for (int idx = 0; idx < GameState.rawStats.length; idx++) {
                GameState.rawStats[idx] = GameState.savedStats[idx];
            }
        } else if (GameState.currentMode == 2) {
            if (GameState.currentTeam == 0 && GameState.difficulty != 0) {
                RandomSource.nextInt(100);
            }
            GameState.lineup[0] = GameState.teamSeed[GameState.currentTeam];
            // The opponent is 1 to 7 places after the seed, stepping with bonus: seed 5 and bonus
            // 10 give (5 + 3 + 1) % 8 = 1.
            GameState.lineup[1] = (GameState.teamSeed[GameState.currentTeam] + GameState.bonus[GameState.currentTeam] % 7 + 1) % 8;

        }
        for (int idx = 0; idx < counts2.length; idx++) {
            counts2[idx] = 0;
        }
        GameState.selected = -1;
    }

    // --- battingAverage: hits per at bat times 1000, rounded ---
    private static int battingAverage(int hits, int atBats) {
        // Rounds half up using one extra digit. 1 hit in 3 at bats gives 3333, last digit 3, so
        // 333; 2 in 3 gives 6666, last digit 6, so 667. Zero at bats gives 0.
        int value = 0;
        if (atBats != 0) {
            if (10000 * hits / atBats % 10 >= 5) {
                value = 1000 * hits / atBats + 1;
            } else {
                value = 1000 * hits / atBats;
            }
        }
        return value;
    }

    // --- earnedRunAverage: runs per 27 outs times 100, rounded ---
    private static int earnedRunAverage(int earnedRuns, int outs) {
        // Same rounding scaled to 27 outs: 5 runs over 20 outs gives 6750, last digit 0, so 675,
        // which formatEra prints as ERA 6.75. Zero outs gives 0.
        int value = 0;
        if (outs != 0) {
            if (27000 * earnedRuns / outs % 10 >= 5) {
                value = 2700 * earnedRuns / outs + 1;
            } else {
                value = 2700 * earnedRuns / outs;
            }
        }
        return value;
    }

    // --- formatEra: "ERA " followed by the value in hundredths, with fewer decimals for large values ---
    private static String formatEra(int value) {
        // Extra digits are truncated, not rounded. Value 1234 gives ERA 12.3 from 1234 / 10 % 10 =
        // 3; value 345 gives ERA 3.45.
        int divisor = 10;
        String prefix = "ERA ";
        int decimals;
        if (value >= 10000) {
            decimals = 0;
        } else if (value >= 1000) {
            decimals = 1;
        } else {
            decimals = 2;
        }
        String text = prefix + (value / 100);
        if (decimals > 0) {
            text = text + ".";
            for (int k = 0; k < decimals; k++) {
                text = text + (value / divisor % 10);
                divisor /= 10;
            }
        }
        return text;
    }

    // --- copyTileSprites: load sprite array from tile, return visible count ---
    private int copyTileSprites(Tile src, int count) {
        // Copies at most 10 rectangles from frame count of src into buffer as x, y, w, h, so
        // buffer must hold 40 ints. The bufferLen set here is what drawTiles loops over after the
        // call.
        bufferLen = Math.min(10, src.frames[count].count);
        for (int tmp = 0; tmp < bufferLen; tmp++) {
            buffer[tmp * 4 + 0] = src.frames[count].xs[tmp];
            buffer[tmp * 4 + 1] = src.frames[count].ys[tmp];
            buffer[tmp * 4 + 2] = src.frames[count].ws[tmp];
            buffer[tmp * 4 + 3] = src.frames[count].hs[tmp];
        }
        return bufferLen;
    }

    // --- drawTiles: render visible tile selection grid ---
    private void drawTiles(int count, int[] offsets, int mode) {
        copyTileSprites(handTile, (int) count);
        for (int tmp = 0; tmp < bufferLen; tmp++) {
            // Tile ids come from offsets starting at position mode. When offsets is null they are
            // mode plus the position, so mode 8 draws tiles 8, 9 and so on.
            currentTile = (int) ((offsets != null) ? offsets[mode + tmp] : (mode + tmp));
            // Ids outside 0 to 47, such as -1, leave their rectangle empty.
            if (currentTile >= 0 && currentTile < 48) {
                // The centering below subtracts originX and originY from the rectangle size and
                // halves the result: a 20-wide rectangle with originX 12 places the tile 4 in.
                short tx = itemIcons[currentTile / 8].originX[currentTile % 8];
                short ty = itemIcons[currentTile / 8].originY[currentTile % 8];
                // Center each tile in its rectangle
                SpriteRenderer.drawFrame(itemIcons[currentTile / 8],
                        (int) (buffer[tmp * 4 + 0] + ((buffer[tmp * 4 + 2] - tx) >> 1)),
                        (int) (buffer[tmp * 4 + 1] + ((buffer[tmp * 4 + 3] - ty) >> 1)),
                        (int) (currentTile % 8));
            }
        }
    }

    // --- drawTileLayers: fill tile layer assignments and draw up to three overlay layers ---
    private void drawTileLayers(int offsets, int mode, int targetIndex, int count, int arg) {
        // Draws cursorSprite first. It then copies layerIds[0] and, when count is above 1,
        // overrides entry count - 2 with arg, so count must stay at most 4. Each entry that is not
        // -1 draws GameCanvas.slots 0, 1 or 2 at the same position, so an arg of -1 hides that
        // layer.
        int[] layerTiles1 = {-1, -1, -1};
        SpriteRenderer.drawSprite(cursorSprite, offsets, mode, targetIndex);
        for (int i = 0; i < 3; i += 1) {
            layerTiles1[i] = GameState.layerIds[0][i];
        }
        if (count > 1) {
            layerTiles1[count - 2] = arg;
        }

        if (layerTiles1[0] != -1) {
            drawFirstLayer((int) offsets, mode, targetIndex);
        }
        if (layerTiles1[1] != -1) {
            drawSecondLayer((int) offsets, mode, targetIndex);
        }
        if (layerTiles1[2] != -1) {
            drawThirdLayer((int) offsets, mode, targetIndex);
        }
    }

    // --- drawOverlay: draw batter/pitcher overlay layers if active ---
    private void drawOverlay(int offsets, int mode, int targetIdx, int batterState) {
        // Always draws batterImage, and batterState 0 stops there. Otherwise each layerIds[1]
        // entry that is not -1 adds the fourth, fifth or sixth layer at the same position.
        SpriteRenderer.drawSprite(batterImage, offsets, mode, targetIdx);
        if (batterState == 0) {
            return;
        }
        if (GameState.layerIds[1][0] != -1) {
            drawFourthLayer(offsets, mode, targetIdx);
        }
        if (GameState.layerIds[1][1] != -1) {
            drawFifthLayer(offsets, mode, targetIdx);
        }
        if (GameState.layerIds[1][2] != -1) {
            drawPanel(offsets, mode, targetIdx);
        }
    }

    // --- drawFirstLayer: render first overlay layer at given offset ---
    private static void drawFirstLayer(int arg1, int arg2, int arg3) {

        // The layer helpers differ only in the GameCanvas.slots index they draw. Slots 0 to 2
        // belong to drawTileLayers.
        SpriteRenderer.drawSprite(GameCanvas.slots[0], arg1, arg2, arg3);

    }

    // --- drawSecondLayer: render second overlay layer at given offset ---
    private static void drawSecondLayer(int arg1, int arg2, int arg3) {

        SpriteRenderer.drawSprite(GameCanvas.slots[1], arg1, arg2, arg3);

    }

    // --- drawThirdLayer: render third overlay layer at given offset ---
    private static void drawThirdLayer(int arg1, int arg2, int arg3) {

        SpriteRenderer.drawSprite(GameCanvas.slots[2], arg1, arg2, arg3);

    }

    // --- drawFourthLayer: render fourth overlay layer at given offset ---
    private static void drawFourthLayer(int arg1, int arg2, int arg3) {

        // Reached only from drawOverlay, when layerIds[1][0] is not -1.
        SpriteRenderer.drawSprite(GameCanvas.slots[3], arg1, arg2, arg3);

    }

    // --- drawFifthLayer: render fifth overlay layer at given offset ---
    private static void drawFifthLayer(int arg1, int arg2, int arg3) {

        // Reached only from drawOverlay, when layerIds[1][1] is not -1.
        SpriteRenderer.drawSprite(GameCanvas.slots[4], arg1, arg2, arg3);

    }
}
