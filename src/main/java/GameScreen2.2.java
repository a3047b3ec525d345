public final class GameScreen2 extends BaseScreen
{
    final String[] numberLabels = {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    };

    final String[] handLabels = {
        "RIGHT", "LEFT"
    };

    final String[] pitchStyles = {
        "OVERHAND", "SIDEARM"
    };

    final String[] columnNames = {
        "NAME", "ROLE", "TYPE", "NAME", "ORDER", "TYPE"
    };

    /**
     * Start-up state. It immediately queues state 201.
     */
    public int screenState = 200;

    public int currentIndex;

    /**
     * -1 means no transition is pending.
     */
    public int selectedIndex = -1;

    boolean ready;

    Screen canvas;

    public Menu overlay;

    public int frameCounter;

    public int ballCount2;

    public int balls;

    public int count;

    public int bufferedCount;

    public String message;

    public int batterIndex2;

    public int delay;

    public int[] ballCounts;

    public int ballIndex;

    public int batterSlot;

    public int currentPage;

    public int entryCount;

    boolean canScroll;

    boolean canScrollDown;

    boolean actionPending;

    boolean gameFinished;

    boolean firstTime;

    int animTimer;

    int[] entryRanks;

    int[] flags;

    boolean gameOver;

    int rowIndex;

    int contractValue;

    int awayScore;

    int animOffset;

    int countdown;

    int listOffset;

    int errors;

    int listOffset2;

    public StringBuffer textBuffer;

    public int cursorY;

    public int returnState;

    public boolean confirmed;

    public boolean muted;

    public int[] limits;

    public boolean editingName;

    public int levelIndex;

    public int activeRank;

    public int ballIndex2;

    public int stolenBases;

    public int caughtStealing;

    public int pitchSlotAlt;

    public int catchIndex;

    public int nextPitch;

    public int balks;

    public TextInput currentPlayer;

    public int difficulty;

    public int pitchSelect;

    public int blinkTimer;

    public int balanceDelta;

    public int barHeight;

    public int difficultyLevel;

    public int bonus;

    public int detailSelect;

    public int opponentIndex;

    public int cursor;

    public boolean dialogOpen;

    public int batterSalary;

    public int ballparkSize;

    int[] bonusValues;

    String[] dialogLines;

    String[] choices;

    // Per-frame update: runs the entry and animation logic of the current screen state.
    private void updateState()
    {
        // A pending transition (selectedIndex other than -1) goes to changeState before the
        // current state's logic runs this frame. -1 means nothing is pending.
        if (selectedIndex != -1)
        {
            changeState();
        }

        if (!muted)
        {
            switch (screenState)
            {
                case 1:
                    // The looping effect plays only while no dialog is open and the game is not
                    // paused.
                    if (!dialogOpen && !paused)
                    {
                        playEffect(3, true);
                    }

                    break;

                case 21:
                    if (stepCount == 0)
                    {
                        catchIndex = -1;

                        // Re-entering from state 22 keeps the previous batterIndex2, gameFinished
                        // and animOffset.
                        if (currentIndex != 22)
                        {
                            // The next team index wraps over 8 teams, so batter 7 is followed by
                            // 0.
                            batterIndex2 = (GameData.batterIndex + 1) % 8;
                            gameFinished = false;
                            animOffset = 0;
                        }
                    }

                    break;

                case 24:
                    if (stepCount == 0)
                    {
                        levelIndex = 0;
                    }

                    break;

                case 5:
                    if (stepCount == 0)
                    {
                        bufferedCount = 2;
                    }

                    playEffect(3, true);

                    break;

                case 4:
                    if (stepCount == 0)
                    {
                        bufferedCount = 4;
                    }

                    playEffect(3, true);

                    break;

                case 2:
                    if (stepCount == 0)
                    {
                        // The table index is 112 + min(15, runs/100), so it stays in 112..127 for
                        // non-negative runs. For example, 450 runs picks bonusValues[116].
                        int salary = bonusValues[112
                                        + Math.min(15,
                                                GameData.teamRuns[GameData.lastPitchType]
                                                / 100)];
                        GameData.teamErrors[GameData.lastPitchType] = salary;
                        GameData.teamHits[GameData.lastPitchType] += salary;
                        GameData.pitcherEnergy[GameData.lastPitchType]++;
                        GameData.pitcherFatigue[GameData.lastPitchType] = 0;

                        // teamHits is capped at 9999 after the salary is added.
                        if (GameData.teamHits[GameData.lastPitchType] > 9999)
                        {
                            GameData.teamHits[GameData.lastPitchType] = 9999;
                        }

                        textBuffer.setLength(0);
                        textBuffer.append("WELL DONE.. YOUR SALARY IS $");
                        textBuffer.append(formatMoney(salary));
                        textBuffer.append(".");
                        message = textBuffer.toString();
                        // The salary, hit and energy updates are saved under slot 16 for this team
                        // before the message is shown.
                        GameData.saveGame(16, GameData.lastPitchType);
                    }

                    break;

                case 3:
                    if (stepCount == 0)
                    {
                        // Energy below 13 gives level 0, 13..15 gives level 1, and 16 or more
                        // gives level 2.
                        if (GameData.pitcherEnergy[GameData.lastPitchType] < 13)
                        {
                            difficultyLevel = 0;
                        }
                        else if (GameData.pitcherEnergy[GameData.lastPitchType] < 16)
                        {
                            difficultyLevel = 1;
                        }
                        else
                        {
                            difficultyLevel = 2;
                        }

                        GameData.rainDelay = true;
                        GameData.saveGame(1, -1);
                    }

                    // The counter wraps to 1, not 0. The stepCount == 0 block, which sets
                    // rainDelay and saves, therefore never runs a second time while this state
                    // lasts.
                    if (stepCount > 500)
                    {
                        stepCount = 1;
                    }

                    break;

                case 6:
                    if (stepCount == 0)
                    {
                        buildEntryList(0, 7);
                        currentPage = 0;
                    }

                    break;

                case 7:
                    if (stepCount == 0)
                    {
                        // Entry from state 24 starts at level 3, and any other entry starts at 0.
                        levelIndex = currentIndex == 24 ? 3 : 0;
                    }

                    break;

                case 8:
                    if (stepCount == 0 && (currentIndex == 5 || currentIndex == 4))
                    {
                        int[] styles = GameData.pitchStyle;
                        // styles aliases GameData.pitchStyle, so both sides are cleared to -1.
                        GameData.pitchStyle[1] = -1;
                        styles[0] = -1;
                    }

                    playEffect(13, true);

                    break;

                case 9:
                    if (stepCount == 0)
                    {
                        // Returning from state 10 keeps the cursor, name editing and stadium
                        // choice as they were.
                        if (currentIndex != 10)
                        {
                            GameData.teamCursor = 0;
                            editingName = false;
                            GameData.stadiumType = 0;
                        }

                        // countdown starts at 90 plus the byte width of the stadium label. Each
                        // later frame moves it 4 to the left while animTimer rises by 4.
                        countdown = 90
                                    + Util
                                        .measureBytes(
                                            choices[16 + GameData.stadiumType]
                                                .getBytes(), 0,
                                            choices[16 + GameData.stadiumType].length());
                        animTimer = 90;
                    }
                    else
                    {
                        countdown -= 4;
                        animTimer += 4;
                    }

                    break;

                case 10:
                    if (stepCount == 0)
                    {
                        int[] limits = this.limits;
                        if (GameData.rainDelay)
                            ;
                        limits[0] = 3;
                        int[] limits2 = this.limits;
                        if (GameData.pitchCount > 0)
                            ;
                        limits2[1] = 3;
                        animTimer = 43;
                        setStatLabels();
                        canScroll = false;
                        canScrollDown = true;
                    }

                    animTimer += 4;

                    break;

                case 11:
                    if (stepCount == 0)
                    {
                        actionPending = true;
                        canScroll = false;
                        canScrollDown = true;
                        GameData.loadGame(6, GameData.lastPitchResult);
                    }

                    if (actionPending)
                    {
                        actionPending = false;
                        animTimer = 60;
                        if (GameData.lastPitchResult == 1)
                            ;
                        // The list is rebuilt only when actionPending is set. Setup sets it, so
                        // the first frame always builds.
                        listOffset = buildMenuItems(GameData.runnerBases[ballIndex],
                                GameData.pitchStyle[ballIndex], true, false, true);
                    }

                    animTimer += 4;

                    break;

                case 19:
                    if (stepCount == 0)
                    {
                        // The player's team becomes side 0 of the matchup.
                        GameData.pitchStyle[0] = GameData.batterIndex;
                        ballIndex = 0;
                        animTimer = 60;
                        actionPending = true;
                        canScroll = false;
                        canScrollDown = true;
                        gameFinished = false;
                        errors = 0;
                        listOffset2 = 0;
                        GameData.loadGame(6, GameData.lastPitchResult);
                    }

                    if (actionPending)
                    {
                        actionPending = false;
                        listOffset = buildMenuItems(null, GameData.batterIndex, true,
                                true, true);
                    }

                    animTimer += 4;

                    break;

                case 15:
                    if (stepCount == 0)
                    {
                        rowIndex = 0;
                        canScroll = false;
                        canScrollDown = true;
                        GameData.loadGame(7, -1);
                    }

                    break;

                case 12:
                    if (stepCount == 0)
                    {
                        sortIndicesByValue();

                        // Rank 1 pins the list at the top with upward scrolling off. Rank 8 pins
                        // it at slot 3 with downward scrolling off.
                        if (positionOf(GameData.batterIndex) == 1)
                        {
                            batterSlot = 0;
                            canScroll = false;
                            canScrollDown = true;
                        }
                        else if (positionOf(GameData.batterIndex) == 8)
                        {
                            batterSlot = 3;
                            canScroll = true;
                            canScrollDown = false;
                        }
                        else
                        {
                            // For middle ranks the list starts three rows above the batter,
                            // clamped to 0..3. For example, rank 5 gives batterSlot 2.
                            batterSlot = Math.min(3,
                                    Math.max(0, positionOf(GameData.batterIndex) - 3));
                            canScroll = true;
                            canScrollDown = true;
                        }

                        // Each of the 8 ranked slots fills three message lines (wins, losses,
                        // percent), so messageLines needs 24 entries.
                        for (int slot = 0; slot < 8; slot++)
                        {
                            int team = GameData.battingAverages[slot];
                            GameData.messageLines[slot * 3] =
                                    new StringBuffer()
                                            .append(GameData.pitchHistory[team])
                                            .append(" W").toString();
                            GameData.messageLines[slot * 3 + 1] =
                                    new StringBuffer()
                                            .append(GameData.balls
                                                    - GameData.pitchHistory[team])
                                            .append(" L").toString();
                            // With no games played (balls == 0) the percent shows 0 instead of
                            // dividing by zero.
                            GameData.messageLines[slot * 3 + 2] =
                                    new StringBuffer().append(GameData.balls == 0 ? 0
                                                    : 100 * GameData.pitchHistory[team]
                                                            / GameData.balls)
                                            .append("%").toString();
                            entryRanks[slot] = 78 + team;
                        }

                        // errors holds the batter's rank as a zero-based row.
                        errors = positionOf(GameData.batterIndex) - 1;
                        GameData.loadGame(6, GameData.lastPitchResult);
                    }

                    break;

                case 13:
                    if (stepCount == 0)
                    {
                        assignRotation(GameData.pitcherIndex);
                        entryRanks[0] = 9 + GameData.pitchStyle[0];
                        entryRanks[1] = 9 + GameData.pitchStyle[1];

                        for (int side = 0; side < 2; side++)
                        {
                            if (GameData.pitcherIndex == 0)
                            {
                                // Style 8 is outside the team indices 0..7 and shows as an
                                // all-star entry without a history lookup.
                                if (GameData.pitchStyle[side] == 8)
                                {
                                    GameData.messageLines[side * 3] = "-";
                                    GameData.messageLines[side * 3 + 1] = "ALL STARS";
                                    GameData.messageLines[side * 3 + 2] = "-";
                                }
                                else
                                {
                                    GameData.messageLines[side * 3] =
                                            new StringBuffer().append(
                                                    GameData.pitchHistory[GameData.pitchStyle[side]])
                                                .append(" W ").append(
                                                    GameData.balls
                                                    - GameData.pitchHistory[GameData.pitchStyle[side]])
                                                .append(" L").toString();
                                    GameData.messageLines[side * 3 + 1] =
                                            new StringBuffer()
                                                .append(GameData.balls == 0 ? 0
                                                        : 100
                                                          * GameData.pitchHistory[GameData.pitchStyle[side]]
                                                          / GameData.balls)
                                                .append("%").toString();
                                    GameData.messageLines[side * 3 + 2] =
                                            new StringBuffer().append("RANK ")
                                                .append(
                                                    positionOf(GameData.pitchStyle[side]))
                                                .toString();
                                }
                            }
                            else
                            {
                                // In the other mode the two sides share head-to-head counts. Side
                                // 1 shows them with wins and losses swapped.
                                GameData.messageLines[side * 3] =
                                        new StringBuffer()
                                            .append(side == 0 ? GameData.strikeCount
                                                    : GameData.awayStrikes)
                                            .append(" W ").append(
                                                side == 0 ? GameData.awayStrikes : GameData.strikeCount)
                                            .append(" L").toString();
                                GameData.messageLines[side * 3 + 1] =
                                        new StringBuffer()
                                            .append(GameData.hitCount == 0 ? 0
                                                    : side == 0 ? 100
                                                                  * GameData.strikeCount
                                                                  / GameData.hitCount
                                                            : 100 * GameData.awayStrikes
                                                              / GameData.hitCount)
                                            .append("%").toString();
                                GameData.messageLines[side * 3 + 2] =
                                        new StringBuffer().append("RANK ")
                                            .append(
                                                positionOf(GameData.pitchStyle[side]))
                                            .toString();
                            }
                        }
                    }

                    break;

                case 14:
                    if (stepCount == 0)
                    {
                        for (int slot = 0; slot < 4; slot++)
                        {
                            entryRanks[slot] = GameData.fieldingPositions[slot][0];
                            flags[slot] = GameData.fieldingPositions[slot][1];
                        }

                        GameData.pitchStyle[0] = GameData.batterIndex;

                        // The scan goes from slot 3 down and takes the highest slot whose flag is
                        // 0 and whose team is not the player's. If none qualifies, pitchStyle[1]
                        // keeps its old value.
                        for (int slot = 3; slot >= 0; slot--)
                        {
                            if (GameData.fieldingPositions[slot][1] == 0
                                    && GameData.fieldingPositions[slot][0] != GameData.pitchStyle[0])
                            {
                                GameData.pitchStyle[1] =
                                        GameData.fieldingPositions[slot][0];

                                break;
                            }
                        }
                    }

                    break;

                case 22:
                    if (stepCount == 0)
                    {
                        // The team picked in state 17 becomes side 1.
                        GameData.pitchStyle[1] = catchIndex;
                        ballIndex = 1;
                        animTimer = 60;
                        canScroll = false;
                        canScrollDown = true;
                        errors = 0;
                        listOffset2 = 0;
                        gameFinished = false;
                        // Building the list in the setup frame fixes its height for the rest of
                        // this state.
                        listOffset = buildMenuItems(null, catchIndex, true, false,
                                true);
                    }

                    animTimer += 4;

                    break;

                case 45:
                    if (stepCount == 0)
                    {
                        stolenBases = 0;

                        if (ballIndex2 == 0)
                        {
                            message = "$-2K |MORALE +40";
                            GameData.stealCount -= 2;
                            // difficultyLevel is clamped to 0..100, and stealCount changes by the
                            // shown thousands.
                            GameData.difficultyLevel = Math.min(100,
                                    GameData.difficultyLevel + 40);
                        }
                        else if (ballIndex2 == 1)
                        {
                            message = "$+2K |MORALE +10";
                            GameData.stealCount += 2;
                            GameData.difficultyLevel = Math.min(100,
                                    GameData.difficultyLevel + 10);
                        }
                        else if (ballIndex2 == 2)
                        {
                            message = "$+5K |MORALE -20";
                            GameData.stealCount += 5;
                            GameData.difficultyLevel = Math.max(0,
                                    GameData.difficultyLevel - 20);
                        }

                        // The outcome is flagged and saved in the setup frame, before the count-up
                        // animation.
                        GameData.pitcherLefty = true;
                        GameData.saveGame(2, -1);
                    }

                    // stolenBases rises on frames 0, 3, ... 27, which is ten steps, so it reaches
                    // the cap of 10 by frame 27.
                    if (stepCount < 30)
                    {
                        if (stepCount % 3 == 0)
                        {
                            stolenBases++;
                        }

                        if (stolenBases > 9)
                        {
                            stolenBases = 10;
                        }
                    }
                    else if (stepCount == 45)
                    {
                        addStat(19, 0, 0);
                    }

                    break;

                case 17:
                    if (stepCount == 0)
                    {
                        // && binds tighter than ||. Each side checks one stamina slot together
                        // with its own injured flag.
                        if (GameData.balls == GameData.staminaValues[0] && !GameData.injured[0]
                                || GameData.balls == GameData.staminaValues[1] && !GameData.injured[1])
                        {
                            // The offset 1..7 is never a multiple of 8, so for batterIndex 0..7
                            // catchIndex always names a team other than the batter's.
                            catchIndex = (GameData.batterIndex + RandomUtil.nextInRange(1, 7)) % 8;
                            int rollA = 0;
                            int rollB = 0;
                            int toSlot;
                            int fromSlot;

                            if (RandomUtil.nextInt(100) < 50)
                            {
                                do
                                {
                                    balks = RandomUtil.nextInt(7);
                                    // Candidates lie in blocks of 7 starting at 110, one block per
                                    // team. For example, batter 2 draws 124..130.
                                    caughtStealing = 110 + GameData.batterIndex * 7 + balks;
                                    pitchSlotAlt = 110 + catchIndex * 7
                                                    + RandomUtil.nextInt(7);
                                    toSlot = fromPackedIndex(
                                            GameData.gameLog[toPackedIndex(caughtStealing)]);
                                    fromSlot = fromPackedIndex(
                                            GameData.gameLog[toPackedIndex(pitchSlotAlt)]);
                                }
                                // The draw repeats until neither chosen index equals teamMoney[0],
                                // so that entry is never offered.
                                while (caughtStealing == GameData.teamMoney[0]
                                        || pitchSlotAlt == GameData.teamMoney[0]);
                            }
                            else
                            {
                                do
                                {
                                    balks = RandomUtil.nextInt(9);
                                    // This branch uses blocks of 13 starting at 0, of which the
                                    // first 9 are drawn. For example, batter 2 draws 26..34.
                                    caughtStealing = 0 + GameData.batterIndex * 13 + balks;
                                    pitchSlotAlt = 0 + catchIndex * 13
                                                    + RandomUtil.nextInt(9);
                                    toSlot = fromPackedIndex(
                                            GameData.gameLog[toPackedIndex(caughtStealing)]);
                                    fromSlot = fromPackedIndex(
                                            GameData.gameLog[toPackedIndex(pitchSlotAlt)]);
                                }
                                // The draw repeats until neither index equals teamMoney[1].
                                while (caughtStealing == GameData.teamMoney[1]
                                        || pitchSlotAlt == GameData.teamMoney[1]);
                            }

                            loadPitchAttributes(fromSlot);
                            // Indices below 110 come from the 13-wide blocks and take
                            // batterSalary. Indices from 110 up take ballparkSize.
                            nextPitch = fromSlot < 110 ? batterSalary : ballparkSize;
                            message =
                                    new StringBuffer()
                                        .append(dialogLines[16 + catchIndex])
                                        .append("에서 ")
                                        .append(Screen.playerNames[fromSlot])
                                        .append(fromSlot < 110 ? "BATTER "
                                                : "PITCHER ")
                                        .append(Screen.playerNames[toSlot])
                                        .append(toSlot < 110 ? "BATTER " : "PITCHER ")
                                        .append(
                                            "트레이드를 요청하였습니다. Salary:").append(
                                            nextPitch).append("K 응하시겠습니까?")
                                        .toString();
                            addStat(40, 2, 1);

                            // Only the stamina slot that matched is marked injured, so this offer
                            // fires once per slot. If both slots match, only slot 0 is marked.
                            if (GameData.balls == GameData.staminaValues[0])
                            {
                                GameData.injured[0] = true;
                            }
                            else
                            {
                                GameData.injured[1] = true;
                            }

                            GameData.saveGame(2, -1);
                        }

                        // The sort runs whether or not an offer was made, so rank lookups on this
                        // screen see current order.
                        sortIndicesByValue();
                    }

                    playEffect(4, true);

                    break;

                case 18:
                    if (stepCount == 0)
                    {
                        GameData.messageLines[0] = "INFO";
                        GameData.messageLines[1] =
                                new StringBuffer()
                                    .append(GameData.pitchHistory[GameData.batterIndex])
                                    .append(" W ").append(
                                        GameData.balls - GameData.pitchHistory[GameData.batterIndex])
                                    .append(" L").toString();
                        GameData.messageLines[2] =
                                new StringBuffer().append(" ")
                                    .append(GameData.difficultyLevel).append("%")
                                    .toString();
                        GameData.messageLines[3] =
                                new StringBuffer().append("$")
                                    .append(formatMoney(GameData.stealCount))
                                    .toString();
                        GameData.messageLines[4] =
                                new StringBuffer()
                                    .append(Math.max(0, positionOf(GameData.batterIndex)))
                                    .append("").toString();
                        GameData.messageLines[5] = choices[108];
                        GameData.messageLines[6] = choices[109];
                        GameData.messageLines[7] = choices[110];
                        GameData.messageLines[8] = choices[111];
                        GameData.messageLines[9] =
                                new StringBuffer()
                                    .append(GameData.pitchHistory[GameData.batterIndex])
                                    .append(" W").toString();
                        GameData.messageLines[10] =
                                new StringBuffer()
                                    .append(GameData.balls - GameData.pitchHistory[GameData.batterIndex])
                                    .append(" L").toString();
                        GameData.messageLines[11] =
                                new StringBuffer()
                                    .append(GameData.balls == 0 ? 0
                                            : 100 * GameData.pitchHistory[GameData.batterIndex]
                                              / GameData.balls)
                                    .append("%").toString();
                    }

                    break;

                case 20:
                    if (stepCount == 0)
                    {
                        // The save happens only when logging is on, and always before the reload,
                        // so the load reads what was just written.
                        if (Screen.logEnabled)
                        {
                            GameData.saveGame(2, GameData.lastPitchResult);
                        }

                        GameData.loadGame(2, GameData.lastPitchResult);
                        GameData.pitchStyle[0] = GameData.batterIndex;
                        ballIndex = 0;
                        animTimer = 60;
                        canScroll = false;
                        canScrollDown = true;
                        errors = 0;
                        listOffset2 = 0;
                        gameFinished = false;
                        catchIndex = -1;
                        pitchSlotAlt = -1;
                        caughtStealing = -1;
                        listOffset = buildMenuItems(null, GameData.batterIndex, true, false,
                                true);
                    }

                    animTimer += 4;

                    break;

                case 40:
                case 41:
                    if (stepCount == 0)
                    {
                        stolenBases = 0;
                        resetAnimation();
                        int cash = 0;
                        int fame = 0;
                        int morale = 0;

                        if (screenState == 41)
                        {
                            switch (difficulty)
                            {
                                case 0:
                                    morale = RandomUtil.nextInRange(30, 45);
                                    message =
                                            new StringBuffer()
                                                .append("SUCCESS!!! |MORALE +")
                                                .append(morale).toString();

                                    break;

                                case 1:
                                    morale = RandomUtil.nextInRange(-20, -15);
                                    message =
                                            new StringBuffer()
                                                .append("FAIL.. |MORALE ")
                                                .append(morale).toString();

                                    break;

                                case 2:
                                    // A set tie flag adds 1 to cash and 2 to fame.
                                    cash = 1
                                            + (GameData.substitutionFlags[GameData.lastPitchType][1]
                                              ? 1 : 0);
                                    fame = RandomUtil.nextInRange(1, 3)
                                           + (GameData.substitutionFlags[GameData.lastPitchType][1]
                                             ? 2 : 0);
                                    morale = RandomUtil.nextInRange(-5, -3);
                                    message =
                                            new StringBuffer()
                                                .append("$ +")
                                                .append(cash)
                                                .append("K |FAME +")
                                                .append(fame)
                                                .append(" |MORALE ")
                                                .append(morale)
                                                .append("|*")
                                                .append(
                                                    GameData.substitutionFlags[GameData.lastPitchType][1]
                                                    ? "TIE EFFECT!!" : "")
                                                .toString();

                                    break;

                                case 3:
                                    cash = RandomUtil.nextInRange(4, 6)
                                           + (GameData.substitutionFlags[GameData.lastPitchType][2]
                                             ? 2 : 0);
                                    morale = -15;
                                    message =
                                            new StringBuffer()
                                                .append("$ +")
                                                .append(cash)
                                                .append("K |MORALE ")
                                                .append(-15)
                                                .append("|*")
                                                .append(
                                                    GameData.substitutionFlags[GameData.lastPitchType][2]
                                                    ? "SUNGLASSES EFFECT!!" : "")
                                                .toString();

                                    break;

                                case 4:
                                    cash = -1;
                                    fame = RandomUtil.nextInRange(5, 10)
                                           + (GameData.substitutionFlags[GameData.lastPitchType][3]
                                             ? 5 : 0);
                                    message =
                                            new StringBuffer()
                                                .append("$ ")
                                                .append(-1)
                                                .append("K |FAME +")
                                                .append(fame)
                                                .append("|*")
                                                .append(
                                                    GameData.substitutionFlags[GameData.lastPitchType][3]
                                                    ? "GOLDEN SHOVEL EFFECT!!"
                                                    : "").toString();

                                    break;
                            }

                            GameData.teamHits[GameData.lastPitchType] += cash;
                            GameData.teamRuns[GameData.lastPitchType] += fame;
                            GameData.morale[GameData.lastPitchType] += morale;
                            // Morale is clamped to 0..100 after the change, so large drops or
                            // gains cannot leave the range.
                            GameData.morale[GameData.lastPitchType] =
                                    Math.max(0, Math.min(100,
                                            GameData.morale[GameData.lastPitchType]));

                            // teamHits is capped at 9999 and teamRuns at 999 after the rewards are
                            // added.
                            if (GameData.teamHits[GameData.lastPitchType] > 9999)
                            {
                                GameData.teamHits[GameData.lastPitchType] = 9999;
                            }

                            if (GameData.teamRuns[GameData.lastPitchType] > 999)
                            {
                                GameData.teamRuns[GameData.lastPitchType] = 999;
                            }
                        }
                        else
                        {
                            int moraleDrop = RandomUtil.nextInRange(-15, -10);
                            // Flags 4..6 match pitchSelect 0..2. A set flag adds 3 to the gain and
                            // an effect note to the message.
                            int bonusGain = RandomUtil.nextInRange(5, 10)
                                            + (GameData.substitutionFlags[GameData.lastPitchType][4
                                                                   + pitchSelect]
                                              ? 3 : 0);
                            GameData.morale[GameData.lastPitchType] += moraleDrop;
                            GameData.morale[GameData.lastPitchType] =
                                    Math.max(0, Math.min(100,
                                            GameData.morale[GameData.lastPitchType]));

                            switch (pitchSelect)
                            {
                                case 0:
                                    if (GameData.lastPitchType == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|CONTROL +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][0] += bonusGain;
                                    }
                                    else
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|BATTING +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][0] += bonusGain;
                                    }

                                    break;

                                case 1:
                                    if (GameData.lastPitchType == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|SPEED +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][1] += bonusGain;
                                    }
                                    else
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append(" POWER +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][1] += bonusGain;
                                    }

                                    break;

                                case 2:
                                    if (GameData.lastPitchType == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|STAMINA +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][2] += bonusGain;
                                    }
                                    else
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|RUNNING +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameData.lineupOrder[GameData.lastPitchType][2] += bonusGain;
                                    }

                                    break;
                            }

                            if (GameData.substitutionFlags[GameData.lastPitchType][4 + pitchSelect])
                            {
                                // The effect name is choices[306 + pitchSelect] for team type 0
                                // and choices[309 + pitchSelect] otherwise.
                                message =
                                        new StringBuffer()
                                            .append(message)
                                            .append("|*")
                                            .append(
                                                choices[302
                                                        + (GameData.lastPitchType == 0 ? 4
                                                                : 7)
                                                        + pitchSelect])
                                            .append(" EFFECT!!")
                                            .toString();
                            }
                        }

                        // The team is marked active and saved under slot 16 whichever branch
                        // produced the rewards.
                        GameData.batterActive[GameData.lastPitchType] = true;
                        GameData.saveGame(16, GameData.lastPitchType);
                    }

                    if (stepCount < 30)
                    {
                        if (stepCount % 3 == 0)
                        {
                            stolenBases++;
                        }

                        if (stolenBases > 9)
                        {
                            stolenBases = 10;
                        }
                    }
                    else if (stepCount == 45)
                    {
                        addStat(32, 0, 0);
                    }

                    break;

                case 42:
                    if (stepCount == 0)
                    {
                        // A new empty eight-character input is made on each entry, so earlier text
                        // is dropped.
                        currentPlayer = new TextInput("", 8);
                    }

                    break;

                case 25:
                    if (stepCount == 0)
                    {
                        // Only entry from states 30, 2, 4 or 26 resets bonus. Other origins keep
                        // its previous value.
                        if (currentIndex == 30 || currentIndex == 2 || currentIndex == 4
                                || currentIndex == 26)
                        {
                            bonus = 0;
                        }

                        contractValue = 0;

                        // A positive detailSelect is carried into bonus once and then reset to 0,
                        // so re-entering this state does not apply it again.
                        if (detailSelect > 0)
                        {
                            bonus = detailSelect;
                            contractValue = awayScore;
                            detailSelect = 0;
                        }
                    }

                    if (!dialogOpen)
                    {
                        playEffect(4, true);
                    }

                    break;

                case 26:
                    if (stepCount == 0)
                    {
                        cursor = 0;
                        // The name input starts prefilled and limited to eight characters.
                        currentPlayer = new TextInput("PLAYER", 8);

                        for (int slot = 0; slot < 3; slot++)
                        {
                            // columnNames holds three headings per team type. Type 1 reads entries
                            // 3..5.
                            GameData.messageLines[slot] =
                                    columnNames[GameData.lastPitchType * 3 + slot];
                        }

                        setPitchLabels();
                        // The side-0 style is stored as this team type's selection.
                        GameData.selectedStyles[GameData.lastPitchType] = GameData.pitchStyle[0];
                    }

                    break;

                case 16:
                    if (stepCount == 0)
                    {
                        buildEntryList(0, 7);
                        // The page starts past the entries built for this list, offset by 4.
                        currentPage = 4 + entryCount;
                    }

                    break;

                case 85:
                    if (stepCount == 0)
                    {
                        // An empty profile name sends the player to name entry (state 100) before
                        // any load.
                        if (GameData.profileName.length() == 0)
                        {
                            selectedIndex = 100;
                        }
                        else
                        {
                            beginLoad(1);
                        }

                        // This extra increment, together with the one at the end of the method,
                        // moves stepCount off 0 right after beginLoad. Later frames then poll
                        // overlay.done instead of starting another load.
                        stepCount++;
                    }
                    else if (overlay.done)
                    {
                        // A quit request goes to state 15. Otherwise the stat action follows the
                        // menu choice and control returns to returnState.
                        if (Menu.quitRequested)
                        {
                            selectedIndex = 15;
                        }
                        else if (Menu.choice == 2)
                        {
                            addStat(50, 0, 0);
                            selectedIndex = returnState;
                        }
                        else
                        {
                            addStat(45, 0, 0);
                            selectedIndex = returnState;
                        }

                        clearLoading();
                    }

                    break;

                case 100:
                    if (stepCount == 0)
                    {
                        currentPlayer = new TextInput("", 8);
                    }

                    break;

                case 101:
                    if (stepCount == 0)
                    {
                        beginLoad(1);
                        // Same extra increment as state 85, so beginLoad runs once and later
                        // frames only poll the overlay.
                        stepCount++;
                    }
                    else if (overlay.done)
                    {
                        // A quit request here saves the game and menu progress, then goes to state
                        // 85. Choice 2 records the stat but sets no next state.
                        if (Menu.quitRequested)
                        {
                            GameData.saveGame(1, -1);
                            Menu.saveProgress(cursorY, confirmed);
                            selectedIndex = 85;
                        }
                        else if (Menu.choice == 2)
                        {
                            addStat(50, 0, 0);
                        }
                        else
                        {
                            addStat(45, 0, 0);
                            selectedIndex = returnState;
                        }

                        clearLoading();
                    }

                    break;

                case 27:
                    if (stepCount == 0)
                    {
                        rowIndex = 0;
                        contractValue = -1;
                        animTimer = 90;
                        gameFinished = false;

                        for (int slot = 0; slot < 3; slot++)
                        {
                            // Team type 1 reads choices 141..143, and any other type reads
                            // 138..140.
                            GameData.messageLines[slot] =
                                    choices[(GameData.lastPitchType == 1 ? 141 : 138)
                                            + slot];
                        }

                        for (int slot = 0; slot < 3; slot++)
                        {
                            textBuffer.setLength(0);

                            // An empty spot (-1) leaves the buffer empty, so that message line
                            // becomes an empty string.
                            if (GameData.lineupSpots[GameData.lastPitchType][slot] > -1)
                            {
                                // The choices index is 248 + (slot + type*3)*8 + spot. For
                                // example, type 1, slot 0, spot 2 gives 274.
                                textBuffer
                                    .append(
                                        choices[248
                                                + (slot + GameData.lastPitchType * 3)
                                                * 8
                                                + GameData.lineupSpots[GameData.lastPitchType][slot]]);
                                textBuffer.append(" ");
                                textBuffer
                                    .append(choices[296 + GameData.lastPitchType
                                                           * 3 + slot]);
                            }

                            GameData.messageLines[slot + 3] = textBuffer.toString();
                        }

                        GameData.messageLines[6] = GameData.teamNames[GameData.lastPitchType];

                        if (GameData.lastPitchType == 1)
                        {
                            textBuffer.setLength(0);
                            textBuffer.append(GameData.teamTimeouts[GameData.lastPitchType] + 1);
                            textBuffer.append(" ");
                            textBuffer.append(handLabels[GameData.leftHanded[1]
                                                                               ? 1
                                                                               : 0]);
                            GameData.messageLines[7] = textBuffer.toString();

                            int ratio;
                            // A ratio under 1000 is shown after "/." as a decimal fraction. 1000
                            // or more is shown as "1.00".
                            if ((ratio = computeRatio(GameData.homeStrikes,
                                    GameData.homePitches)) < 1000)
                            {
                                GameData.messageLines[8] =
                                        new StringBuffer()
                                            .append(Math.min(999, GameData.awayPitches))
                                            .append("/.")
                                            .append(Math.min(999, ratio))
                                            .toString();
                            }
                            else
                            {
                                GameData.messageLines[8] =
                                        new StringBuffer().append(Math.min(999,
                                                GameData.awayPitches)).append("/ 1.00")
                                            .toString();
                            }

                            GameData.messageLines[9] =
                                    new StringBuffer().append(GameData.homeFatigue)
                                        .append("RBI").toString();
                        }
                        else
                        {
                            textBuffer.setLength(0);
                            textBuffer
                                .append(pitchStyles[GameData.pitcherStarter ? 1
                                                                      : 0]);
                            GameData.messageLines[7] = textBuffer.toString();
                            GameData.messageLines[8] =
                                    formatEra(computeInningsRatio(
                                            GameData.pitcherInnings, GameData.pitcherEra));

                            // A pitcher with timeout value 4 shows saves. Any other value shows
                            // wins and losses, each capped at 999.
                            if (GameData.teamTimeouts[0] == 4)
                            {
                                GameData.messageLines[9] =
                                        new StringBuffer().append(
                                                Math.min(999, GameData.pitcherSaves))
                                            .append(" SAVE").toString();
                            }
                            else
                            {
                                GameData.messageLines[9] =
                                        new StringBuffer()
                                            .append(Math.min(999, GameData.pitcherWins))
                                            .append("W ").append(
                                                Math.min(999, GameData.pitcherLosses))
                                            .append("L").toString();
                            }
                        }

                        for (int slot = 0; slot < 3; slot++)
                        {
                            GameData.messageLines[10 + slot] =
                                    dialogLines[24 + GameData.lastPitchType * 3 + slot];
                            // Stat values are capped at 999 for display.
                            GameData.messageLines[13 + slot] =
                                    new StringBuffer()
                                        .append(Math
                                                .min(
                                                    999,
                                                    playerStatValue(
                                                            GameData.lastPitchType,
                                                            slot, true, true)))
                                        .append("").toString();
                        }

                        for (int slot = 0; slot < 7; slot++)
                        {
                            if (GameData.substitutionFlags[GameData.lastPitchType][slot])
                            {
                                // Each set flag writes its slot number at the position taken from
                                // bonusValues[224 + slot]. For slots above 3 with team type 1, 3
                                // is added to the value. Unset flags write -1.
                                entryRanks[bonusValues[224 + slot]] =
                                        slot
                                                + (slot > 3
                                                        && GameData.lastPitchType == 1 ? 3
                                                        : 0);
                            }
                            else
                            {
                                entryRanks[bonusValues[224 + slot]] = -1;
                            }
                        }
                    }

                    animTimer += 4;

                    break;

                case 28:
                    if (stepCount == 0)
                    {
                        buildEntryList(1, 1);
                        currentPage = 0;
                    }

                    break;

                case 203:
                    if (stepCount == 0)
                    {
                        playEffect(12, false);
                    }

                    break;

                case 29:
                    if (stepCount == 0)
                    {
                        buildEntryList(2, 5);
                        currentPage = 0;
                    }

                    break;

                case 30:
                    if (stepCount == 0)
                    {
                        if (GameData.lastPitchType == 0 && GameData.matchMode == 0)
                        {
                            int band;
                            // The thresholds are inclusive upper bounds. For example, inning -2
                            // falls in band 1 and inning 7 falls in band 5.
                            if (GameData.inningNumber <= -4)
                            {
                                band = 0;
                            }
                            else if (GameData.inningNumber <= -2)
                            {
                                band = 1;
                            }
                            else if (GameData.inningNumber <= 0)
                            {
                                band = 2;
                            }
                            else if (GameData.inningNumber <= 3)
                            {
                                band = 3;
                            }
                            else if (GameData.inningNumber <= 6)
                            {
                                band = 4;
                            }
                            else
                            {
                                band = 5;
                            }

                            // band is 0..5, so blinkTimer is 0..11. The even part comes from the
                            // inning band and the low bit is a coin flip.
                            blinkTimer =
                                    2 * band
                                            + (RandomUtil.nextInt(100) < 50 ? 1 : 0);

                            // balanceDelta is the divisor in the bar formulas below. Every
                            // non-zero branch here sets a magnitude of at least 4, so the division
                            // there is by a non-zero value.
                            if (GameData.inningNumber < 0)
                            {
                                balanceDelta = -4;
                            }
                            else if (GameData.inningNumber <= 3)
                            {
                                balanceDelta = 7;
                            }
                            else if (GameData.inningNumber <= 9)
                            {
                                balanceDelta = 11;
                            }
                            else if (GameData.inningNumber <= 14)
                            {
                                balanceDelta = 15;
                            }
                            else
                            {
                                balanceDelta = 20;
                            }
                        }
                        else
                        {
                            // Outside the first match mode, band is min(5, inning + 2). For
                            // example, inning 1 gives 3, so blinkTimer is 6 or 7.
                            blinkTimer =
                                    2
                                            * Math.min(5, GameData.inningNumber + 2)
                                            + (RandomUtil.nextInt(100) < 50 ? 1 : 0);

                            // Only inning 0 gives balanceDelta 0. That value selects the triangle
                            // animation, which avoids dividing by zero.
                            if (GameData.inningNumber < 0)
                            {
                                balanceDelta = -2;
                            }
                            else if (GameData.inningNumber > 0)
                            {
                                balanceDelta = 6;
                            }
                            else
                            {
                                balanceDelta = 0;
                            }
                        }

                        GameData.saveGame(16, GameData.lastPitchType);
                        Math.min(GameData.inningNumber, 3);
                        RandomUtil.nextInRange(0, 2);
                        // Forcing stepCount to 1 makes the bar animation below start at its first
                        // step in this same frame. The end-of-method increment then gives 2 on the
                        // next frame.
                        stepCount = 1;
                    }

                    // Bar animation over the first ten frames
                    if (stepCount <= 10)
                    {
                        if (balanceDelta > 0)
                        {
                            // The rising bar scales with |inningNumber| against balanceDelta and
                            // is capped at 43. For example, inning 2 gives delta 7, so at step 10
                            // the height is 44*2*10/10/7 = 12.
                            barHeight =
                                    Math.min(43,
                                            44 * Math.abs(GameData.inningNumber) * stepCount
                                                    / 10 / Math.abs(balanceDelta));
                        }
                        else if (balanceDelta < 0)
                        {
                            // The falling bar starts at 44 and shrinks. For example, inning -3
                            // gives delta -4, so at step 10 the height is 44 - 44*3*10/10/4 = 11.
                            barHeight =
                                    44 - 44 * Math.abs(GameData.inningNumber) * stepCount
                                            / 10 / Math.abs(balanceDelta);
                        }
                        else
                        {
                            // With no delta the bar rises and falls in a triangle: step 0 gives 0,
                            // step 5 gives 22, step 10 gives 0.
                            barHeight =
                                    44 * (5 - Math.abs(5 - stepCount)) / 10;
                        }
                    }

                    break;

                case 200:
                    // State 200 hands over to 201 in its first frame. 201 moves on to 202 once
                    // twenty frames have passed.
                    selectedIndex = 201;

                    break;

                case 201:
                    if (stepCount == 20)
                    {
                        selectedIndex = 202;
                    }

                    break;

                case 31:
                    if (stepCount == 0)
                    {
                        opponentIndex = 0;
                        animTimer = 100;
                        firstTime = true;
                    }

                    // firstTime makes this layout run once on entry, even though it lives outside
                    // the stepCount check.
                    if (firstTime)
                    {
                        firstTime = false;
                        rowIndex = -1;
                        contractValue = 0;

                        // The key is team type plus 2 when gameOver is set. Keys 2 and 3 share one
                        // layout, and that layout sets only the first two entries, leaving entry 2
                        // as it was.
                        switch (GameData.lastPitchType + (gameOver ? 1 : 0) * 2)
                        {
                            case 0:
                                entryRanks[0] = 211;
                                entryRanks[1] = 213;
                                entryRanks[2] = 209;

                                break;

                            case 1:
                                entryRanks[0] = 205;
                                entryRanks[1] = 207;
                                entryRanks[2] = 209;

                                break;

                            case 2:
                            case 3:
                                entryRanks[0] = 217;
                                entryRanks[1] = 215;

                                break;
                        }

                        // The entry at opponentIndex is raised by one over its base value to mark
                        // it as selected.
                        entryRanks[opponentIndex]++;
                    }

                    for (int slot = 0; slot < 3; slot++)
                    {
                        // -1 marks an empty lineup spot, and it is copied as -1 so nothing is
                        // drawn for it.
                        if (GameData.lineupSpots[GameData.lastPitchType][slot] != -1)
                        {
                            // Each team type has 24 values, each slot 8. For example, type 1, slot
                            // 2, spot 5 gives 24 + 16 + 5 = 45.
                            entryRanks[slot + 3] =
                                    GameData.lastPitchType * 24 + slot * 8
                                            + GameData.lineupSpots[GameData.lastPitchType][slot];
                        }
                        else
                        {
                            entryRanks[slot + 3] = -1;
                        }
                    }

                    animTimer += 4;

                    break;
            }
        }
        else
        {
            // When muted, no state logic runs and the frame only requests garbage collection.
            System.gc();
        }

        // stepCount and frameCounter advance only when neither paused nor muted. While paused,
        // stepCount stays 0, so every "stepCount == 0" setup block below runs again on each paused
        // frame, not once.
        if (!paused && !muted)
        {
            stepCount++;
            frameCounter++;
        }
    }
}
