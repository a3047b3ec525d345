import javax.microedition.lcdui.Graphics;
import java.util.Random;

public final class GameScreen2 extends BaseScreen {

    public int modeMenuCursor;
    public int rankingMode;
    final String numberLabels[] = {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    };
    final String pitcherRoles[] = {
        "STARTER", "RELIEF", "RELIEF"
    };
    final String handLabels[] = {
        "RIGHT", "LEFT"
    };
    final String pitchStyles[] = {
        "OVERHAND", "SIDEARM"
    };
    final String columnNames[] = {
        "NAME", "ROLE", "TYPE", "NAME", "ORDER", "TYPE"
    };
    private boolean ready;
    private Graphics graphics;
    /**
     * Start-up state. It immediately queues state 201.
     */
    public int screenState;
    public int previousState;
    /**
     * -1 means no transition is pending.
     */
    public int pendingState;
    int pageOfItem[];
    int itemOffset[];
    boolean paused;
    Screen canvas;//应用窗口
    public Menu overlay;
    public int centerX;
    public int centerY;
    public int menuTop;
    public int menuLeft;
    public int menuWidth;
    public int menuHeight;
    public int itemCount;
    public int visibleCount;
    public String titleText;
    public int titleX;
    public int titleY;
    public int limits[];
    public int savedCareerHubCursor;
    public int columnTops[];
    public int dialogOptionCount;
    public int strikes;
    public int outs;
    boolean pickingStadium;
    boolean canScroll;
    boolean canScrollDown;
    boolean actionPending;
    boolean detailShown;
    int tickerScroll;
    String menuLines[];
    /** Player id for each listed entry. */
    int entryIds[];
    /** Message id for each listed entry. */
    int entryTextIds[];
    int flags[];
    boolean subItemMode;
    int rankCursor;
    int occupancy;
    int topIndex;
    int animOffset;
    int dialAngle;
    int listLength;
    int listCursor;
    int notificationState;
    int bottomIndex;
    public StringBuffer textBuffer;
    public int currentPage;
    public int selectedRole;
    public int frameCounter;
    public boolean isElementIdle;
    public boolean dialogOpen;
    public boolean firstTime;
    public int rosterTopRows[];
    public int leagueHubCursor;
    public boolean groupRanking;
    int optionsCursor;
    int optionStep;
    public int balance;
    public int activityOutcome;
    public int stolenBases;
    public int tradeOwnSlot;
    public int dialogId;
    public int battingAverage;
    public int homeRuns;
    public int runsBattedIn;
    public int tradePlayerIds[];
    public TextInput textInput;
    public int contractValue;
    public int batterSalary;
    public int careerEndingLevel;
    public int itemPrice;
    public int careerHubCursor;
    public int shopSlot;
    public int trainingType;
    public int levelCap;
    public int matchCommentIndex;
    public int barHeight;
    public int cardRunning;
    public int homeScore;
    public int savedCareerHubWindowTop;
    public int batterScores[];
    public int cursor;
    public int earnedRunAverage;
    public boolean isActive;
    public boolean isCareerBatter;
    public boolean isCareerPitcher;
    public boolean isLeftHanded;
    public int pitcherIndex;
    public int batterIndex;
    public int runnerIndex;
    public int fielderIndex;
    public int teamIndex;
    public boolean showStats;
    public boolean showLineup;
    public boolean showRoster;
    public int rosterPage;
    public int rosterCursor;
    public int lineupCursor;
    public int lineupPage;
    public int statsPage;
    public int statsCursor;
    public int scrollOffset;
    public int scrollSpeed;
    public Sprite itemIconSprites[];
    /** Title background. */
    public Sprite backgroundImage;
    public Sprite menuSprite;
    public Sprite teamLogoSprite;
    public Sprite subItemSprite;
    /** Pitcher sprite drawn over the panel animations. */
    public Sprite pitcherImage;
    public Sprite batterImage;
    public Sprite runnerImage;
    public Sprite pitcherTeamRunnerImage;
    final int labelCount;
    final int labelBase;
    final int labelLimit;
    final int bufferSize;
    int boxBounds[];
    int boxCount;
    int iconId;
    public int bonusValueCount;
    int bonusValues[];
    String dialogLines[];
    int choiceTextCount;
    String choices[];
    public int selectionX;
    public int selectionY;
    public int selectionIndex;

    public GameScreen2(Screen screen) {
        // The screen starts in state 200, with no item selected (-1) until the player picks one.
        screenState = 200;
        pendingState = -1;
        // Page and offset tables share one capacity of 40 items, indexed in parallel.
        pageOfItem = new int[40];
        itemOffset = new int[40];
        int columnXs[] = {
            10, 78, 149
        };
        int columnWidths[] = {
            61, 64, 17
        };
        limits = new int[2];
        columnTops = new int[2];
        menuLines = new String[10];
        entryIds = new int[35];
        entryTextIds = new int[35];
        flags = new int[4];
        animOffset = 0;
        dialAngle = 0;
        // Both rosterTopRows start at 3; columnTops and tradePlayerIds hold two slots alike, one per side.
        rosterTopRows = (new int[]{
            3, 3
        });
        optionsCursor = 0;
        optionStep = 0;
        tradePlayerIds = new int[2];
        homeScore = 0;
        savedCareerHubWindowTop = 0;
        batterScores = new int[4];
        cursor = 0;
        // One label per fielding-data entry counted twice plus one, so the label range grows with
        // the data table; e.g. 10 entries give 21.
        labelCount = GameStore.leagueStats.length * 2 + 1;
        // Each later bound is stacked on the previous one, so labelBase, labelLimit and bufferSize
        // all shift together when labelCount changes.
        labelBase = 187 + labelCount;
        labelLimit = labelBase + 50;
        bufferSize = labelLimit + 50;
        boxBounds = new int[40];
        bonusValueCount = 231;
        choiceTextCount = 397;
        String digitLabels[] = {
            "0", "1", "2", "3"
        };
        int basePoints[][] = {
            {
                165, 266
            }, {
                205, 220
            }, {
                165, 179
            }, {
                124, 220
            }, {
                165, 266
            }
        };
        // The owning screen is kept for drawing and error logging, and a fresh overlay menu is
        // made for each game screen.
        canvas = screen;
        overlay = new Menu();
    }

    private void initScreen() {
        // Fills the log with its own indices so entry i starts as i; the byte cast wraps values
        // past 127 to negatives.
        for (int i = 0; i < GameStore.rosterPlayers.length; i++)
            GameStore.rosterPlayers[i] = (byte) i;

        // no saved data yet: reset both players and write defaults
        if (GameStore.loadGame(5, -1) == -1) {
            resetPlayer(0);
            resetPlayer(1);
            GameStore.saveGame(127, -1);
        }
        textBuffer = new StringBuffer();
        // Menu data is loaded before player data, and only after textBuffer exists, since later
        // steps may append to it.
        loadMenuData();
        loadPlayerData();
    }

    /**
     * Returns the nonzero inning total as soon as it appears and skips updateState for that call;
     * otherwise updates state and returns 0.
     */
    public final int handleKey(int i) {
        try {
            int result;
            if ((result = processKey(i)) != 0)
                return result;
            updateState();
        } catch (RuntimeException e) {
            Screen.showError((new StringBuffer()).append("MView:").append(e.toString()).toString());
        }
        return 0;
    }

    public int dialogSelection;

    public int menuRowCount;

    public String message;

    public int dialCursor;

    public int activeColumn;

    public int rosterSide;

    public int standingsTop;

    public int entryCount;

    int rowIndex;

    int countdown;

    int listTop;

    public int returnState;

    public boolean muted;

    public int teamEventChoice;

    public int tradeOwnIndex;

    public int tradePartnerIndex;

    public int tradeTeam;

    public int tradePrice;

    public int fameBarScale;

    public int pitcherSalary;

    // Per-frame update: runs the entry and animation logic of the current screen state.
    private void updateState()
    {
        // A pending transition (pendingState other than -1) goes to changeState before the
        // current state's logic runs this frame. -1 means nothing is pending.
        if (pendingState != -1)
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
                    if (BaseScreen.timer == 0)
                    {
                        tradeTeam = -1;

                        // Re-entering from state 22 keeps the previous dialCursor, detailShown
                        // and animOffset.
                        if (previousState != 22)
                        {
                            // The next team index wraps over 8 teams, so batter 7 is followed by
                            // 0.
                            dialCursor = (GameStore.leagueTeam + 1) % 8;
                            detailShown = false;
                            animOffset = 0;
                        }
                    }

                    break;

                case 24:
                    if (BaseScreen.timer == 0)
                    {
                        optionsCursor = 0;
                    }

                    break;

                case 5:
                    if (BaseScreen.timer == 0)
                    {
                        menuRowCount = 2;
                    }

                    playEffect(3, true);

                    break;

                case 4:
                    if (BaseScreen.timer == 0)
                    {
                        menuRowCount = 4;
                    }

                    playEffect(3, true);

                    break;

                case 2:
                    if (BaseScreen.timer == 0)
                    {
                        // The table index is 112 + min(15, runs/100), so it stays in 112..127 for
                        // non-negative runs. For example, 450 runs picks bonusValues[116].
                        int salary = bonusValues[112
                                        + Math.min(15,
                                                GameStore.careerFame[GameStore.careerSlot]
                                                / 100)];
                        GameStore.careerSalary[GameStore.careerSlot] = salary;
                        GameStore.careerMoney[GameStore.careerSlot] += salary;
                        GameStore.careerSeason[GameStore.careerSlot]++;
                        GameStore.careerSeasonGames[GameStore.careerSlot] = 0;

                        // careerMoney is capped at 9999 after the salary is added.
                        if (GameStore.careerMoney[GameStore.careerSlot] > 9999)
                        {
                            GameStore.careerMoney[GameStore.careerSlot] = 9999;
                        }

                        textBuffer.setLength(0);
                        textBuffer.append("WELL DONE.. YOUR SALARY IS $");
                        textBuffer.append(formatMoney(salary));
                        textBuffer.append(".");
                        message = textBuffer.toString();
                        // The salary, hit and energy updates are saved under slot 16 for this team
                        // before the message is shown.
                        GameStore.saveGame(16, GameStore.careerSlot);
                    }

                    break;

                case 3:
                    if (BaseScreen.timer == 0)
                    {
                        // Energy below 13 gives level 0, 13..15 gives level 1, and 16 or more
                        // gives level 2.
                        if (GameStore.careerSeason[GameStore.careerSlot] < 13)
                        {
                            careerEndingLevel = 0;
                        }
                        else if (GameStore.careerSeason[GameStore.careerSlot] < 16)
                        {
                            careerEndingLevel = 1;
                        }
                        else
                        {
                            careerEndingLevel = 2;
                        }

                        GameStore.careerCompleted = true;
                        GameStore.saveGame(1, -1);
                    }

                    // The counter wraps to 1, not 0. The timer == 0 block, which sets careerCompleted
                    // and saves, therefore never runs a second time while this state lasts.
                    if (BaseScreen.timer > 500)
                    {
                        BaseScreen.timer = 1;
                    }

                    break;

                case 6:
                    if (BaseScreen.timer == 0)
                    {
                        buildEntryList(0, 7);
                        currentPage = 0;
                    }

                    break;

                case 7:
                    if (BaseScreen.timer == 0)
                    {
                        // Entry from state 24 starts at level 3, and any other entry starts at 0.
                        optionsCursor = previousState == 24 ? 3 : 0;
                    }

                    break;

                case 8:
                    if (BaseScreen.timer == 0 && (previousState == 5 || previousState == 4))
                    {
                        int[] styles = GameStore.teamIds;
                        // styles aliases GameStore.teamIds, so both sides are cleared to -1.
                        GameStore.teamIds[1] = -1;
                        styles[0] = -1;
                    }

                    playEffect(13, true);

                    break;

                case 9:
                    if (BaseScreen.timer == 0)
                    {
                        // Returning from state 10 keeps the cursor, name editing and stadium
                        // choice as they were.
                        if (previousState != 10)
                        {
                            GameStore.firstBattingSide = 0;
                            pickingStadium = false;
                            GameStore.stadiumType = 0;
                        }

                        // countdown starts at 90 plus the byte width of the stadium label. Each
                        // later frame moves it 4 to the left while tickerScroll rises by 4.
                        countdown = 90
                                    + GameText
                                        .measureBytes(
                                            choices[16 + GameStore.stadiumType]
                                                .getBytes(), 0,
                                            choices[16 + GameStore.stadiumType].length());
                        tickerScroll = 90;
                    }
                    else
                    {
                        countdown -= 4;
                        tickerScroll += 4;
                    }

                    break;

                case 10:
                    if (BaseScreen.timer == 0)
                    {
                        int[] limits = this.limits;
                        if (GameStore.careerCompleted)
                            ;
                        limits[0] = 3;
                        int[] limits2 = this.limits;
                        if (GameStore.leagueChampionships > 0)
                            ;
                        limits2[1] = 3;
                        tickerScroll = 43;
                        setStatLabels();
                        canScroll = false;
                        canScrollDown = true;
                    }

                    tickerScroll += 4;

                    break;

                case 11:
                    if (BaseScreen.timer == 0)
                    {
                        actionPending = true;
                        canScroll = false;
                        canScrollDown = true;
                        GameStore.loadGame(6, GameStore.matchMode);
                    }

                    if (actionPending)
                    {
                        actionPending = false;
                        tickerScroll = 60;
                        if (GameStore.matchMode == 1)
                            ;
                        // The list is rebuilt only when actionPending is set. Setup sets it, so
                        // the first frame always builds.
                        listLength = buildMenuItems(GameStore.starChoices[rosterSide],
                                GameStore.teamIds[rosterSide], true, false, true);
                    }

                    tickerScroll += 4;

                    break;

                case 19:
                    if (BaseScreen.timer == 0)
                    {
                        // The player's team becomes side 0 of the matchup.
                        GameStore.teamIds[0] = GameStore.leagueTeam;
                        rosterSide = 0;
                        tickerScroll = 60;
                        actionPending = true;
                        canScroll = false;
                        canScrollDown = true;
                        detailShown = false;
                        listCursor = 0;
                        listTop = 0;
                        GameStore.loadGame(6, GameStore.matchMode);
                    }

                    if (actionPending)
                    {
                        actionPending = false;
                        listLength = buildMenuItems(null, GameStore.leagueTeam, true,
                                true, true);
                    }

                    tickerScroll += 4;

                    break;

                case 15:
                    if (BaseScreen.timer == 0)
                    {
                        rowIndex = 0;
                        canScroll = false;
                        canScrollDown = true;
                        GameStore.loadGame(7, -1);
                    }

                    break;

                case 12:
                    if (BaseScreen.timer == 0)
                    {
                        sortTeamRanking();

                        // Rank 1 pins the list at the top with upward scrolling off. Rank 8 pins
                        // it at slot 3 with downward scrolling off.
                        if (leagueRankOf(GameStore.leagueTeam) == 1)
                        {
                            standingsTop = 0;
                            canScroll = false;
                            canScrollDown = true;
                        }
                        else if (leagueRankOf(GameStore.leagueTeam) == 8)
                        {
                            standingsTop = 3;
                            canScroll = true;
                            canScrollDown = false;
                        }
                        else
                        {
                            // For middle ranks the list starts three rows above the batter,
                            // clamped to 0..3. For example, rank 5 gives standingsTop 2.
                            standingsTop = Math.min(3,
                                    Math.max(0, leagueRankOf(GameStore.leagueTeam) - 3));
                            canScroll = true;
                            canScrollDown = true;
                        }

                        // Each of the 8 ranked slots fills three message lines (wins, losses,
                        // percent), so textSlots needs 24 entries.
                        for (int slot = 0; slot < 8; slot++)
                        {
                            int team = GameStore.leagueRanking[slot];
                            GameStore.textSlots[slot * 3] =
                                    new StringBuffer()
                                            .append(GameStore.leagueWins[team])
                                            .append(" W").toString();
                            GameStore.textSlots[slot * 3 + 1] =
                                    new StringBuffer()
                                            .append(GameStore.leagueGamesPlayed
                                                    - GameStore.leagueWins[team])
                                            .append(" L").toString();
                            // With no games played (leagueGamesPlayed == 0) the percent shows 0 instead of
                            // dividing by zero.
                            GameStore.textSlots[slot * 3 + 2] =
                                    new StringBuffer().append(GameStore.leagueGamesPlayed == 0 ? 0
                                                    : 100 * GameStore.leagueWins[team]
                                                            / GameStore.leagueGamesPlayed)
                                            .append("%").toString();
                            entryIds[slot] = 78 + team;
                        }

                        // listCursor holds the batter's rank as a zero-based row.
                        listCursor = leagueRankOf(GameStore.leagueTeam) - 1;
                        GameStore.loadGame(6, GameStore.matchMode);
                    }

                    break;

                case 13:
                    if (BaseScreen.timer == 0)
                    {
                        pickLeagueOpponent(GameStore.leaguePhase);
                        entryIds[0] = 9 + GameStore.teamIds[0];
                        entryIds[1] = 9 + GameStore.teamIds[1];

                        for (int side = 0; side < 2; side++)
                        {
                            if (GameStore.leaguePhase == 0)
                            {
                                // Style 8 is outside the team indices 0..7 and shows as an
                                // all-star entry without a history lookup.
                                if (GameStore.teamIds[side] == 8)
                                {
                                    GameStore.textSlots[side * 3] = "-";
                                    GameStore.textSlots[side * 3 + 1] = "ALL STARS";
                                    GameStore.textSlots[side * 3 + 2] = "-";
                                }
                                else
                                {
                                    GameStore.textSlots[side * 3] =
                                            new StringBuffer().append(
                                                    GameStore.leagueWins[GameStore.teamIds[side]])
                                                .append(" W ").append(
                                                    GameStore.leagueGamesPlayed
                                                    - GameStore.leagueWins[GameStore.teamIds[side]])
                                                .append(" L").toString();
                                    GameStore.textSlots[side * 3 + 1] =
                                            new StringBuffer()
                                                .append(GameStore.leagueGamesPlayed == 0 ? 0
                                                        : 100
                                                          * GameStore.leagueWins[GameStore.teamIds[side]]
                                                          / GameStore.leagueGamesPlayed)
                                                .append("%").toString();
                                    GameStore.textSlots[side * 3 + 2] =
                                            new StringBuffer().append("RANK ")
                                                .append(
                                                    leagueRankOf(GameStore.teamIds[side]))
                                                .toString();
                                }
                            }
                            else
                            {
                                // In the other mode the two sides share head-to-head counts. Side
                                // 1 shows them with wins and losses swapped.
                                GameStore.textSlots[side * 3] =
                                        new StringBuffer()
                                            .append(side == 0 ? GameStore.seriesWins
                                                    : GameStore.seriesLosses)
                                            .append(" W ").append(
                                                side == 0 ? GameStore.seriesLosses : GameStore.seriesWins)
                                            .append(" L").toString();
                                GameStore.textSlots[side * 3 + 1] =
                                        new StringBuffer()
                                            .append(GameStore.seriesGames == 0 ? 0
                                                    : side == 0 ? 100
                                                                  * GameStore.seriesWins
                                                                  / GameStore.seriesGames
                                                            : 100 * GameStore.seriesLosses
                                                              / GameStore.seriesGames)
                                            .append("%").toString();
                                GameStore.textSlots[side * 3 + 2] =
                                        new StringBuffer().append("RANK ")
                                            .append(
                                                leagueRankOf(GameStore.teamIds[side]))
                                            .toString();
                            }
                        }
                    }

                    break;

                case 14:
                    if (BaseScreen.timer == 0)
                    {
                        for (int slot = 0; slot < 4; slot++)
                        {
                            entryIds[slot] = GameStore.playoffBracket[slot][0];
                            flags[slot] = GameStore.playoffBracket[slot][1];
                        }

                        GameStore.teamIds[0] = GameStore.leagueTeam;

                        // The scan goes from slot 3 down and takes the highest slot whose flag is
                        // 0 and whose team is not the player's. If none qualifies, teamIds[1]
                        // keeps its old value.
                        for (int slot = 3; slot >= 0; slot--)
                        {
                            if (GameStore.playoffBracket[slot][1] == 0
                                    && GameStore.playoffBracket[slot][0] != GameStore.teamIds[0])
                            {
                                GameStore.teamIds[1] =
                                        GameStore.playoffBracket[slot][0];

                                break;
                            }
                        }
                    }

                    break;

                case 22:
                    if (BaseScreen.timer == 0)
                    {
                        // The team picked in state 17 becomes side 1.
                        GameStore.teamIds[1] = tradeTeam;
                        rosterSide = 1;
                        tickerScroll = 60;
                        canScroll = false;
                        canScrollDown = true;
                        listCursor = 0;
                        listTop = 0;
                        detailShown = false;
                        // Building the list in the setup frame fixes its height for the rest of
                        // this state.
                        listLength = buildMenuItems(null, tradeTeam, true, false,
                                true);
                    }

                    tickerScroll += 4;

                    break;

                case 45:
                    if (BaseScreen.timer == 0)
                    {
                        stolenBases = 0;

                        if (teamEventChoice == 0)
                        {
                            message = "$-2K |MORALE +40";
                            GameStore.leagueMoney -= 2;
                            // leagueMorale is clamped to 0..100, and leagueMoney changes by the
                            // shown thousands.
                            GameStore.leagueMorale = Math.min(100,
                                    GameStore.leagueMorale + 40);
                        }
                        else if (teamEventChoice == 1)
                        {
                            message = "$+2K |MORALE +10";
                            GameStore.leagueMoney += 2;
                            GameStore.leagueMorale = Math.min(100,
                                    GameStore.leagueMorale + 10);
                        }
                        else if (teamEventChoice == 2)
                        {
                            message = "$+5K |MORALE -20";
                            GameStore.leagueMoney += 5;
                            GameStore.leagueMorale = Math.max(0,
                                    GameStore.leagueMorale - 20);
                        }

                        // The outcome is flagged and saved in the setup frame, before the count-up
                        // animation.
                        GameStore.leagueActionUsed = true;
                        GameStore.saveGame(2, -1);
                    }

                    // stolenBases rises on frames 0, 3, ... 27, which is ten steps, so it reaches
                    // the cap of 10 by frame 27.
                    if (BaseScreen.timer < 30)
                    {
                        if (BaseScreen.timer % 3 == 0)
                        {
                            stolenBases++;
                        }

                        if (stolenBases > 9)
                        {
                            stolenBases = 10;
                        }
                    }
                    else if (BaseScreen.timer == 45)
                    {
                        openDialog(19, 0, 0);
                    }

                    break;

                case 17:
                    if (BaseScreen.timer == 0)
                    {
                        // && binds tighter than ||. Each side checks one offer slot together
                        // with its own tradeOfferMade flag.
                        if (GameStore.leagueGamesPlayed == GameStore.tradeOfferGames[0] && !GameStore.tradeOfferMade[0]
                                || GameStore.leagueGamesPlayed == GameStore.tradeOfferGames[1] && !GameStore.tradeOfferMade[1])
                        {
                            // The offer draws from the trade log, which a new screen does not hold yet.
                            GameStore.loadGame(6, GameStore.matchMode);
                            // The offset 1..7 is never a multiple of 8, so for leagueTeam 0..7
                            // tradeTeam always names a team other than the batter's.
                            tradeTeam = (GameStore.leagueTeam + MathUtil.randomInRange(1, 7)) % 8;
                            int rollA = 0;
                            int rollB = 0;
                            int toSlot;
                            int fromSlot;

                            if (MathUtil.randomInt(100) < 50)
                            {
                                do
                                {
                                    tradeOwnSlot = MathUtil.randomInt(7);
                                    // Candidates lie in blocks of 7 starting at 110, one block per
                                    // team. For example, batter 2 draws 124..130.
                                    tradeOwnIndex = 110 + GameStore.leagueTeam * 7 + tradeOwnSlot;
                                    tradePartnerIndex = 110 + tradeTeam * 7
                                                    + MathUtil.randomInt(7);
                                    toSlot = fromPackedIndex(
                                            GameStore.rosterPlayers[toPackedIndex(tradeOwnIndex)]);
                                    fromSlot = fromPackedIndex(
                                            GameStore.rosterPlayers[toPackedIndex(tradePartnerIndex)]);
                                }
                                // The draw repeats until neither chosen index equals careerPlayerId[0],
                                // so that entry is never offered.
                                while (tradeOwnIndex == GameStore.careerPlayerId[0]
                                        || tradePartnerIndex == GameStore.careerPlayerId[0]);
                            }
                            else
                            {
                                do
                                {
                                    tradeOwnSlot = MathUtil.randomInt(9);
                                    // This branch uses blocks of 13 starting at 0, of which the
                                    // first 9 are drawn. For example, batter 2 draws 26..34.
                                    tradeOwnIndex = 0 + GameStore.leagueTeam * 13 + tradeOwnSlot;
                                    tradePartnerIndex = 0 + tradeTeam * 13
                                                    + MathUtil.randomInt(9);
                                    toSlot = fromPackedIndex(
                                            GameStore.rosterPlayers[toPackedIndex(tradeOwnIndex)]);
                                    fromSlot = fromPackedIndex(
                                            GameStore.rosterPlayers[toPackedIndex(tradePartnerIndex)]);
                                }
                                // The draw repeats until neither index equals careerPlayerId[1].
                                while (tradeOwnIndex == GameStore.careerPlayerId[1]
                                        || tradePartnerIndex == GameStore.careerPlayerId[1]);
                            }

                            loadPlayerCard(fromSlot);
                            // Indices below 110 come from the 13-wide blocks and take
                            // batterSalary. Indices from 110 up take pitcherSalary.
                            tradePrice = fromSlot < 110 ? batterSalary : pitcherSalary;
                            message =
                                    new StringBuffer()
                                        .append(dialogLines[16 + tradeTeam])
                                        .append("에서 ")
                                        .append(Screen.playerNameTable[fromSlot])
                                        .append(fromSlot < 110 ? "BATTER "
                                                : "PITCHER ")
                                        .append(Screen.playerNameTable[toSlot])
                                        .append(toSlot < 110 ? "BATTER " : "PITCHER ")
                                        .append(
                                            "트레이드를 요청하였습니다. Salary:").append(
                                            tradePrice).append("K 응하시겠습니까?")
                                        .toString();
                            openDialog(40, 2, 1);

                            // Only the offer slot that matched is marked in tradeOfferMade, so this offer
                            // fires once per slot. If both slots match, only slot 0 is marked.
                            if (GameStore.leagueGamesPlayed == GameStore.tradeOfferGames[0])
                            {
                                GameStore.tradeOfferMade[0] = true;
                            }
                            else
                            {
                                GameStore.tradeOfferMade[1] = true;
                            }

                            GameStore.saveGame(2, -1);
                        }

                        // The sort runs whether or not an offer was made, so rank lookups on this
                        // screen see current order.
                        sortTeamRanking();
                    }

                    playEffect(4, true);

                    break;

                case 18:
                    if (BaseScreen.timer == 0)
                    {
                        GameStore.textSlots[0] = "INFO";
                        GameStore.textSlots[1] =
                                new StringBuffer()
                                    .append(GameStore.leagueWins[GameStore.leagueTeam])
                                    .append(" W ").append(
                                        GameStore.leagueGamesPlayed - GameStore.leagueWins[GameStore.leagueTeam])
                                    .append(" L").toString();
                        GameStore.textSlots[2] =
                                new StringBuffer().append(" ")
                                    .append(GameStore.leagueMorale).append("%")
                                    .toString();
                        GameStore.textSlots[3] =
                                new StringBuffer().append("$")
                                    .append(formatMoney(GameStore.leagueMoney))
                                    .toString();
                        GameStore.textSlots[4] =
                                new StringBuffer()
                                    .append(Math.max(0, leagueRankOf(GameStore.leagueTeam)))
                                    .append("").toString();
                        GameStore.textSlots[5] = choices[108];
                        GameStore.textSlots[6] = choices[109];
                        GameStore.textSlots[7] = choices[110];
                        GameStore.textSlots[8] = choices[111];
                        GameStore.textSlots[9] =
                                new StringBuffer()
                                    .append(GameStore.leagueWins[GameStore.leagueTeam])
                                    .append(" W").toString();
                        GameStore.textSlots[10] =
                                new StringBuffer()
                                    .append(GameStore.leagueGamesPlayed - GameStore.leagueWins[GameStore.leagueTeam])
                                    .append(" L").toString();
                        GameStore.textSlots[11] =
                                new StringBuffer()
                                    .append(GameStore.leagueGamesPlayed == 0 ? 0
                                            : 100 * GameStore.leagueWins[GameStore.leagueTeam]
                                              / GameStore.leagueGamesPlayed)
                                    .append("%").toString();
                    }

                    break;

                case 20:
                    if (BaseScreen.timer == 0)
                    {
                        // The save happens only when logging is on, and always before the reload,
                        // so the load reads what was just written.
                        if (Screen.cheatActivated)
                        {
                            GameStore.saveGame(2, GameStore.matchMode);
                        }

                        GameStore.loadGame(2, GameStore.matchMode);
                        GameStore.teamIds[0] = GameStore.leagueTeam;
                        rosterSide = 0;
                        tickerScroll = 60;
                        canScroll = false;
                        canScrollDown = true;
                        listCursor = 0;
                        listTop = 0;
                        detailShown = false;
                        tradeTeam = -1;
                        tradePartnerIndex = -1;
                        tradeOwnIndex = -1;
                        listLength = buildMenuItems(null, GameStore.leagueTeam, true, false,
                                true);
                    }

                    tickerScroll += 4;

                    break;

                case 40:
                case 41:
                    if (BaseScreen.timer == 0)
                    {
                        stolenBases = 0;
                        resetAnimation();
                        int cash = 0;
                        int fame = 0;
                        int morale = 0;

                        if (screenState == 41)
                        {
                            switch (activityOutcome)
                            {
                                case 0:
                                    morale = MathUtil.randomInRange(30, 45);
                                    message =
                                            new StringBuffer()
                                                .append("SUCCESS!!! |MORALE +")
                                                .append(morale).toString();

                                    break;

                                case 1:
                                    morale = MathUtil.randomInRange(-20, -15);
                                    message =
                                            new StringBuffer()
                                                .append("FAIL.. |MORALE ")
                                                .append(morale).toString();

                                    break;

                                case 2:
                                    // A set tie flag adds 1 to cash and 2 to fame.
                                    cash = 1
                                            + (GameStore.ownedSubItems[GameStore.careerSlot][1]
                                              ? 1 : 0);
                                    fame = MathUtil.randomInRange(1, 3)
                                           + (GameStore.ownedSubItems[GameStore.careerSlot][1]
                                             ? 2 : 0);
                                    morale = MathUtil.randomInRange(-5, -3);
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
                                                    GameStore.ownedSubItems[GameStore.careerSlot][1]
                                                    ? "TIE EFFECT!!" : "")
                                                .toString();

                                    break;

                                case 3:
                                    cash = MathUtil.randomInRange(4, 6)
                                           + (GameStore.ownedSubItems[GameStore.careerSlot][2]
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
                                                    GameStore.ownedSubItems[GameStore.careerSlot][2]
                                                    ? "SUNGLASSES EFFECT!!" : "")
                                                .toString();

                                    break;

                                case 4:
                                    cash = -1;
                                    fame = MathUtil.randomInRange(5, 10)
                                           + (GameStore.ownedSubItems[GameStore.careerSlot][3]
                                             ? 5 : 0);
                                    message =
                                            new StringBuffer()
                                                .append("$ ")
                                                .append(-1)
                                                .append("K |FAME +")
                                                .append(fame)
                                                .append("|*")
                                                .append(
                                                    GameStore.ownedSubItems[GameStore.careerSlot][3]
                                                    ? "GOLDEN SHOVEL EFFECT!!"
                                                    : "").toString();

                                    break;
                            }

                            GameStore.careerMoney[GameStore.careerSlot] += cash;
                            GameStore.careerFame[GameStore.careerSlot] += fame;
                            GameStore.careerMorale[GameStore.careerSlot] += morale;
                            // Morale is clamped to 0..100 after the change, so large drops or
                            // gains cannot leave the range.
                            GameStore.careerMorale[GameStore.careerSlot] =
                                    Math.max(0, Math.min(100,
                                            GameStore.careerMorale[GameStore.careerSlot]));

                            // careerMoney is capped at 9999 and careerFame at 999 after the rewards are
                            // added.
                            if (GameStore.careerMoney[GameStore.careerSlot] > 9999)
                            {
                                GameStore.careerMoney[GameStore.careerSlot] = 9999;
                            }

                            if (GameStore.careerFame[GameStore.careerSlot] > 999)
                            {
                                GameStore.careerFame[GameStore.careerSlot] = 999;
                            }
                        }
                        else
                        {
                            int moraleDrop = MathUtil.randomInRange(-15, -10);
                            // Flags 4..6 match trainingType 0..2. A set flag adds 3 to the gain and
                            // an effect note to the message.
                            int bonusGain = MathUtil.randomInRange(5, 10)
                                            + (GameStore.ownedSubItems[GameStore.careerSlot][4
                                                                   + trainingType]
                                              ? 3 : 0);
                            GameStore.careerMorale[GameStore.careerSlot] += moraleDrop;
                            GameStore.careerMorale[GameStore.careerSlot] =
                                    Math.max(0, Math.min(100,
                                            GameStore.careerMorale[GameStore.careerSlot]));

                            switch (trainingType)
                            {
                                case 0:
                                    if (GameStore.careerSlot == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|CONTROL +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameStore.careerAbilities[GameStore.careerSlot][0] += bonusGain;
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
                                        GameStore.careerAbilities[GameStore.careerSlot][0] += bonusGain;
                                    }

                                    break;

                                case 1:
                                    if (GameStore.careerSlot == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|SPEED +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameStore.careerAbilities[GameStore.careerSlot][1] += bonusGain;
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
                                        GameStore.careerAbilities[GameStore.careerSlot][1] += bonusGain;
                                    }

                                    break;

                                case 2:
                                    if (GameStore.careerSlot == 0)
                                    {
                                        message =
                                                new StringBuffer()
                                                    .append("MORALE ")
                                                    .append(moraleDrop)
                                                    .append("|STAMINA +")
                                                    .append(bonusGain)
                                                    .toString();
                                        GameStore.careerAbilities[GameStore.careerSlot][2] += bonusGain;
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
                                        GameStore.careerAbilities[GameStore.careerSlot][2] += bonusGain;
                                    }

                                    break;
                            }

                            if (GameStore.ownedSubItems[GameStore.careerSlot][4 + trainingType])
                            {
                                // The effect name is choices[306 + trainingType] for team type 0
                                // and choices[309 + trainingType] otherwise.
                                message =
                                        new StringBuffer()
                                            .append(message)
                                            .append("|*")
                                            .append(
                                                choices[302
                                                        + (GameStore.careerSlot == 0 ? 4
                                                                : 7)
                                                        + trainingType])
                                            .append(" EFFECT!!")
                                            .toString();
                            }
                        }

                        // The team is marked active and saved under slot 16 whichever branch
                        // produced the rewards.
                        GameStore.careerActionUsed[GameStore.careerSlot] = true;
                        GameStore.saveGame(16, GameStore.careerSlot);
                    }

                    if (BaseScreen.timer < 30)
                    {
                        if (BaseScreen.timer % 3 == 0)
                        {
                            stolenBases++;
                        }

                        if (stolenBases > 9)
                        {
                            stolenBases = 10;
                        }
                    }
                    else if (BaseScreen.timer == 45)
                    {
                        openDialog(32, 0, 0);
                    }

                    break;

                case 42:
                    if (BaseScreen.timer == 0)
                    {
                        // A new empty eight-character input is made on each entry, so earlier text
                        // is dropped.
                        textInput = new TextInput("", 8);
                    }

                    break;

                case 25:
                    if (BaseScreen.timer == 0)
                    {
                        // Only entry from states 30, 2, 4 or 26 resets careerHubCursor. Other origins keep
                        // its previous value.
                        if (previousState == 30 || previousState == 2 || previousState == 4
                                || previousState == 26)
                        {
                            careerHubCursor = 0;
                        }

                        contractValue = 0;

                        // A positive savedCareerHubCursor is carried into careerHubCursor once and then reset to 0,
                        // so re-entering this state does not apply it again.
                        if (savedCareerHubCursor > 0)
                        {
                            careerHubCursor = savedCareerHubCursor;
                            contractValue = savedCareerHubWindowTop;
                            savedCareerHubCursor = 0;
                        }
                    }

                    if (!dialogOpen)
                    {
                        playEffect(4, true);
                    }

                    break;

                case 26:
                    if (BaseScreen.timer == 0)
                    {
                        cursor = 0;
                        // The name input starts prefilled and limited to eight characters.
                        textInput = new TextInput("PLAYER", 8);

                        for (int slot = 0; slot < 3; slot++)
                        {
                            // columnNames holds three headings per team type. Type 1 reads entries
                            // 3..5.
                            GameStore.textSlots[slot] =
                                    columnNames[GameStore.careerSlot * 3 + slot];
                        }

                        setCareerPlayerLabels();
                        // The side-0 style is stored as this team type's selection.
                        GameStore.careerTeam[GameStore.careerSlot] = GameStore.teamIds[0];
                    }

                    break;

                case 16:
                    if (BaseScreen.timer == 0)
                    {
                        buildEntryList(0, 7);
                        // The page starts past the entries built for this list, offset by 4.
                        currentPage = 4 + entryCount;
                    }

                    break;

                case 85:
                    if (BaseScreen.timer == 0)
                    {
                        // An empty profile name sends the player to name entry (state 100) before
                        // any load.
                        if (GameStore.userName.length() == 0)
                        {
                            pendingState = 100;
                        }
                        else
                        {
                            beginLoad(1);
                        }

                        // This extra increment, together with the one at the end of the method,
                        // moves the timer off 0 right after beginLoad. Later frames then poll
                        // Menu.done instead of starting another load.
                        BaseScreen.timer++;
                    }
                    else if (Menu.done)
                    {
                        // A successful job (checkOk) goes to state 15. Otherwise the dialog follows
                        // checkResult and control returns to returnState.
                        if (Menu.checkOk)
                        {
                            pendingState = 15;
                        }
                        else if (Menu.checkResult == 2)
                        {
                            openDialog(50, 0, 0);
                            pendingState = returnState;
                        }
                        else
                        {
                            openDialog(45, 0, 0);
                            pendingState = returnState;
                        }

                        clearLoading();
                    }

                    break;

                case 100:
                    if (BaseScreen.timer == 0)
                    {
                        textInput = new TextInput("", 8);
                    }

                    break;

                case 101:
                    if (BaseScreen.timer == 0)
                    {
                        beginLoad(1);
                        // Same extra increment as state 85, so beginLoad runs once and later
                        // frames only poll the overlay.
                        BaseScreen.timer++;
                    }
                    else if (Menu.done)
                    {
                        // A free name (checkOk) here saves the game and sets the ranking mode, then
                        // goes to state 85. checkResult 2 opens dialog 50 but sets no next state.
                        if (Menu.checkOk)
                        {
                            GameStore.saveGame(1, -1);
                            Menu.setMode(rankingMode, groupRanking);
                            pendingState = 85;
                        }
                        else if (Menu.checkResult == 2)
                        {
                            openDialog(50, 0, 0);
                        }
                        else
                        {
                            openDialog(45, 0, 0);
                            pendingState = returnState;
                        }

                        clearLoading();
                    }

                    break;

                case 27:
                    if (BaseScreen.timer == 0)
                    {
                        rowIndex = 0;
                        contractValue = -1;
                        tickerScroll = 90;
                        detailShown = false;

                        for (int slot = 0; slot < 3; slot++)
                        {
                            // Team type 1 reads choices 141..143, and any other type reads
                            // 138..140.
                            GameStore.textSlots[slot] =
                                    choices[(GameStore.careerSlot == 1 ? 141 : 138)
                                            + slot];
                        }

                        for (int slot = 0; slot < 3; slot++)
                        {
                            textBuffer.setLength(0);

                            // An empty spot (-1) leaves the buffer empty, so that message line
                            // becomes an empty string.
                            if (GameStore.equippedItems[GameStore.careerSlot][slot] > -1)
                            {
                                // The choices index is 248 + (slot + type*3)*8 + spot. For
                                // example, type 1, slot 0, spot 2 gives 274.
                                textBuffer
                                    .append(
                                        choices[248
                                                + (slot + GameStore.careerSlot * 3)
                                                * 8
                                                + GameStore.equippedItems[GameStore.careerSlot][slot]]);
                                textBuffer.append(" ");
                                textBuffer
                                    .append(choices[296 + GameStore.careerSlot
                                                           * 3 + slot]);
                            }

                            GameStore.textSlots[slot + 3] = textBuffer.toString();
                        }

                        GameStore.textSlots[6] = GameStore.careerPlayerName[GameStore.careerSlot];

                        if (GameStore.careerSlot == 1)
                        {
                            textBuffer.setLength(0);
                            textBuffer.append(GameStore.careerPlayerSlot[GameStore.careerSlot] + 1);
                            textBuffer.append(" ");
                            textBuffer.append(handLabels[GameStore.careerLeftHanded[1]
                                                                               ? 1
                                                                               : 0]);
                            GameStore.textSlots[7] = textBuffer.toString();

                            int ratio;
                            // A ratio under 1000 is shown after "/." as a decimal fraction. 1000
                            // or more is shown as "1.00".
                            if ((ratio = computeRatio(GameStore.batterHits,
                                    GameStore.batterAtBats)) < 1000)
                            {
                                GameStore.textSlots[8] =
                                        new StringBuffer()
                                            .append(Math.min(999, GameStore.batterHomeRuns))
                                            .append("/.")
                                            .append(Math.min(999, ratio))
                                            .toString();
                            }
                            else
                            {
                                GameStore.textSlots[8] =
                                        new StringBuffer().append(Math.min(999,
                                                GameStore.batterHomeRuns)).append("/ 1.00")
                                            .toString();
                            }

                            GameStore.textSlots[9] =
                                    new StringBuffer().append(GameStore.batterRunsBattedIn)
                                        .append("RBI").toString();
                        }
                        else
                        {
                            textBuffer.setLength(0);
                            textBuffer
                                .append(pitchStyles[GameStore.careerSidearm ? 1
                                                                      : 0]);
                            GameStore.textSlots[7] = textBuffer.toString();
                            GameStore.textSlots[8] =
                                    formatEra(computeInningsRatio(
                                            GameStore.pitcherRunsAllowed, GameStore.pitcherOuts));

                            // A pitcher with timeout value 4 shows saves. Any other value shows
                            // wins and losses, each capped at 999.
                            if (GameStore.careerPlayerSlot[0] == 4)
                            {
                                GameStore.textSlots[9] =
                                        new StringBuffer().append(
                                                Math.min(999, GameStore.pitcherSaves))
                                            .append(" SAVE").toString();
                            }
                            else
                            {
                                GameStore.textSlots[9] =
                                        new StringBuffer()
                                            .append(Math.min(999, GameStore.pitcherWins))
                                            .append("W ").append(
                                                Math.min(999, GameStore.pitcherLosses))
                                            .append("L").toString();
                            }
                        }

                        for (int slot = 0; slot < 3; slot++)
                        {
                            GameStore.textSlots[10 + slot] =
                                    dialogLines[24 + GameStore.careerSlot * 3 + slot];
                            // Stat values are capped at 999 for display.
                            GameStore.textSlots[13 + slot] =
                                    new StringBuffer()
                                        .append(Math
                                                .min(
                                                    999,
                                                    playerStatValue(
                                                            GameStore.careerSlot,
                                                            slot, true, true)))
                                        .append("").toString();
                        }

                        for (int slot = 0; slot < 7; slot++)
                        {
                            if (GameStore.ownedSubItems[GameStore.careerSlot][slot])
                            {
                                // Each set flag writes its slot number at the position taken from
                                // bonusValues[224 + slot]. For slots above 3 with team type 1, 3
                                // is added to the value. Unset flags write -1.
                                entryIds[bonusValues[224 + slot]] =
                                        slot
                                                + (slot > 3
                                                        && GameStore.careerSlot == 1 ? 3
                                                        : 0);
                            }
                            else
                            {
                                entryIds[bonusValues[224 + slot]] = -1;
                            }
                        }
                    }

                    tickerScroll += 4;

                    break;

                case 28:
                    if (BaseScreen.timer == 0)
                    {
                        buildEntryList(1, 1);
                        currentPage = 0;
                    }

                    break;

                case 203:
                    if (BaseScreen.timer == 0)
                    {
                        playEffect(12, false);
                    }

                    break;

                case 29:
                    if (BaseScreen.timer == 0)
                    {
                        buildEntryList(2, 5);
                        currentPage = 0;
                    }

                    break;

                case 30:
                    if (BaseScreen.timer == 0)
                    {
                        if (GameStore.careerSlot == 0 && GameStore.pitcherRole == 0)
                        {
                            int band;
                            // The thresholds are inclusive upper bounds. For example, inning -2
                            // falls in band 1 and inning 7 falls in band 5.
                            if (GameStore.fameChange <= -4)
                            {
                                band = 0;
                            }
                            else if (GameStore.fameChange <= -2)
                            {
                                band = 1;
                            }
                            else if (GameStore.fameChange <= 0)
                            {
                                band = 2;
                            }
                            else if (GameStore.fameChange <= 3)
                            {
                                band = 3;
                            }
                            else if (GameStore.fameChange <= 6)
                            {
                                band = 4;
                            }
                            else
                            {
                                band = 5;
                            }

                            // band is 0..5, so matchCommentIndex is 0..11. The even part comes from the
                            // inning band and the low bit is a coin flip.
                            matchCommentIndex =
                                    2 * band
                                            + (MathUtil.randomInt(100) < 50 ? 1 : 0);

                            // fameBarScale is the divisor in the bar formulas below. Every
                            // non-zero branch here sets a magnitude of at least 4, so the division
                            // there is by a non-zero value.
                            if (GameStore.fameChange < 0)
                            {
                                fameBarScale = -4;
                            }
                            else if (GameStore.fameChange <= 3)
                            {
                                fameBarScale = 7;
                            }
                            else if (GameStore.fameChange <= 9)
                            {
                                fameBarScale = 11;
                            }
                            else if (GameStore.fameChange <= 14)
                            {
                                fameBarScale = 15;
                            }
                            else
                            {
                                fameBarScale = 20;
                            }
                        }
                        else
                        {
                            // Outside the first match mode, band is min(5, inning + 2). For
                            // example, inning 1 gives 3, so matchCommentIndex is 6 or 7.
                            matchCommentIndex =
                                    2
                                            * Math.min(5, GameStore.fameChange + 2)
                                            + (MathUtil.randomInt(100) < 50 ? 1 : 0);

                            // Only inning 0 gives fameBarScale 0. That value selects the triangle
                            // animation, which avoids dividing by zero.
                            if (GameStore.fameChange < 0)
                            {
                                fameBarScale = -2;
                            }
                            else if (GameStore.fameChange > 0)
                            {
                                fameBarScale = 6;
                            }
                            else
                            {
                                fameBarScale = 0;
                            }
                        }

                        GameStore.saveGame(16, GameStore.careerSlot);
                        Math.min(GameStore.fameChange, 3);
                        MathUtil.randomInRange(0, 2);
                        // Forcing the timer to 1 makes the bar animation below start at its first
                        // step in this same frame. The end-of-method increment then gives 2 on the
                        // next frame.
                        BaseScreen.timer = 1;
                    }

                    // Bar animation over the first ten frames
                    if (BaseScreen.timer <= 10)
                    {
                        if (fameBarScale > 0)
                        {
                            // The rising bar scales with |fameChange| against fameBarScale and
                            // is capped at 43. For example, inning 2 gives delta 7, so at step 10
                            // the height is 44*2*10/10/7 = 12.
                            barHeight =
                                    Math.min(43,
                                            44 * Math.abs(GameStore.fameChange) * BaseScreen.timer
                                                    / 10 / Math.abs(fameBarScale));
                        }
                        else if (fameBarScale < 0)
                        {
                            // The falling bar starts at 44 and shrinks. For example, inning -3
                            // gives delta -4, so at step 10 the height is 44 - 44*3*10/10/4 = 11.
                            barHeight =
                                    44 - 44 * Math.abs(GameStore.fameChange) * BaseScreen.timer
                                            / 10 / Math.abs(fameBarScale);
                        }
                        else
                        {
                            // With no delta the bar rises and falls in a triangle: step 0 gives 0,
                            // step 5 gives 22, step 10 gives 0.
                            barHeight =
                                    44 * (5 - Math.abs(5 - BaseScreen.timer)) / 10;
                        }
                    }

                    break;

                case 200:
                    // State 200 hands over to 201 in its first frame. 201 moves on to 202 once
                    // twenty frames have passed.
                    pendingState = 201;

                    break;

                case 201:
                    if (BaseScreen.timer == 20)
                    {
                        pendingState = 202;
                    }

                    break;

                case 31:
                    if (BaseScreen.timer == 0)
                    {
                        shopSlot = 0;
                        tickerScroll = 100;
                        firstTime = true;
                    }

                    // firstTime makes this layout run once on entry, even though it lives outside
                    // the timer check.
                    if (firstTime)
                    {
                        firstTime = false;
                        rowIndex = -1;
                        contractValue = 0;

                        // The key is team type plus 2 when subItemMode is set. Keys 2 and 3 share one
                        // layout, and that layout sets only the first two entries, leaving entry 2
                        // as it was.
                        switch (GameStore.careerSlot + (subItemMode ? 1 : 0) * 2)
                        {
                            case 0:
                                entryIds[0] = 211;
                                entryIds[1] = 213;
                                entryIds[2] = 209;

                                break;

                            case 1:
                                entryIds[0] = 205;
                                entryIds[1] = 207;
                                entryIds[2] = 209;

                                break;

                            case 2:
                            case 3:
                                entryIds[0] = 217;
                                entryIds[1] = 215;

                                break;
                        }

                        // The entry at shopSlot is raised by one over its base value to mark
                        // it as selected.
                        entryIds[shopSlot]++;
                    }

                    for (int slot = 0; slot < 3; slot++)
                    {
                        // -1 marks an empty lineup spot, and it is copied as -1 so nothing is
                        // drawn for it.
                        if (GameStore.equippedItems[GameStore.careerSlot][slot] != -1)
                        {
                            // Each team type has 24 values, each slot 8. For example, type 1, slot
                            // 2, spot 5 gives 24 + 16 + 5 = 45.
                            entryIds[slot + 3] =
                                    GameStore.careerSlot * 24 + slot * 8
                                            + GameStore.equippedItems[GameStore.careerSlot][slot];
                        }
                        else
                        {
                            entryIds[slot + 3] = -1;
                        }
                    }

                    tickerScroll += 4;

                    break;
            }
        }
        else
        {
            // When muted, no state logic runs and the frame only requests garbage collection.
            System.gc();
        }

        // The timer and frameCounter advance only when neither paused nor muted. While paused,
        // the timer stays 0, so every "timer == 0" setup block below runs again on each paused
        // frame, not once.
        if (!paused && !muted)
        {
            BaseScreen.timer++;
            frameCounter++;
        }
    }

    // Game screen: changes between states and handles the keys of the menus and dialogs.

    // Switch to the pending state.
    private void changeState()
    {
        exitState();
        // previousState now holds the state being left; enterState reads it to decide whether
        // sprites must be reloaded.
        previousState = screenState;    // remember where we came from
        
        // Take the pending state only after exitState has run for the old one, so the old state's
        // releases happen before the new state's loads.
        screenState = pendingState;
        // Clear the request so the same change is not taken again on the next check; -1 means
        // nothing is pending.
        pendingState = -1;
        // Restart the per-state tick counter; state 30 ignores confirmation until it passes 10, so
        // this reset also rearms that delay.
        BaseScreen.timer = 0;
        // Start each state with renderer 0, whatever the previous state had selected.
        GameText.selectRenderer(0);
        // Enter the new state last, so it sees the new screenState and the remembered
        // previousState.
        enterState();
    }
    
    public int mainMenuCursor;
    public int cursorRow;
    public int resetCareerSlot;
    public boolean returnToShop;
    public int choiceCount;
    public int chosenItem;
    public int upgradeStep;
    public int teamPage;

    // Called once when entering a new state. Loads the sprites the state needs.
    private void enterState()
    {
        if (graphics != null) UiRenderer.setGraphics(graphics);
        // First pass: states 8, 17 and 25 stop running effects on entry, whatever state came
        // before.
        switch (screenState)
        {
        case 8:
        case 17:
        case 25:
            stopSound();
            break;
        }
        
        // Second pass: per-state setup. States missing from both switches need nothing on entry.
        switch (screenState)
        {
        case 200:
            break;
        case 201:
            break;
        case 203:
            // Centre the first frame of the background sprite. For example, a 240x320 screen and a
            // 200x100 frame give an offset of (20, 110). The sprite must already be loaded on
            // entry to 203, or this dereference fails.
            centerX = (Screen.screenWidth - backgroundImage.widths[0]) / 2;
            centerY = (Screen.screenHeight - backgroundImage.heights[0]) / 2;
            break;
        case 30:
        case 13:
        case 14:
        case 12:
        case 17:
        case 1:
            // Load only when the lineup sprite is missing, so moving between these menu states
            // does not reload it each time.
            if (menuSprite == null)
            {
                beginLoad(0);
            }
            break;
        case 25:
        case 26:
            // State 26 always reloads. State 25 reloads only when arriving from 4, 30 or 2. From
            // other states the sprites loaded earlier are kept.
            if ((screenState == 26) ||
                    screenState == 25 && (previousState == 4 || previousState == 30 || previousState == 2))
            {
                // Which pair of sprites is swapped depends on careerSlot. Type 0 uses the small
                // pitcher and runner; other types use the big batter and runner.
                if (GameStore.careerSlot == 0)
                {
                    // Release the old sprites and clear the fields before loading, so the old and
                    // new images are not held at the same time.
                    SpriteLoader.releaseSprite(pitcherImage);
                    SpriteLoader.releaseSprite(pitcherTeamRunnerImage);
                    
                    pitcherTeamRunnerImage = null;
                    pitcherImage = null;
                    // Set the page again before each load, because the page chosen by careerTeam
                    // for careerSlot must be in effect for every loadSprite call.
                    SpriteLoader.setPage(GameStore.careerTeam[GameStore.careerSlot]);
                    pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
                    SpriteLoader.setPage(GameStore.careerTeam[GameStore.careerSlot]);
                    pitcherTeamRunnerImage = SpriteLoader.loadSprite("m_runner.pzx");
                }
                else
                {
                    SpriteLoader.releaseSprite(batterImage);
                    SpriteLoader.releaseSprite(runnerImage);
                    
                    runnerImage = null;
                    batterImage = null;
                    SpriteLoader.setPage(GameStore.careerTeam[GameStore.careerSlot]);
                    batterImage = SpriteLoader.loadSprite("batter_big.pzx");
                    SpriteLoader.setPage(GameStore.careerTeam[GameStore.careerSlot]);
                    runnerImage = SpriteLoader.loadSprite("m_runner.pzx");
                }
            }
            break;
        }
    }

    private void exitState()
    {
        // States 1, 4 and 5 keep their effects running when left; every other state stops them.
        switch (screenState)
        {
        case 1:
        case 4:
        case 5:
            break;
        default:
            stopSound();
            break;
        }
        
        switch (screenState)
        {
        case 203:
            // Release the background sprite and drop the reference. enterState for 203 reads its
            // frame sizes, so it must be loaded again before 203 is entered again.
            SpriteLoader.releaseSprite(backgroundImage);
            backgroundImage = null;
            stopSound();
            break;
        case 201:
            // Leaving 201 requests garbage collection, so the next state starts its loads with
            // memory reclaimed.
            System.gc();
            break;
        case 200:
            break;
        case 81:
        case 82:
            // Leaving 81 or 82 begins load step 0.
            beginLoad(0);
            break;
        }
    }
    
    // Handles a key press in the open dialog or the current state; a non-zero result is a command for the caller.
    private int processKey(int keyCode)
    {
        // While the loading bar shows, and for key code -9999, the key is ignored and nothing changes.
        if(BaseScreen.showingDialog || keyCode == -9999)
        {
            return 0;
        }
        int result;
        
        // Number keys act as navigation keys, except in states where text is typed.
        if (dialogOpen || (screenState != 26 && screenState != 100 && screenState != 42))
        {
            if (keyCode == 53)
            {
                keyCode = -20;
            } else if (keyCode == 50)
            {
                keyCode = -1;
            } else if (keyCode == 52)
            {
                keyCode = -2;
            } else if (keyCode == 54)
            {
                keyCode = -5;
            } else if (keyCode == 56)
            {
                keyCode = -6;
            }
        }
        
        if (dialogOpen)
        {
            // In a dialog, both up and left go to the previous choice, and both right and down go
            // to the next. The choice wraps over dialogOptionCount entries. Adding dialogOptionCount before the
            // subtraction keeps the value non-negative, so with 3 entries, 0 becomes 2.
            if (keyCode == -2 || keyCode == -1)
            {
                // When dialogOptionCount is 0 the dialog has no choices, and the guard avoids a modulo by
                // zero.
                if (dialogOptionCount > 0)
                {
                    dialogSelection = (dialogSelection + dialogOptionCount - 1) % dialogOptionCount;
                }
            } else if (keyCode == -5 || keyCode == -6)
            {
                if (dialogOptionCount > 0)
                {
                    dialogSelection = (dialogSelection + 1) % dialogOptionCount;
                }
            } else if (keyCode == -22)
            {
                dialogOpen = false;
                switch (dialogId)
                {
                case 22:
                    // Dialog 22 cancelled leaves the cursor on row 3 of a 4-row menu.
                    cursorRow = 3;
                    dialogOptionCount = 4;
                    break;
                case 45:
                    pendingState = returnState;
                    break;
                case 50:
                    pendingState = 100;
                    break;
                case 14:
                    leagueHubCursor = 0;
                    pendingState = 17;
                    break;
                case 19:
                    leagueHubCursor = 0;
                    pendingState = 17;
                    break;
                case 32:
                    if (GameStore.careerActionUsed[GameStore.careerSlot])
                    {
                        savedCareerHubCursor = 0;
                        careerHubCursor = 0;
                    }
                    pendingState = 25;
                    break;
                }
            }
            
            // Key -20 confirms. dialogOpen is cleared before the switch, so a branch that opens
            // another dialog through openDialog leaves that new dialog open.
            if (keyCode == -20)
            {
                dialogOpen = false;
                switch (dialogId)
                {
                case 6:
                    if (dialogSelection == 0)
                    {
                        if (resetCareerSlot == 1)
                        {
                            // Choice 0 of dialog 6 resets the player chosen by resetCareerSlot and saves
                            // that same slot.
                            resetPlayer(1);
                            GameStore.saveGame(16, 1);
                        } else
                        {
                            resetPlayer(0);
                            GameStore.saveGame(16, 0);
                        }
                        openDialog(7, 0, 0);
                    }
                    break;
                case 19:
                    leagueHubCursor = 0;
                    pendingState = 17;
                    break;
                case 50:
                    pendingState = 100;
                    break;
                case 3:
                    if (dialogSelection == 0)
                    {
                        if (groupRanking)
                        {
                            pendingState = 42;
                        } else
                        {
                            pendingState = 85;
                        }
                    }
                    break;
                case 4:
                    if (dialogSelection == 0)
                    {
                        resetGameState();
                        GameStore.saveGame(78, 1);
                        openDialog(5, 1, 0);
                    }
                    break;
                case 24:
                    textInput = null;
                    GameStore.careerPlayerCreated[GameStore.careerSlot] = true;
                    // Choice 1 sets careerPowerHitter. The three careerAbilities entries are then copied
                    // from bonusValues starting at 109 when it is set, or at 106 when it is not.
                    // bonusValues must hold at least 112 entries.
                    GameStore.careerPowerHitter = dialogSelection == 1;
                    for (result = 0; result < 3; result++)
                    {
                        GameStore.careerAbilities[GameStore.careerSlot][result] = bonusValues[(GameStore.careerPowerHitter ? 109 : 106) + result];
                    }
                    GameStore.saveGame(16, GameStore.careerSlot);
                    teamPage = 0;
                    pendingState = 25;
                    break;
                case 23:
                    textInput = null;
                    GameStore.careerPlayerCreated[GameStore.careerSlot] = true;
                    // The three careerAbilities entries are copied from bonusValues starting at 100
                    // when pitcherRole is 0, or at 103 otherwise. They depend on pitcherRole, not
                    // on the choice just made.
                    GameStore.careerSidearm = dialogSelection == 1;
                    for (result = 0; result < 3; result++)
                    {
                        GameStore.careerAbilities[GameStore.careerSlot][result] = bonusValues[(GameStore.pitcherRole == 0 ? 100 : 103) + result];
                    }
                    GameStore.saveGame(16, GameStore.careerSlot);
                    teamPage = 0;
                    pendingState = 25;
                    break;
                case 13:
                    if (dialogSelection == 0)
                    {
                        // tradeOwnSlot values 0 to 8 name slots in group 1. Values of 9 and over name
                        // group 0, shifted down by 9; for example, 11 becomes slot 2 of group 0.
                        swapEntries(tradeOwnIndex, tradePartnerIndex);
                        clearPlayerSlot(tradeOwnSlot < 9 ? 1 : 0, tradeOwnSlot < 9 ? tradeOwnSlot : tradeOwnSlot - 9);
                        // The purchase cost is taken from leagueMoney. Dialog 41 adds the same
                        // field back.
                        GameStore.leagueMoney -= tradePrice;
                        GameStore.leagueActionUsed = true;
                        GameStore.saveGame(14, -1);
                        openDialog(14, 2, 1);
                    }
                    break;
                case 12:
                    if (dialogSelection == 0)
                    {
                        openDialog(13, 2, 1);
                    }
                    break;
                case 41:
                    if (dialogSelection == 0)
                    {
                        // Unlike dialog 13, both indices go through toPackedIndex before the swap.
                        // Indices below 110 clear a slot in group 1, and indices of 110 or more
                        // clear one in group 0.
                        swapEntries(toPackedIndex(tradeOwnIndex), toPackedIndex(tradePartnerIndex));
                        clearPlayerSlot(tradeOwnIndex < 110 ? 1 : 0, tradeOwnSlot);
                        GameStore.leagueMoney += tradePrice;
                        GameStore.saveGame(14, -1);
                        openDialog(14, 2, 1);
                    }
                    break;
                case 40:
                    if (dialogSelection == 0)
                    {
                        openDialog(41, 2, 1);
                    }
                    break;
                case 11:
                    if (dialogSelection == 0)
                    {
                        pendingState = 18;
                    } else
                    {
                        pendingState = 19;
                    }
                    break;
                case 14:
                    leagueHubCursor = 0;
                    pendingState = 17;
                    break;
                case 31:
                    // Choices 1 to 3 need careerFame of at least 200, 400 and 550. When the
                    // threshold is not met, the threshold is shown with dialog 37 instead of
                    // continuing.
                    if (dialogSelection == 1 && GameStore.careerFame[GameStore.careerSlot] < 200)
                    {
                        message = "200.";
                        openDialog(37, 0, 0);
                    } else if (dialogSelection == 2 && GameStore.careerFame[GameStore.careerSlot] < 400)
                    {
                        message = "400.";
                        openDialog(37, 0, 0);
                    } else if (dialogSelection == 3 && GameStore.careerFame[GameStore.careerSlot] < 550)
                    {
                        message = "550.";
                        openDialog(37, 0, 0);
                    } else if (dialogSelection == 3 && GameStore.careerMoney[GameStore.careerSlot] < 1)
                    {
                        openDialog(30, 0, 0);
                    } else
                    {
                        // For choice 0 the level is random. It is 0 with a chance of 70 percent,
                        // or 90 percent when the first substitution flag is set, and 1 otherwise.
                        // Other choices map to dialogSelection + 1, so choice 2 gives 3.
                        result = 70 + (GameStore.ownedSubItems[GameStore.careerSlot][0] ? 20 : 0);
                        
                        activityOutcome = dialogSelection == 0 ? (MathUtil.randomInt(100) < result ? 0 : 1) : dialogSelection + 1;
                        pendingState = 41;
                    }
                    break;
                case 28:
                case 42:
                    if (dialogSelection == 0)
                    {
                        // The price in itemPrice is paid from careerMoney before the upgrade is
                        // applied. State 31 has already checked that careerMoney covers it.
                        GameStore.careerMoney[GameStore.careerSlot] -= itemPrice;
                        
                        // subItemMode chooses the kind of item. When it is false, a lineup spot is
                        // replaced and its image reloaded; when it is true, a substitution flag is
                        // set.
                        if (!subItemMode)
                        {
                            GameStore.equippedItems[GameStore.careerSlot][shopSlot] = chosenItem;
                            reloadItemImage(GameStore.careerSlot, shopSlot);
                        } else
                        {
                            GameStore.ownedSubItems[GameStore.careerSlot][chosenItem] = true;
                        }
                        GameStore.saveGame(16, GameStore.careerSlot);
                        openDialog(29, 0, 0);
                    }
                    break;
                case 48:
                    if (dialogSelection == 0)
                    {
                        // Returning here skips the final return 0; the caller acts on 12.
                        return 12;
                    }
                    break;
                case 49:
                    if (dialogSelection == 0)
                    {
                        return 14;
                    }
                    break;
                default:
                    break;
                case 45:
                    pendingState = returnState;
                    break;
                case 27:
                    subItemMode = dialogSelection == 1;
                    pendingState = 31;
                    break;
                case 35:
                    returnState = 1;
                    rankingMode = dialogSelection;
                    openDialog(36, 2, 0);
                    break;
                case 36:
                    groupRanking = dialogSelection == 1;
                    Menu.setMode(rankingMode, groupRanking);
                    openDialog(3, 2, 0);
                    break;
                case 25:
                case 26:
                    trainingType = dialogSelection;
                    
                    pendingState = 40;
                    break;
                case 18:
                    if (dialogSelection == 0 && GameStore.leagueMoney < 2)
                    {
                        openDialog(15, 0, 0);
                    } else
                    {
                        resetAnimation();
                        teamEventChoice = dialogSelection;
                        
                        pendingState = 45;
                    }
                    break;
                case 20:
                    if (dialogSelection == 0)
                    {
                        if (GameStore.leaguePhase == 0)
                        {
                            pendingState = 12;
                        } else
                        {
                            pendingState = 13;
                        }
                    }
                    break;
                case 43:
                    resetCareerSlot = dialogSelection == 0 ? 0 : 1;
                    openDialog(6, 2, 1);
                    break;
                case 32:
                    if (GameStore.careerActionUsed[GameStore.careerSlot])
                    {
                        savedCareerHubCursor = 0;
                        careerHubCursor = 0;
                    }
                    pendingState = 25;
                    break;
                case 22:
                    // The slot chosen becomes careerSlot, and the play id is derived from it:
                    // slot 0 gives 2, slot 1 gives 3. The play id is saved before the phase is
                    // looked up.
                    GameStore.careerSlot = dialogSelection;
                    GameStore.lastPlayId = 2 + GameStore.careerSlot;
                    GameStore.saveGame(1, -1);
                    // Phases 83 and 84 are not screen states here. They record where to come back
                    // to and return 2 so the caller starts play automatically.
                    if ((result = resumePlayMode(GameStore.lastPlayId)) == 83 || result == 84)
                    {
                        GameStore.handOverState = screenState;
                        GameStore.handOverParam = GameStore.lastPlayId;
                        GameStore.autoPlay = true;
                        return 2;
                    }

                    pendingState = result;
                    break;
                case 33:
                    if (dialogSelection == 0)
                    {
                        GameStore.handOverState = 25;
                        GameStore.handOverParam = 83;
                        return 2;
                    }
                    break;
                case 46:
                    if (dialogSelection == 0)
                    {
                        // selectedPlayMode 0 loads mode 4 into its own slot. A finished mode loads 6 and
                        // picks the next screen from leaguePhase. Any other case loads 4 with
                        // slot -1 and resets.
                        if (GameStore.selectedPlayMode == 0)
                        {
                            GameStore.loadGame(4, GameStore.selectedPlayMode);
                            
                            pendingState = 8;
                        } else if (GameStore.leagueStarted)
                        {
                            GameStore.loadGame(6, GameStore.selectedPlayMode);
                            if (GameStore.leaguePhase == 0)
                            {
                                // With leaguePhase 0, every fourth game goes to the rank menu
                                // (17); the other games go to state 12.
                                if (GameStore.leagueGamesPlayed % 4 == 0)
                                {
                                    leagueHubCursor = 0;
                                    pendingState = 17;
                                } else
                                {
                                    pendingState = 12;
                                }
                            } else if (GameStore.leaguePhase == 3 && GameStore.seriesGames == 0)
                            {
                                leagueHubCursor = 0;
                                pendingState = 17;
                            } else if (GameStore.leaguePhase == 5 || GameStore.leaguePhase == 4)
                            {
                                resetLeagueSeason();
                                leagueHubCursor = 0;
                                pendingState = 17;
                            } else
                            {
                                pendingState = 14;
                            }
                        } else
                        {
                            GameStore.loadGame(4, -1);
                            resetGameState();
                            
                            pendingState = 8;
                        }
                    }
                    break;
                }
            }
        } else
        {
            switch (screenState)
            {
            case 203:
                pendingState = 1;
                break;
            case 12:
                if (keyCode == -1)
                {
                    // standingsTop is clamped to the range 0 to 3 and does not wrap.
                    standingsTop = Math.max(standingsTop - 1, 0);
                } else if (keyCode == -6)
                {
                    standingsTop = Math.min(standingsTop + 1, 3);
                } else if (keyCode == -22)
                {
                    // Going back uses the same rule as dialog 46: every fourth game at index 0, or
                    // index 3 with no hits, returns to 17; everything else returns to 1.
                    if ((GameStore.leaguePhase == 0 && GameStore.leagueGamesPlayed % 4 == 0) ||
                            GameStore.leaguePhase == 3 && GameStore.seriesGames == 0)
                    {
                        
                        pendingState = 17;
                    } else
                    {
                        pendingState = 1;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    pendingState = 13;
                }
                // The scroll arrow flags are updated after every key. At an end only the flag for
                // that side is cleared, so the other keeps its previous value.
                if (standingsTop == 0)
                {
                    canScroll = false;
                } else if (standingsTop == 3)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 14:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.leaguePhase == 3)
                    {
                        leagueHubCursor = 0;
                        pendingState = 17;
                    } else
                    {
                        pendingState = 13;
                    }
                }
                break;
            case 7:
                if (keyCode == -1)
                {
                    // optionsCursor wraps over 4 rows; row 3 is the exit row.
                    optionsCursor = (optionsCursor + 4 - 1) % 4;
                } else if (keyCode == -6)
                {
                    optionsCursor = (optionsCursor + 1) % 4;
                }

                // optionStep is the step applied to the option on the current row: -1 for left, +1
                // for right or for confirm on a value row, and 0 otherwise.
                if (keyCode == -2)
                {
                    optionStep = -1;
                } else if (keyCode == -5 || (keyCode == -20 && optionsCursor != 3))
                {
                    optionStep = 1;
                } else
                {
                    optionStep = 0;
                }
                
                // On row 3, confirm, select or either side key leaves to state 24 instead of
                // changing a value.
                if (optionsCursor == 3 && (keyCode == -20 || keyCode == -21 || keyCode == -2 || keyCode == -5))
                {
                    pendingState = 24;
                } else
                {
                    if (optionStep != 0)
                    {
                        switch (optionsCursor)
                        {
                        case 0:
                            // Each option wraps over its own count: cpuLevel over 3, inning over 2
                            // and outs over 5. The count is added before the modulo so that a step
                            // of -1 from 0 wraps to the top.
                            GameStore.cpuLevel = (GameStore.cpuLevel + optionStep + 3) % 3;
                            break;
                        case 1:
                            GameStore.soundOn = (GameStore.soundOn + optionStep + 2) % 2;
                            // The inning option doubles as the sound switch: 0 mutes, and any
                            // other value sets volume 80 and plays effect 14.
                            SoundManager.setVolume((GameStore.soundOn == 0 ? 0 : 80));
                            if (GameStore.soundOn != 0)
                            {
                                playEffect(14, false);
                            } else
                            {
                                stopSound();
                            }
                            break;
                        case 2:
                            GameStore.gameSpeed = (GameStore.gameSpeed + optionStep + 5) % 5;
                            
                            break;
                        }
                    } else
                    {
                        if (keyCode == -22)
                        {
                            // Settings are saved only on leaving with -22. The values above change
                            // in memory first.
                            GameStore.saveGame(1, -1);
                            pendingState = 1;
                        }
                    }
                }
                break;
            case 8:
                if (keyCode == -2)
                {
                    // The style list moves only while a pick is still open: the first style, or
                    // the second when selectedPlayMode is 0. choiceCount must be above 0 here.
                    if (GameStore.teamIds[0] == -1 ||
                            (GameStore.selectedPlayMode == 0 && GameStore.teamIds[1] == -1))
                    {
                        
                        dialCursor = (dialCursor + choiceCount - 1) % choiceCount;
                    }
                } else if (keyCode == -5)
                {
                    if (GameStore.teamIds[0] == -1 ||
                            (GameStore.selectedPlayMode == 0 && GameStore.teamIds[1] == -1))
                    {
                        
                        dialCursor = (dialCursor + 1) % choiceCount;
                    }
                } else if (keyCode == -22)
                {
                    // Back undoes the picks in reverse: it leaves the state when nothing is
                    // picked, otherwise it clears the latest pick.
                    if (GameStore.teamIds[0] == -1)
                    {
                        pendingState = 4;
                    } else if (GameStore.teamIds[1] == -1)
                    {
                        GameStore.teamIds[0] = -1;
                    } else
                    {
                        GameStore.teamIds[1] = -1;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.teamIds[0] == -1)
                    {
                        GameStore.teamIds[0] = dialCursor;
                    } else if (GameStore.teamIds[1] == -1)
                    {
                        // The second confirm depends on the mode. Mode 1 starts a new season with
                        // the pick as the league team. Mode 2 stores it as the ball speed and goes to
                        // setup (26). Other modes store it as the second style.
                        if (GameStore.selectedPlayMode == 1)
                        {
                            GameStore.leagueTeam = dialCursor;
                            pickRandomSeed();
                            GameStore.initTeamStrengths();
                            sortTeamRanking();
                            // leagueStarted is set before the save, so the stored mode counts as
                            // started when it is next loaded from dialog 46.
                            GameStore.leagueStarted = true;
                            GameStore.saveGame(2, GameStore.selectedPlayMode);
                            leagueHubCursor = 0;
                            pendingState = 17;
                        } else if (GameStore.selectedPlayMode == 2)
                        {
                            GameStore.careerTeam[GameStore.careerSlot] = dialCursor;
                            pendingState = 26;
                        } else
                        {
                            GameStore.teamIds[1] = dialCursor;
                        }
                    } else
                    {
                        GameStore.firstBattingSide = 0;
                        GameStore.stadiumType = 0;
                        pickingStadium = false;
                        
                        pendingState = 9;
                    }
                }
                break;
            case 9:
                // State 9 has two steps. While pickingStadium is false, the batter side is toggled;
                // once it is set, the stadium is picked and a name ticker scrolls.
                if (!pickingStadium)
                {
                    if (keyCode == -2 || keyCode == -5)
                    {
                        GameStore.firstBattingSide = 1 - GameStore.firstBattingSide;
                    } else if (keyCode == -22)
                    {
                        pendingState = 8;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // The ticker width is the stadium name's measured width plus a 90-pixel
                        // lead, and its position restarts at 90. choices needs an entry at 16 +
                        // stadiumType, up to index 19.
                        countdown = 90 + GameText.measureBytes(choices[16 + GameStore.stadiumType].getBytes(), 0, choices[16 + GameStore.stadiumType].length());
                        tickerScroll = 90;
                        pickingStadium = true;
                    }
                } else
                {
                    if (keyCode == -2)
                    {
                        tickerScroll = 0;
                        
                        // Adding 4 before the modulo keeps the stadium index in 0 to 3 when
                        // stepping back from 0.
                        GameStore.stadiumType = (GameStore.stadiumType - 1 + 4) % 4;
                    } else if (keyCode == -5)
                    {
                        tickerScroll = 0;
                        
                        GameStore.stadiumType = (GameStore.stadiumType + 1) % 4;
                    } else if (keyCode == -22)
                    {
                        pickingStadium = false;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // Entering state 10 clears both columns of the pitch grid and their window
                        // starts. The same reset is done from state 13.
                        activeColumn = 0;
                        GameStore.starChoices[0][1] = 0;
                        GameStore.starChoices[0][0] = 0;
                        columnTops[1] = 0;
                        columnTops[0] = 0;
                        pendingState = 10;
                    }
                    countdown = 90 + GameText.measureBytes(choices[16 + GameStore.stadiumType].getBytes(), 0, choices[16 + GameStore.stadiumType].length());
                    tickerScroll = 90;
                }
                break;
            case 15:
                if (keyCode == -1)
                {
                    rowIndex = Math.max(rowIndex - 1, 0);
                } else if (keyCode == -6)
                {
                    rowIndex = Math.min(rowIndex + 1, 5);
                } else if (keyCode == -22 || keyCode == -20)
                {
                    pendingState = returnState;
                }
                break;
            case 11:
                if (keyCode == -1)
                {
                    // rosterTopRows for the current side stays in 0 to 11. The second index is edited
                    // only after the first is confirmed.
                    rosterTopRows[rosterSide] = Math.max(rosterTopRows[rosterSide] - 1, 0);
                } else if (keyCode == -6)
                {
                    rosterTopRows[rosterSide] = Math.min(rosterTopRows[rosterSide] + 1, 11);
                } else if (keyCode == -22)
                {
                    if (rosterSide == 0)
                    {
                        pendingState = 10;
                    } else
                    {
                        rosterSide = 0;
                    }
                    actionPending = true;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (rosterSide == 0)
                    {
                        rosterSide = 1;
                        actionPending = true;
                    } else
                    {
                        // Confirming the second value records state 11 and move 60, then returns 2
                        // to start play.
                        GameStore.handOverState = 11;
                        GameStore.handOverParam = 60;
                        return 2;
                    }
                }
                if (rosterTopRows[rosterSide] == 0)
                {
                    canScroll = false;
                } else if (rosterTopRows[rosterSide] == 11)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 4:
                if (keyCode == -1)
                {
                    // menuRowCount is the row count of this menu and must be above 0 for the wrap.
                    cursorRow = (cursorRow + menuRowCount - 1) % menuRowCount;
                } else if (keyCode == -6)
                {
                    cursorRow = (cursorRow + 1) % menuRowCount;
                } else if (keyCode == -22)
                {
                    pendingState = 1;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (cursorRow == 0)
                    {
                        // Row 0 continues the last play. If there is none (-1), dialog 39 is shown
                        // instead.
                        if (GameStore.lastPlayId == -1)
                        {
                            openDialog(39, 0, 0);
                        } else if ((result = resumePlayMode(GameStore.lastPlayId)) == 83 || result == 84)
                        {
                            GameStore.handOverState = screenState;
                            GameStore.handOverParam = GameStore.lastPlayId;
                            GameStore.autoPlay = true;
                            return 2;
                        } else
                        {
                            pendingState = result;
                        }
                    } else if (cursorRow == 1)
                    {
                        GameStore.lastPlayId = 0;
                        GameStore.selectedPlayMode = 0;
                        // choiceCount sets how many styles state 8 lists: 9 for mode 0 and 8 for
                        // modes 1 and 2.
                        choiceCount = 9;
                        GameStore.saveGame(1, -1);
                        pendingState = 5;
                    } else if (cursorRow == 2)
                    {
                        GameStore.lastPlayId = 1;
                        GameStore.selectedPlayMode = 1;
                        choiceCount = 8;
                        GameStore.saveGame(1, -1);
                        pendingState = 5;
                    } else if (cursorRow == 3)
                    {
                        GameStore.selectedPlayMode = 2;
                        choiceCount = 8;
                        openDialog(22, 2, 0);
                    }
                    // Each new game path starts the style cursor and paging from zero.
                    dialCursor = 0;
                    detailShown = false;
                    animOffset = 0;
                    dialAngle = 0;
                }
                break;
            case 5:
                if (keyCode == -1)
                {
                    modeMenuCursor = (modeMenuCursor + menuRowCount - 1) % menuRowCount;
                } else if (keyCode == -6)
                {
                    modeMenuCursor = (modeMenuCursor + 1) % menuRowCount;
                } else if (keyCode == -22)
                {
                    pendingState = 4;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (modeMenuCursor == 0)
                    {
                        if ((result = resumePlayMode(GameStore.selectedPlayMode)) == 83 || result == 84)
                        {
                            GameStore.handOverState = screenState;
                            GameStore.handOverParam = GameStore.selectedPlayMode;
                            GameStore.autoPlay = true;
                            return 2;
                        }
                        pendingState = result;
                    } else if (modeMenuCursor == 1)
                    {
                        openDialog(46, 2, 1);
                    }
                }
                break;
            case 6:
            case 28:
            case 29:
                if (keyCode == -2)
                {
                    // The wrap count is entryCount, plus 4 extra entries in state 6. For example,
                    // entryCount 3 in state 6 wraps over 7 entries.
                    currentPage = (currentPage + (entryCount + (screenState == 6 ? 4 : 0)) - 1) % (entryCount + (screenState == 6 ? 4 : 0));
                } else if (keyCode == -5)
                {
                    currentPage = (currentPage + 1) % (entryCount + (screenState == 6 ? 4 : 0));
                } else if (keyCode == -20 || keyCode == -22)
                {
                    // returnToShop overrides the usual exit and is cleared once it has been used.
                    if (returnToShop)
                    {
                        returnToShop = false;
                        pendingState = 86;
                    } else if (screenState == 28)
                    {
                        pendingState = 17;
                    } else if (screenState == 29)
                    {
                        pendingState = 25;
                    } else
                    {
                        pendingState = 1;
                    }
                }
                break;
            case 16:
                if (keyCode == -2)
                {
                    currentPage = entryCount + 4 + (currentPage - (entryCount + 4) + 1 - 1) % 1;
                } else if (keyCode == -5)
                {
                    currentPage = entryCount + 4 + (currentPage - (entryCount + 4) + 1) % 1;
                } else if (keyCode == -20 || keyCode == -22)
                {
                    pendingState = 1;
                }
                break;
            case 17:
                if (keyCode == -2)
                {
                    // When leagueActionUsed is set, ranks 1 and 2 are skipped in both directions. At
                    // least one other rank exists, so the loop ends.
                    if (GameStore.leagueActionUsed)
                    {
                        do
                        {
                            leagueHubCursor = (leagueHubCursor + 6 - 1) % 6;
                        } while (leagueHubCursor == 1 || leagueHubCursor == 2);
                    } else
                    {
                        leagueHubCursor = (leagueHubCursor + 6 - 1) % 6;
                    }
                } else if (keyCode == -5)
                {
                    if (GameStore.leagueActionUsed)
                    {
                        do
                        {
                            leagueHubCursor = (leagueHubCursor + 1) % 6;
                        } while (leagueHubCursor == 1 || leagueHubCursor == 2);
                    } else
                    {
                        leagueHubCursor = (leagueHubCursor + 1) % 6;
                    }
                } else if (keyCode == -22)
                {
                    pendingState = 1;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    // Confirm cannot open ranks 1 or 2 while they are locked.
                    if (!GameStore.leagueActionUsed || (leagueHubCursor != 1 && leagueHubCursor != 2))
                    {
                        selectLeagueHubItem(leagueHubCursor);
                    }
                }
                
                // The number keys below act only in debug mode.
                if (!Screen.cheatActivated)  break;
                switch (keyCode)
                {
                case 51:
                    GameStore.leagueMorale = Math.max(0, GameStore.leagueMorale - 10);
                    break;
                case 49:
                    GameStore.leagueMoney += 10;
                    break;
                case 35:
                    GameStore.leagueActionUsed = false;
                    break;
                case 48:
                    for (result = 0; result < GameStore.leagueStats.length; result++)
                    {
                        GameStore.leagueStats[result] = 0;
                        GameStore.leagueStatsBackup[result]  = 0;
                    }
                    break;
                case 53:
                    GameStore.leagueMoney = 0;
                    break;
                case 52:
                    GameStore.leagueMorale = 0;
                    break;
                case 50:
                    GameStore.leagueMorale = Math.min(100, GameStore.leagueMorale + 10);
                    break;
                }
                
                break;
            case 13:
                if (keyCode == -22)
                {
                    if (GameStore.leaguePhase == 0)
                    {
                        pendingState = 12;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    activeColumn = 0;
                    GameStore.starChoices[0][1] = 0;
                    GameStore.starChoices[0][0] = 0;
                    columnTops[1] = 0;
                    columnTops[0] = 0;
                    pendingState = 10;
                }
                break;
            case 10:
                if (keyCode == -1)
                {
                    // Column activeColumn shows a window of three rows starting at columnTops[activeColumn]. The
                    // cursor moves inside the window first, then the window shifts. For example,
                    // with start 4, moving down from row 6 shifts the start to 5 and puts the
                    // cursor on row 7.
                    if (GameStore.starChoices[0][activeColumn] - columnTops[activeColumn] > 0)
                    {
                        GameStore.starChoices[0][activeColumn] -= 1;
                    } else if (columnTops[activeColumn] > 0)
                    {
                        columnTops[activeColumn] = (columnTops[activeColumn] + limits[activeColumn] - 1) % limits[activeColumn];
                        GameStore.starChoices[0][activeColumn] = columnTops[activeColumn];
                    }
                } else if (keyCode == -6)
                {
                    if (GameStore.starChoices[0][activeColumn] - columnTops[activeColumn] < 2)
                    {
                        GameStore.starChoices[0][activeColumn] += 1;
                    } else if (columnTops[activeColumn] + 3 < limits[activeColumn])
                    {
                        columnTops[activeColumn] = (columnTops[activeColumn] + 1) % limits[activeColumn];
                        GameStore.starChoices[0][activeColumn] = columnTops[activeColumn] + 3 - 1;
                    }
                } else if (keyCode == -22)
                {
                    if (activeColumn == 0)
                    {
                        if (GameStore.selectedPlayMode == 0)
                        {
                            pendingState = 9;
                        } else if (GameStore.selectedPlayMode == 1)
                        {
                            pendingState = 13;
                        }
                    } else
                    {
                        activeColumn = 0;
                    }
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (activeColumn == 0)
                    {
                        activeColumn = 1;
                    } else
                    {
                        // Confirming the second column clears the count editor before entering
                        // state 11.
                        rosterSide = 0;
                        rosterTopRows[1] = 0;
                        rosterTopRows[0] = 0;
                        
                        prepareNewMatch();
                        pendingState = 11;
                    }
                }
                if (GameStore.starChoices[0][activeColumn] == 0)
                {
                    canScroll = false;
                } else if (GameStore.starChoices[0][activeColumn] == limits[activeColumn] - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                tickerScroll = 43;
                break;
            case 19:
                if (!detailShown)
                {
                    if (keyCode == -1)
                    {
                        // This list shows six rows starting at listTop. listCursor is the selected
                        // index, kept within listTop to listTop + 5. The same paging is used
                        // in states 20 and 22.
                        if (listCursor - listTop > 0)
                        {
                            listCursor--;
                        } else if (listTop > 0)
                        {
                            listTop = (listTop + listLength - 1) % listLength;
                            listCursor = listTop;
                        }
                        
                    } else if (keyCode == -6)
                    {
                        if (listCursor - listTop < 5)
                        {
                            listCursor++;
                        } else if (listTop + 6 < listLength)
                        {
                            listTop = (listTop + 1) % listLength;
                            listCursor = listTop + 5;
                        }
                        
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        // The first confirm only sets detailShown. The next key of any kind
                        // clears it again.
                        detailShown = true;
                    } else if (keyCode == -22)
                    {
                        pendingState = 17;
                    }
                    if (listCursor == 0)
                    {
                        canScroll = false;
                    } else if (listCursor == listLength - 1)
                    {
                        canScrollDown = false;
                    } else
                    {
                        canScrollDown = true;
                        canScroll = true;
                    }
                } else
                {
                    detailShown = false;
                }
                break;
            case 31:
            {
                tickerScroll = 100;
                result = 0;
                if (upgradeStep == 0)
                {
                    if (keyCode == -2)
                    {
                        // The slot count is 2 when subItemMode is set and 3 otherwise.
                        shopSlot = (shopSlot + (subItemMode ? 2 : 3) - 1) % (subItemMode ? 2 : 3);
                        
                    } else if (keyCode == -5)
                    {
                        shopSlot = (shopSlot + 1) % (subItemMode ? 2 : 3);
                        
                    }
                    if (keyCode == -20 || keyCode == -21)
                    {
                        upgradeStep = 1;
                        rowIndex = 0;
                        canScroll = false;
                        canScrollDown = true;
                    } else if (keyCode == -22)
                    {
                        pendingState = 25;
                    } else
                    {
                        firstTime = true;
                    }
                } else
                {
                    // The item count for the list step: 8 for lineup items, or 3 or 4 for
                    // substitutions depending on the slot.
                    result = (subItemMode ? shopSlot == 0 ? 3 : 4 : 8);
                    
                    canScrollDown = true;
                    
                    if (rowIndex > 1)
                    {
                        canScroll = true;
                    } else
                    {
                        canScroll = false;
                    }
                    // Arrows are set from the cursor before the key is applied, so they reflect
                    // the previous position.
                    if (rowIndex >= result - 2)
                    {
                        canScrollDown = false;
                    }
                    if (keyCode == -2)
                    {
                        if (rowIndex - contractValue > 0)
                        {
                            rowIndex--;
                            
                        } else if (contractValue > 0)
                        {
                            contractValue = (contractValue + result - 1) % result;
                            rowIndex = contractValue;
                        }
                    } else if (keyCode == -5)
                    {
                        // This list shows a three-row window. The cursor moves inside it first,
                        // then the window shifts by one.
                        if (rowIndex - contractValue < 2)
                        {
                            rowIndex++;
                        } else if (contractValue + 3 < result)
                        {
                            contractValue = (contractValue + 1) % result;
                            rowIndex = contractValue + 2;
                        }
                    }
                    if (keyCode == -22 || keyCode == -1)
                    {
                        upgradeStep = 0;
                        firstTime = true;
                    } else if (keyCode == -20 || keyCode == -21)
                    {
                        detailShown = false;
                        if (!subItemMode)
                        {
                            // Buying the item already in place is refused with dialog 44. The
                            // price comes from table entry 8 * slot + item.
                            if (GameStore.equippedItems[GameStore.careerSlot][shopSlot] != rowIndex)
                            {
                                chosenItem = rowIndex;
                                itemPrice = getItemPrice(8 * shopSlot + rowIndex);
                                
                                detailShown = true;
                            } else
                            {
                                openDialog(44, 0, 0);
                            }
                        } else if (!GameStore.ownedSubItems[GameStore.careerSlot][(shopSlot == 0 ? 4 : 0) + rowIndex])
                        {
                            chosenItem = (shopSlot == 0 ? 4 : 0) + rowIndex;
                            itemPrice =
                                    getSubItemPrice((shopSlot == 0 ? (GameStore.careerSlot == 0 ? 4 : 7) : 0) + rowIndex);
                            
                            detailShown = true;
                        } else
                        {
                            openDialog(44, 0, 0);
                        }
                        if (detailShown)
                        {
                            // Insufficient funds show dialog 30. A lower lineup item is confirmed
                            // with dialog 42, and other purchases with dialog 28.
                            if (itemPrice > GameStore.careerMoney[GameStore.careerSlot])
                            {
                                openDialog(30, 0, 0);
                            } else if (!subItemMode && rowIndex < GameStore.equippedItems[GameStore.careerSlot][shopSlot])
                            {
                                openDialog(42, 2, 1);
                            } else
                            {
                                openDialog(28, 2, 1);
                            }
                        }
                    }
                }
            }
            break;
            case 42:
                // textInput must exist on entry. handleKey returning 2 means the text was
                // accepted, and 1 means it was cancelled.
                if ((result = textInput.handleKey(keyCode)) == 2)
                {
                    GameStore.groupName = textInput.getText();
                    textInput = null;
                    pendingState = 85;
                } else if (result == 1)
                {
                    textInput = null;
                    pendingState = 1;
                }
                break;
            case 20:
                if (keyCode == -20 || keyCode == -21)
                {
                    // The second confirm commits the first pick. Indices below 9 map to 9 entries
                    // per league team; for example, team 2 with index 4 gives 22. Higher indices
                    // map to 72 plus 7 per team.
                    if (detailShown)
                    {
                        tradePlayerIds[0] = entryIds[listCursor];
                        tradeOwnSlot = listCursor;
                        pendingState = 21;
                        GameStore.teamIds[0] = GameStore.leagueTeam;
                        if (9 > listCursor)
                        {
                            tradeOwnIndex = 0 + GameStore.leagueTeam * 9 + listCursor;
                        } else
                        {
                            tradeOwnIndex = 72 + GameStore.leagueTeam * 7 + listCursor - 9;
                        }
                    }
                    // Entries already held in careerPlayerId cannot be picked and are refused with
                    // dialog 17.
                    if (entryIds[listCursor] != GameStore.careerPlayerId[0] && entryIds[listCursor] != GameStore.careerPlayerId[1])
                    {
                        detailShown = true;
                    } else
                    {
                        openDialog(17, 0, 0);
                    }
                } else if (keyCode == -22)
                {
                    if (detailShown)
                    {
                        detailShown = false;
                    } else
                    {
                        pendingState = 17;
                    }
                } else if (!detailShown)
                {
                    if (keyCode == -1)
                    {
                        if (listCursor - listTop > 0)
                        {
                            listCursor--;
                        } else if (listTop > 0)
                        {
                            listTop = (listTop + listLength - 1) % listLength;
                            listCursor = listTop;
                        }
                    } else if (keyCode == -6)
                    {
                        if (listCursor - listTop < 5)
                        {
                            listCursor++;
                        } else if (listTop + 6 < listLength)
                        {
                            listTop = (listTop + 1) % listLength;
                            listCursor = listTop + 5;
                        }
                    }
                }
                if (listCursor == 0)
                {
                    canScroll = false;
                } else if (listCursor == listLength - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 21:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (tradeTeam == -1)
                    {
                        // The first confirm fixes the target team; the second stores it and moves
                        // on.
                        tradeTeam = dialCursor;
                    } else
                    {
                        GameStore.teamIds[1] = tradeTeam;
                        pendingState = 22;
                    }
                } else if (keyCode == -22)
                {
                    if (tradeTeam == -1)
                    {
                        pendingState = 20;
                    } else
                    {
                        tradeTeam = -1;
                        GameStore.teamIds[1] = -1;
                    }
                } else if (keyCode == -2)
                {
                    if (tradeTeam == -1)
                    {
                        do
                        {
                            // Team selection skips the team equal to leagueTeam. At least one
                            // other team exists out of 8, so the loop ends.
                            dialCursor = (dialCursor + 8 - 1) % 8;
                        } while (dialCursor == GameStore.leagueTeam);
                        
                    }
                } else if (keyCode == -5)
                {
                    if (tradeTeam == -1)
                    {
                        do
                        {
                            dialCursor = (dialCursor + 1) % 8;
                        } while (dialCursor == GameStore.leagueTeam);
                        
                    }
                }
                break;
            case 22:
                if (keyCode == -20 || keyCode == -21)
                {
                    if (detailShown)
                    {
                        // Ids below 110 use the batter price and the 9-per-team index; ids of 110
                        // and up use the pitcher price and 72 plus 7 per team.
                        if (entryIds[listCursor] < 110)
                        {
                            tradePlayerIds[1] = entryIds[listCursor];
                            loadPlayerCard(tradePlayerIds[1]);
                            tradePrice = batterSalary;
                            
                            tradePartnerIndex = 0 + tradeTeam * 9 + listCursor;
                        } else
                        {
                            tradePlayerIds[1] = entryIds[listCursor];
                            loadPlayerCard(tradePlayerIds[1]);
                            tradePrice = pitcherSalary;
                            
                            tradePartnerIndex = 72 + tradeTeam * 7 + listCursor - 9;
                        }
                        if (GameStore.leagueMoney < tradePrice)
                        {
                            openDialog(15, 0, 0);
                        } else
                        {
                            tradePlayerIds[1] = entryIds[listCursor];
                            textBuffer.setLength(0);
                            // Non-positive prices are shown with a plain K suffix; positive ones
                            // have 0K appended, so 25 displays as 250K.
                            if (tradePrice <= 0)
                            {
                                message = new StringBuffer().append(tradePrice).append("K").toString();
                            } else
                            {
                                message = new StringBuffer().append(tradePrice).append("0K").toString();
                            }
                            openDialog(12, 2, 1);
                        }
                    }
                    // Both picks must be on the same side of id 110, or dialog 16 is shown.
                    if ((entryIds[listCursor] < 110 && tradePlayerIds[0] < 110) ||
                            (entryIds[listCursor] >= 110 && tradePlayerIds[0] >= 110))
                    {
                        if (entryIds[listCursor] == GameStore.careerPlayerId[0] ||
                                entryIds[listCursor] == GameStore.careerPlayerId[1])
                        {
                            openDialog(17, 0, 0);
                        } else
                        {
                            detailShown = true;
                        }
                    } else
                    {
                        openDialog(16, 0, 0);
                    }
                } else if (keyCode == -22)
                {
                    if (detailShown)
                    {
                        detailShown = false;
                    } else
                    {
                        pendingState = 21;
                        choiceCount = 8;
                    }
                } else if (keyCode == -1 || keyCode == -6)
                {
                    if (keyCode == -1)
                    {
                        if (listCursor - listTop > 0)
                        {
                            listCursor--;
                        } else if (listTop > 0)
                        {
                            listTop = (listTop + listLength - 1) % listLength;
                            listCursor = listTop;
                        }
                    } else if (keyCode == -6)
                    {
                        if (listCursor - listTop < 5)
                        {
                            listCursor++;
                        } else if (listTop + 6 < listLength)
                        {
                            listTop = (listTop + 1) % listLength;
                            listCursor = listTop + 5;
                        }
                    }
                }
                if (listCursor == 0)
                {
                    canScroll = false;
                } else if (listCursor == listLength - 1)
                {
                    canScrollDown = false;
                } else
                {
                    canScrollDown = true;
                    canScroll = true;
                }
                break;
            case 24:
                if (keyCode == -1)
                {
                    optionsCursor = (optionsCursor + 3 - 1) % 3;
                } else if (keyCode == -6)
                {
                    optionsCursor = (optionsCursor + 1) % 3;
                }
                if (keyCode == -20 || keyCode == -21)
                {
                    switch (optionsCursor)
                    {
                    case 0:
                        pendingState = 7;
                        break;
                    case 1:
                        openDialog(4, 2, 1);
                        break;
                    case 2:
                        openDialog(43, 2, 0);
                        break;
                    }
                } else if (keyCode == -22)
                {
                    pendingState = 7;
                }
                break;
            case 25:
                if (keyCode == -20 || keyCode == -21)
                {
                    savedCareerHubCursor = careerHubCursor;
                    savedCareerHubWindowTop = contractValue;
                    // While careerActionUsed is set, pages 1 and 3 do not perform the swap.
                    if (!GameStore.careerActionUsed[GameStore.careerSlot] || (teamPage != 1 && teamPage != 3))
                    {
                        selectCareerHubItem(careerHubCursor);
                    }
                    stopSound();
                } else if (keyCode == -22)
                {
                    pendingState = 1;
                    careerHubCursor = 0;
                    savedCareerHubCursor = 0;
                } else if (keyCode == -2 || keyCode == -5)
                {
                    // With careerActionUsed, the cursor first steps over the pairs 1-2 and 3-4, then
                    // the normal step below applies. One key can therefore move two rows.
                    if (GameStore.careerActionUsed[GameStore.careerSlot])
                    {
                        if (keyCode == -2)
                        {
                            if (careerHubCursor == 2 || careerHubCursor == 4)
                            {
                                careerHubCursor--;
                            }
                        } else if (keyCode == -5)
                        {
                            if (careerHubCursor == 0 || careerHubCursor == 2)
                            {
                                careerHubCursor++;
                            }
                        }
                    }
                    if (keyCode == -2)
                    {
                        if (careerHubCursor - contractValue > 0)
                        {
                            careerHubCursor--;
                        } else if (contractValue > 0)
                        {
                            // The menu has seven entries shown six at a time, so the window start
                            // is only ever 0 or 1.
                            contractValue = (contractValue + 7 - 1) % 7;
                            careerHubCursor = contractValue;
                        }
                    } else if (keyCode == -5)
                    {
                        if (careerHubCursor - contractValue < 5)
                        {
                            careerHubCursor++;
                        } else if (contractValue + 6 < 7)
                        {
                            contractValue = (contractValue + 1) % 7;
                            careerHubCursor = contractValue + 5;
                        }
                    }
                }
                if (!Screen.cheatActivated)  break;
                switch (keyCode)
                {
                case 53:
                    break;
                case 49:
                    GameStore.careerMoney[GameStore.careerSlot] += 10;
                    if (GameStore.careerMoney[GameStore.careerSlot] > 9999)
                    {
                        GameStore.careerMoney[GameStore.careerSlot] = 9999;
                    }
                    break;
                case 57:
                    GameStore.careerAbilities[GameStore.careerSlot][2] += 100;
                    break;
                case 51:
                    GameStore.careerMoney[GameStore.careerSlot] = 0;
                    break;
                case 52:
                    GameStore.careerFame[GameStore.careerSlot] = 0;
                    break;
                case -1:
                case 50:
                    GameStore.careerFame[GameStore.careerSlot] += 10;
                    if (GameStore.careerFame[GameStore.careerSlot] > 999)
                    {
                        GameStore.careerFame[GameStore.careerSlot] = 999;
                    }
                    break;
                case 55:
                    GameStore.careerAbilities[GameStore.careerSlot][0] += 100;
                    break;
                case 56:
                    GameStore.careerAbilities[GameStore.careerSlot][1] += 100;
                    break;
                case 35:
                    GameStore.careerActionUsed[GameStore.careerSlot] = false;
                    break;
                case 48:
                    GameStore.careerMorale[GameStore.careerSlot] = Math.min(100, (GameStore.careerMorale[GameStore.careerSlot] + 10) % 110);
                    break;
                }
                break;
            case 26:
                if (cursor == 0)
                {
                    if ((result = textInput.handleKey(keyCode)) == 2)
                    {
                        GameStore.careerPlayerName[GameStore.careerSlot] = textInput.getText();
                        cursor++;
                    } else if (result == 1)
                    {
                        pendingState = 8;
                    }
                    break;
                }
                if (cursor == 1)
                {
                    if (GameStore.careerSlot == 0)
                    {
                        // Slot 0 toggles between two roles. Other slots cycle through 9 batting
                        // slots. Confirming looks up the team id for the chosen batting slot and
                        // ball speed.
                        if (keyCode == -2 || keyCode == -5 || keyCode == 52 || keyCode == 54)
                        {
                            GameStore.pitcherRole = 1 - GameStore.pitcherRole;
                        } else if (keyCode == -22 || keyCode == -1)
                        {
                            cursor--;
                        } else if (keyCode == -20 || keyCode == -6 || keyCode == -21)
                        {
                            GameStore.careerPlayerSlot[GameStore.careerSlot] = GameStore.pitcherRole == 0 ? 0 : 4;
                            GameStore.careerPlayerId[GameStore.careerSlot] = fromPackedIndex(GameStore.rosterPlayers[toPackedIndex(110 + GameStore.careerTeam[GameStore.careerSlot] * 7 + GameStore.careerPlayerSlot[GameStore.careerSlot])]);
                            cursor++;
                        }
                    } else
                    {
                        if (keyCode == -2 || keyCode == 52)
                        {
                            GameStore.careerPlayerSlot[GameStore.careerSlot] = (GameStore.careerPlayerSlot[GameStore.careerSlot] + 9 - 1) % 9;
                        } else if (keyCode == -5 || keyCode == 54)
                        {
                            GameStore.careerPlayerSlot[GameStore.careerSlot] = (GameStore.careerPlayerSlot[GameStore.careerSlot] + 1) % 9;
                        } else if (keyCode == -22 || keyCode == -1)
                        {
                            cursor--;
                        } else if (keyCode == -20 || keyCode == -6 || keyCode == -21)
                        {
                            GameStore.careerPlayerId[GameStore.careerSlot] = fromPackedIndex(GameStore.rosterPlayers[toPackedIndex(0 + GameStore.careerTeam[GameStore.careerSlot] * 13 + GameStore.careerPlayerSlot[GameStore.careerSlot])]);
                            cursor++;
                        }
                    }
                    // The setup view is refreshed after every key in steps 1 and 2.
                    setCareerPlayerLabels();
                    break;
                }
                if (keyCode == -2 || keyCode == -5)
                {
                    GameStore.careerLeftHanded[GameStore.careerSlot] = !GameStore.careerLeftHanded[GameStore.careerSlot];
                } else if (keyCode == -22 || keyCode == -1)
                {
                    cursor--;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    if (GameStore.careerSlot == 0)
                    {
                        openDialog(23, 2, 0);
                    } else
                    {
                        openDialog(24, 2, 0);
                    }
                }
                setCareerPlayerLabels();
                break;
            case 27:
                if (detailShown)
                {
                    if (keyCode == -2)
                    {
                        contractValue = (contractValue + 7 - 1) % 7;
                    } else if (keyCode == -5)
                    {
                        contractValue = (contractValue + 1) % 7;
                    }
                    if (keyCode == -6)
                    {
                        // Down and up jump by 4 in the 7-entry grid and wrap; for example, 5 plus
                        // 4 gives 2.
                        contractValue = (contractValue + 4) % 7;
                    } else if (keyCode == -1)
                    {
                        contractValue = (contractValue + 7 - 4) % 7;
                    } else if (keyCode == -22)
                    {
                        detailShown = false;
                        // -1 marks that no grid entry is shown after backing out.
                        contractValue = -1;
                    }
                    tickerScroll = 90;
                    break;
                }
                if (keyCode == -2)
                {
                    rowIndex = (rowIndex + 3 - 1) % 3;
                } else if (keyCode == -5)
                {
                    rowIndex = (rowIndex + 1) % 3;
                }
                if (keyCode == -22 || (keyCode == -20 && rowIndex != 2))
                {
                    pendingState = 25;
                } else if (keyCode == -20 && rowIndex == 2)
                {
                    contractValue = 0;
                    detailShown = true;
                    tickerScroll = 90;
                }
                break;
            case 30:
                if (Screen.cheatActivated)
                {
                    switch (keyCode)
                    {
                    case -5:
                        matchCommentIndex++;
                        if (matchCommentIndex > 23)
                        {
                            matchCommentIndex = 0;
                        }
                        GameStore.fameChange++;
                        if (GameStore.fameChange > 2)
                        {
                            GameStore.fameChange = -2;
                        }
                        BaseScreen.timer = 0;
                        break;
                    case -2:
                        GameStore.careerSeason[GameStore.careerSlot] = 1;
                        GameStore.careerSeasonGames[GameStore.careerSlot] = 35;
                        break;
                    case -1:
                        GameStore.careerSeason[GameStore.careerSlot] = 13;
                        GameStore.careerSeasonGames[GameStore.careerSlot] = 35;
                        break;
                    case 49:
                        GameStore.careerSeason[GameStore.careerSlot] = 10;
                        GameStore.careerSeasonGames[GameStore.careerSlot] = 35;
                        break;
                    case 51:
                        GameStore.careerSeason[GameStore.careerSlot] = 16;
                        GameStore.careerSeasonGames[GameStore.careerSlot] = 35;
                        break;
                    }
                }
                // Confirmation is ignored during the first ticks of the state.
                if ((keyCode == -20 || keyCode == 53 || keyCode == -21) && BaseScreen.timer > 10)
                {
                    // The level cap depends on league level and runs: 10 below 600 runs, 13 below
                    // 900, otherwise 16.
                    if (GameStore.careerSeason[GameStore.careerSlot] <= 10 && GameStore.careerFame[GameStore.careerSlot] < 600)
                    {
                        levelCap = 10;
                    } else if (GameStore.careerSeason[GameStore.careerSlot] <= 13 && GameStore.careerFame[GameStore.careerSlot] < 900)
                    {
                        levelCap = 13;
                    } else
                    {
                        levelCap = 16;
                    }
                    // Points of 35 or more end the stage. At the cap this goes to state 3,
                    // otherwise to state 2. With fewer points, every multiple of 4 visits the team
                    // menu, and any other value starts the next game.
                    if (GameStore.careerSeason[GameStore.careerSlot] == levelCap && GameStore.careerSeasonGames[GameStore.careerSlot] >= 35)
                    {
                        pendingState = 3;
                    } else if (GameStore.careerSeasonGames[GameStore.careerSlot] >= 35)
                    {
                        pendingState = 2;
                    } else if (GameStore.careerSeasonGames[GameStore.careerSlot] % 4 == 0)
                    {
                        teamPage = 0;
                        pendingState = 25;
                    } else
                    {
                        GameStore.handOverState = screenState;
                        GameStore.handOverParam = 83;
                        GameStore.autoPlay = true;
                        return 2;
                    }
                }
                break;
            case 18:
                if (keyCode == -20 || keyCode == -21)
                {
                    pendingState = 17;
                } else if (keyCode == -22)
                {
                    pendingState = 17;
                }
                break;
            default:
                break;
            case 1:
                if (keyCode == -1)
                {
                    mainMenuCursor = (mainMenuCursor + 7 - 1) % 7;
                } else if (keyCode == -6)
                {
                    mainMenuCursor = (mainMenuCursor + 1) % 7;
                } else if (keyCode == -20 || keyCode == -21)
                {
                    // The menu result is passed on to the caller, and no state change is requested
                    // here.
                    return selectMainMenuItem(mainMenuCursor);
                }
                break;
            case 2:
                if (keyCode == -20 || keyCode == 53 || keyCode == -21)
                {
                    teamPage = 0;
                    pendingState = 25;
                }
                break;
            case 3:
                if (Screen.cheatActivated)
                {
                    if (keyCode == 49)
                    {
                        careerEndingLevel = 0;
                        BaseScreen.timer = 1;
                    } else if (keyCode == -1)
                    {
                        careerEndingLevel = 1;
                        BaseScreen.timer = 1;
                    } else if (keyCode == 51)
                    {
                        careerEndingLevel = 2;
                        BaseScreen.timer = 1;
                    }
                }
                if (keyCode == -20 || keyCode == 53 || keyCode == -21)
                {
                    pendingState = 1;
                }
                break;
            case 202:
                if (keyCode == -21 || keyCode == -20)
                {
                    GameStore.soundOn = 1;
                    // The first-run choice sets sound on (1) or off (0) and saves it before the
                    // title state 203.
                    SoundManager.setVolume((GameStore.soundOn == 0 ? 0 : 80));
                    GameStore.saveGame(1, -1);
                    pendingState = 203;
                } else if (keyCode == -22)
                {
                    GameStore.soundOn = 0;
                    SoundManager.setVolume((GameStore.soundOn == 0 ? 0 : 80));
                    GameStore.saveGame(1, -1);
                    pendingState = 203;
                }
                break;
            case 100:
                if ((result = textInput.handleKey(keyCode)) == 2)
                {
                    GameStore.userName = textInput.getText();
                    pendingState = 101;
                    Menu.setMode(101, false);
                } else if (result == 1)
                {
                    // Cancelling name entry clears the team name and returns to returnState.
                    GameStore.userName = "";
                    textInput = null;
                    pendingState = returnState;
                }
                break;
            }
        }
        return 0;
    }

    /*
     * Main game screen: screenState picks which menu, card or input page is drawn, and a modal dialog
     * chosen by dialogId can be drawn over any of them.
     */

    private boolean dirty;
    public boolean redrawPending;
    public int menuDepth;

    /**
     * ゲーム画面の毎フレーム描画処理：画面状態に応じてメニューやダイアログなどを描き分ける
     */
    final void draw() {
        // The first call only marks the screen ready and draws nothing, so the first real frame
        // comes one call later.
        if (!this.ready) {
            this.ready = true;
            return;
        }

        // Nothing is drawn until BaseScreen.timer is positive, so every timer-based animation below
        // starts from at least 1.
        if (BaseScreen.timer <= 0) {
            return;
        }

        // A full clear happens only once per dirty flag. Dialog 45 repaints frame 16 and the
        // background instead of black, so its backdrop stays visible under the dialog.
        if (this.dirty) {
            if (this.dialogOpen && this.dialogId == 45) {
                drawFrame(16);
                drawBackground();
            } else {
                UiRenderer.fillRectColor(0, 0, Screen.screenWidth, Screen.screenHeight, 0);
            }
            this.dirty = false;
        }

        // The frame mask is built only for states 1 to 59, which keeps the shift counts below 64
        // and inside a long.
        if (this.screenState >= 1 && this.screenState < 60) {
            // frame flags per screen state, packed as bit masks
            boolean bit0 = (89693363L >> this.screenState & 1L) != 0L;
            boolean bit1 = (-1172175936L >> this.screenState & 1L) != 0L;
            boolean bit2 = (-1082146831L >> this.screenState & 1L) != 0L;
            boolean bit3 = (-2022031429L >> this.screenState & 1L) != 0L;
            int frameMask = 0;
            if (bit0) {
                frameMask = 1;
            }
            if (bit1) {
                frameMask |= 2;
            }
            if (bit2) {
                frameMask |= 4;
            }
            if (bit3) {
                frameMask |= 8;
            }
            // These overrides run after the bit lookup and replace the mask rather than adding to
            // it: state 27 on row 2 gets 14, and state 13 gets 8 whenever GameStore.leaguePhase is
            // nonzero.
            if (this.screenState == 27 && this.rowIndex == 2) {
                frameMask = 14;
            }
            if (this.screenState == 13 && GameStore.leaguePhase != 0) {
                frameMask = 8;
            }
            drawFrame(frameMask);
        }

        switch (this.screenState) {
            case 1:
                drawBackground();
                drawTitleIcon(7);
                drawSelectionPanel(0, this.mainMenuCursor);
                break;
            case 2:
                drawBackground();
                drawTitleIcon(101);
                GameText.selectRenderer(1);
                // The sprite is drawn before the text so the message lands on top of the panel.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 216, 387);
                GameText.drawWrappedText(this.message, Screen.offsetX + 35, Screen.offsetY + 70, 160, Graphics.LEFT, 2);
                // The portrait is 20 for team 1 and 21 for any other team.
                drawPanelAnimation(this.menuSprite, null, -88, 77, GameStore.careerSlot == 1 ? 20 : 21);
                GameText.selectRenderer(0);
                drawChoiceTexts(this.menuSprite, 0, -10, 217, 144, 16777215, 4);
                drawStatRow(35, 196);
                GameText.drawTextAt("CONTINUE", 3, Screen.screenHeight - 14, Graphics.LEFT);
                break;
            case 3: {
                drawBackground();
                drawTitleIcon(101);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 218, 391);
                int portrait = 0;
                // A careerEndingLevel outside 0 to 2 leaves portrait at 0. The label at
                // careerEndingLevel + 145 and the text at careerEndingLevel + 394 still use the raw
                // value, so the level must stay within their tables.
                switch (this.careerEndingLevel) {
                    case 0:
                        portrait = 14;
                        break;
                    case 1:
                        portrait = 15;
                        break;
                    case 2:
                        portrait = 16;
                        break;
                    default:
                        break;
                }
                drawPanelAnimation(this.menuSprite, null, -44, 77, portrait);
                GameText.selectRenderer(0);
                drawChoiceTexts(this.menuSprite, 0, 0, 219, this.careerEndingLevel + 145, 16777215, 17);
                // The clip keeps the scrolling help text inside its box. Every push here is
                // matched by popClip before the case ends.
                UiRenderer.pushClipRect(Screen.offsetX + GameTables.endingTextBox[0], Screen.offsetY + GameTables.endingTextBox[1], GameTables.endingTextBox[2], GameTables.endingTextBox[3]);
                GameText.selectRenderer(1);
                // The text starts at the bottom edge of the clip and rises one pixel every 3
                // frames. At timer 30 it sits 10 pixels above the bottom.
                GameText.drawWrappedText(this.choices[this.careerEndingLevel + 394], Screen.offsetX + GameTables.endingTextBox[0], ((Screen.offsetY + GameTables.endingTextBox[1]) - (BaseScreen.timer / 3)) + GameTables.endingTextBox[3], GameTables.endingTextBox[2], Graphics.LEFT, 2);
                UiRenderer.popClip();
                break;
            }
            case 4:
                drawBackground();
                drawTitleIcon(7);
                drawSelectionPanel(1, this.cursorRow);
                break;
            case 5:
                drawBackground();
                drawTitleIcon(7);
                // Play mode 1 shows list 4 and every other mode shows list 3, both with the
                // modeMenuCursor field as the cursor.
                drawSelectionPanel(GameStore.selectedPlayMode == 1 ? 4 : 3, this.modeMenuCursor);
                break;
            case 6:
            case 16:
                drawPage();
                break;
            case 7:
                drawBackground();
                drawTitleIcon(17);
                // Level frames are spaced 3 apart and run in reverse. optionsCursor 4 gives frame 0
                // and optionsCursor 2 gives frame 6.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 10, ((4 - this.optionsCursor) * 3) + 0);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 11, 27);
                // CPU level and game speed count down from frame 34, so a setting of 2 shows frame
                // 32.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 12, 34 - GameStore.cpuLevel);
                // Any nonzero sound switch value shows frame 34 and zero shows frame 33.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 13, (GameStore.soundOn == 0 ? 0 : 1) + 33);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 14, 33);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 14, 34 - GameStore.gameSpeed);
                GameText.selectRenderer(0);
                drawChoiceTexts(this.menuSprite, 0, 2, 17, 0, 16777215, 4);
                GameText.selectRenderer(1);
                drawChoiceTexts(this.menuSprite, 0, 2, 18, 4, 0, 1);
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, 16);
                break;
            case 8:
                drawBackground();
                drawTwoTitleIcons(8, 9, 1);
                // The second team counts as chosen only when its slot is not -1.
                drawDial(GameStore.teamIds[0], GameStore.teamIds[1], this.dialCursor, GameStore.teamIds[1] != -1, GameStore.isSpecialMatchup(GameStore.teamIds[0], GameStore.teamIds[1]), GameStore.selectedPlayMode != 0, true);
                break;
            case 9:
                drawBackground();
                drawTitleIcon(10);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 21, 49);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 22, 52 - GameStore.firstBattingSide);
                drawSpriteFrames(this.menuSprite, 0, 0, 28, this.teamLogoSprite, GameStore.teamIds, 0, 2);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, GameStore.stadiumType + 23, 55);
                if (GameStore.isSpecialMatchup(GameStore.teamIds[0], GameStore.teamIds[1])) {
                    // The special-match sprite alternates between frames 0 and 1 every 5 frames.
                    SpriteLoader.drawSprite(this.menuSprite, 0, (BaseScreen.timer / 5) % 2, 27);
                }
                if (this.pickingStadium) {
                    drawTextBlock(this.menuSprite, 0, 0, 29, GameStore.stadiumType + 16, 16777215, this.tickerScroll, -1);
                }
                break;
            case 10:
                drawBackground();
                drawTitleIcon(11);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 30, 56);
                // The up and down scroll arrows use sprites 39 and 40 when side 1 is active, and
                // 37 and 38 otherwise.
                if (this.canScroll) {
                    SpriteLoader.drawSprite(this.menuSprite, 0, 0, this.activeColumn == 1 ? 39 : 37);
                }
                if (this.canScrollDown) {
                    SpriteLoader.drawSprite(this.menuSprite, 0, 0, this.activeColumn == 1 ? 40 : 38);
                }
                // The frame steps back from 63 by the points still unspent on each side. With a
                // table value of 5 and a saved value of 2, the frame is 60.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 31, 63 - (GameStore.starChoices[0][0] - this.columnTops[0]));
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 32, 63 - (GameStore.starChoices[0][1] - this.columnTops[1]));
                drawTextLines(this.menuSprite, 0, 0, 33, Screen.playerNameTable, null, this.columnTops[0] + 166, 16777215, 3);
                drawTextLines(this.menuSprite, 0, 0, 34, Screen.playerNameTable, null, this.columnTops[1] + 104, 16777215, 3);
                // Only the active side gets the highlight; the other passes -1. Side 1's text
                // entries start 6 entries after side 0's.
                drawTextBlockRel(this.menuSprite, 0, 0, 35, GameStore.textSlots, this.columnTops[0], 16777215, this.activeColumn == 1 ? -1 : this.tickerScroll, GameStore.starChoices[0][0] - this.columnTops[0]);
                drawTextBlockRel(this.menuSprite, 0, 0, 36, GameStore.textSlots, this.columnTops[1] + 6, 16777215, this.activeColumn == 1 ? this.tickerScroll : -1, GameStore.starChoices[0][1] - this.columnTops[1]);
                break;
            case 11:
                drawBackground();
                drawTitleIcon(18);
                // The same ball option is passed for both card arguments.
                drawPlayerStatsList(this.rosterTopRows[this.rosterSide], this.rosterTopRows[this.rosterSide]);
                break;
            case 12:
                drawBackground();
                if (this.screenState == 12) {
                    drawTwoTitleIcons(13, 14, 1);
                } else {
                    drawTitleIcon(109);
                }
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 73, 193);
                GameText.selectRenderer(0);
                drawChoiceTexts(this.menuSprite, 0, 0, 75, 108, 16777215, 3);
                // When listCursor falls in the five visible rows starting at standingsTop, the frame is
                // 203 minus its row offset; otherwise it is 204. For example, standingsTop 3 and
                // listCursor 5 give 199 + 4 - 2 = 201.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 74, 199 + (this.listCursor >= this.standingsTop && this.listCursor < this.standingsTop + 5 ? 4 + (this.standingsTop - this.listCursor) : 5));
                drawTextLines(this.menuSprite, 0, 0, 76, this.numberLabels, null, this.standingsTop, 16777215, 3);
                drawSpriteFrames(this.menuSprite, 0, 0, 77, this.menuSprite, this.entryIds, this.standingsTop, 5);
                // Each batter row uses 3 text entries, so the texts start at standingsTop * 3.
                drawTextLines(this.menuSprite, 0, 0, 78, GameStore.textSlots, null, this.standingsTop * 3, 16777215, 10);
                break;
            case 13:
                drawBackground();
                drawTitleIcon(20);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 79, 209);
                drawSpriteFrames(this.menuSprite, 0, 0, 80, this.teamLogoSprite, GameStore.teamIds, 0, 2);
                if (GameStore.isSpecialMatchup(GameStore.teamIds[0], GameStore.teamIds[1])) {
                    SpriteLoader.drawSprite(this.menuSprite, 0, 0, 81);
                }
                GameText.selectRenderer(0);
                drawTextLines(this.menuSprite, 0, 0, 82, GameStore.textSlots, null, 0, 16777215, 3);
                break;
            case 14:
                drawBackground();
                drawTitleIcon(15);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 62, 184);
                for (int i = 0; i < 4; i++) {
                    // A pairing row is marked when its first team is either of the two selected
                    // teams.
                    if (GameStore.playoffBracket[i][0] == GameStore.teamIds[0] || GameStore.playoffBracket[i][0] == GameStore.teamIds[1]) {
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 63 + i, 192);
                    }
                }
                drawChoiceTexts(this.menuSprite, 0, 0, 67, 104, 16777215, 3);
                drawSpriteFrames(this.menuSprite, 0, 0, 68, this.teamLogoSprite, this.entryIds, 0, 4);
                for (int i = 0; i < 4; i++) {
                    // A flag value of exactly 1 shows the marker. Rows 0 to 3 use sprites 69 to
                    // 72.
                    if (this.flags[i] == 1) {
                        SpriteLoader.drawSprite(this.menuSprite, 0, 0, i + 69);
                    }
                }
                break;
            case 15:
                drawBackground();
                drawTitleIcon(14);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 83, 219);
                GameText.selectRenderer(1);
                // The title is built each frame from choices[rankingMode + 121] with " RANK"
                // appended.
                GameText.drawTextAt(new StringBuffer().append(this.choices[this.rankingMode + 121]).append(" RANK").toString(), Screen.centerX, Screen.offsetY + 70, Graphics.HCENTER);
                drawTextLines(this.menuSprite, 0, 1, 85, this.numberLabels, null, this.rowIndex, 16777215, 3);
                // Each ranking row uses 2 text entries, so the texts start at rowIndex * 2.
                drawTextLines(this.menuSprite, 0, 1, 86, GameStore.textSlots, null, this.rowIndex * 2, 16777215, 3);
                drawTextLines(this.menuSprite, 0, 1, 87, GameStore.textSlots, null, 20, 16777215, 3);
                break;
            case 17:
                drawBackground();
                drawTitleIcon(20);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 190, 327);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 191, 329);
                drawPanelAnimation(this.menuSprite, null, 0, 0, 18);
                drawLeagueStatusRow(35, 117, leagueRankOf(GameStore.leagueTeam), GameStore.leagueMoney, GameStore.leagueMorale);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, this.leagueHubCursor + 192, 330);
                // A set leagueActionUsed flag draws two red crosses, each made of two diagonal lines, over the
                // panel at x 58 to 83 and x 91 to 116.
                if (GameStore.leagueActionUsed) {
                    UiRenderer.drawLineInPanel(58, 196, 83, 221, 16711680);
                    UiRenderer.drawLineInPanel(83, 196, 58, 221, 16711680);
                    UiRenderer.drawLineInPanel(91, 196, 116, 221, 16711680);
                    UiRenderer.drawLineInPanel(116, 196, 91, 221, 16711680);
                }
                break;
            case 18:
                drawBackground();
                // The left option, sprite text and ball sprite are all indexed from GameStore.leagueTeam,
                // offset by 78 or 9.
                drawTwoTitleIcons(GameStore.leagueTeam + 78, 109, 3);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 198, 332);
                drawSpriteFrames(this.menuSprite, 0, 0, 199, this.menuSprite, null, GameStore.leagueTeam + 78, 1);
                drawSpriteFrames(this.menuSprite, 0, 0, 200, this.teamLogoSprite, null, GameStore.leagueTeam + 9, 1);
                drawTextLines(this.menuSprite, 0, 0, 201, GameStore.textSlots, null, 0, 16777215, 3);
                drawTextLines(this.menuSprite, 0, 0, 202, GameStore.textSlots, null, 5, 16777215, 3);
                break;
            case 19:
            case 20:
            case 22: {
                drawBackground();
                int leftOption = GameStore.leagueTeam + 78;
                // State 22 shares the 19 and 20 layout but swaps in left option 113.
                if (this.screenState == 22) {
                    leftOption = 113;
                }
                drawTwoTitleIcons(leftOption, 110, 3);
                drawPlayerStatsList(this.listCursor, this.listTop);
                if (this.detailShown) {
                    // The pitching card is indexed through entryIds, so listCursor must be a valid
                    // index there while detailShown is set.
                    drawPlayerInfo(this.entryIds[this.listCursor]);
                }
                break;
            }
            case 21:
                drawBackground();
                drawTwoTitleIcons(111, 112, 1);
                drawDial(this.tradeTeam, -1, this.dialCursor, false, false, true, false);
                break;
            case 24:
                drawBackground();
                drawTitleIcon(17);
                // Level frames step by 2 downward from 43. optionsCursor 0 gives 43 and optionsCursor 2
                // gives 39.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 19, 39 + ((2 - this.optionsCursor) * 2));
                GameText.selectRenderer(0);
                drawChoiceTexts(this.menuSprite, 0, 2, 20, 10, 16777215, 4);
                break;
            case 25:
                drawBackground();
                drawTitleIcon(101);
                // Team 0 gets sprite 208 and any other team gets 207.
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, (GameStore.careerSlot == 0 ? 0 : -1) + 208);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 92, 244);
                drawCareerLevelBanner();
                drawStatRow(35, 117);
                drawPanelAnimation(this.menuSprite, null, 0, 0, 17);
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, this.contractValue + 93);
                // The piece moves 33 pixels for each step between careerHubCursor and contractValue. careerHubCursor 2
                // with contractValue 1 puts it at x 54, using piece 190.
                SpriteLoader.drawPieceAt(this.menuSprite, ((this.careerHubCursor - this.contractValue) * 33) + 21, 191, (this.careerHubCursor * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, this.careerHubCursor + 95, 330);
                drawAnimatedIcon();
                if (GameStore.careerActionUsed[GameStore.careerSlot]) {
                    // The crosses move 33 pixels left when contractValue is nonzero. With a shift
                    // of 0 they cover x 58 to 83 and x 124 to 149, from y 196 to 221.
                    int shift = this.contractValue == 0 ? 0 : -33;
                    UiRenderer.drawLineInPanel(21 + 37 + shift, 196, (21 + 37 + shift) + 25, 221, 16711680);
                    UiRenderer.drawLineInPanel((21 + 37 + shift) + 25, 196, 21 + 37 + shift, 221, 16711680);
                    UiRenderer.drawLineInPanel(21 + 103 + shift, 196, 21 + 103 + shift + 25, 221, 16711680);
                    UiRenderer.drawLineInPanel(21 + 103 + shift + 25, 196, 21 + 103 + shift, 221, 16711680);
                }
                break;
            case 26: {
                drawBackground();
                drawTitleIcon(102);
                GameText.selectRenderer(0);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 102, 245);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, GameStore.careerSlot == 1 ? 104 : 105, 252);
                // Team 1 draws a clipped banner whose x offset and frame depend on careerLeftHanded, while
                // other teams draw the pitcher sprite at frame 1 or 18.
                if (GameStore.careerSlot == 1) {
                    UiRenderer.pushClipRect(Screen.offsetX + GameTables.keyTableE[0], Screen.offsetY + GameTables.keyTableE[1], GameTables.keyTableE[2], GameTables.keyTableE[3]);
                    drawBatterLayers(Screen.offsetX + GameTables.keyTableD[GameStore.careerLeftHanded[GameStore.careerSlot] ? 1 : 0], Screen.offsetY + 168, 8 * (GameStore.careerLeftHanded[GameStore.careerSlot] ? 1 : 0), 0);
                    UiRenderer.popClip();
                } else {
                    SpriteLoader.drawSprite(this.pitcherImage, 67, 139, 1 + 17 * (GameStore.careerLeftHanded[GameStore.careerSlot] ? 1 : 0));
                }
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 108, 258);
                drawSpriteFrames(this.menuSprite, 0, 0, 109, this.teamLogoSprite, null, GameStore.careerTeam[GameStore.careerSlot] + 9, 1);
                drawTextLines(this.menuSprite, 0, 2, 110, this.dialogLines, null, GameStore.careerTeam[GameStore.careerSlot] + 16, 16777215, 17);
                drawTextLines(this.menuSprite, 0, 2, 103, GameStore.textSlots, null, 0, 16777215, 17);
                // The cursor piece moves 24 pixels per row, starting at y 192.
                SpriteLoader.drawPieceAt(this.menuSprite, 21, 192 + (this.cursor * 24), 221);
                // Cursor 0 has no extra sprite. Cursor n draws sprite 119 + n.
                if (this.cursor > 0) {
                    SpriteLoader.drawSprite(this.menuSprite, 0, 0, (this.cursor - 1) + 120);
                }
                GameText.selectRenderer(1);
                // The entered text is read fresh every frame, so typing shows up without any extra
                // redraw step.
                String inputText = this.textInput.getText();
                drawLabel(this.menuSprite, 0, 2, 111, inputText, 0, 17);
                break;
            }
            case 27:
                drawBackground();
                drawTitleIcon(103);
                switch (this.rowIndex) {
                    case 0:
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 102, 245);
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, GameStore.careerSlot == 1 ? 104 : 105, 252);
                        if (GameStore.careerSlot == 1) {
                            UiRenderer.pushClipRect(Screen.offsetX + GameTables.keyTableE[0], Screen.offsetY + GameTables.keyTableE[1], GameTables.keyTableE[2], GameTables.keyTableE[3]);
                            // Unlike state 26, this banner always reads careerLeftHanded[1], and the logo
                            // below always reads careerLeftHanded[0].
                            drawBatterLayers(Screen.offsetX + GameTables.keyTableD[GameStore.careerLeftHanded[1] ? 1 : 0], Screen.offsetY + 168, 8 * (GameStore.careerLeftHanded[1] ? 1 : 0), 1);
                            UiRenderer.popClip();
                        } else {
                            drawPitcherLayers(Screen.offsetX + 67, Screen.offsetY + 134 + 5, 1 + ((GameStore.careerLeftHanded[0] ? 1 : 0) * 17), 1, 0);
                        }
                        drawTextLines(this.menuSprite, 0, 1, 103, GameStore.textSlots, null, 0, 16777215, 17);
                        // A save slot equal to -1 is empty and gets no marker. Only the 3 slots of
                        // the current team are checked.
                        for (int i = 0; i < 3; i++) {
                            if (GameStore.equippedItems[GameStore.careerSlot][i] != -1) {
                                SpriteLoader.drawPieceAt(this.menuSprite, 21, 192 + (i * 24), 221);
                            }
                        }
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 106, 254);
                        drawTextLines(this.menuSprite, 0, 1, 107, GameStore.textSlots, null, 6, 16777215, 17);
                        break;
                    case 1:
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 113, 262);
                        drawStatRow(36, 192);
                        drawSkillTriangle(119, 103, 40, 999, 30);
                        drawTextLines(this.menuSprite, 0, 0, 114, GameStore.textSlots, null, 10, 16777215, 17);
                        break;
                    case 2: {
                        // Without detailShown the shift is 0. With it, the shift is 1 when
                        // bonusValues[224 + contractValue] is below 4 and 2 otherwise, so
                        // contractValue must not be -1 while detailShown is set.
                        int frameShift = this.detailShown ? this.bonusValues[224 + this.contractValue] < 4 ? 1 : 2 : 0;
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 115, 265);
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 116, 272 - frameShift);
                        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 117, 280 - this.contractValue);
                        drawSpriteFrames(this.menuSprite, 0, 0, 117, this.subItemSprite, this.entryIds, 0, 7);
                        // A contractValue of -1, or an empty rank entry of -1, means nothing is
                        // selected, so no description is drawn.
                        if (this.contractValue != -1 && this.entryIds[this.contractValue] != -1) {
                            int entry = this.entryIds[this.contractValue];
                            // Entry names start at choices index 302 and descriptions at 360.
                            drawTextLines(this.menuSprite, 0, 2, 118, this.choices, null, entry + 302, 16777215, 17);
                            drawTextBlockRel(this.menuSprite, 0, 0, 119, this.choices, entry + 360, 16777215, this.tickerScroll, -1);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 28:
            case 29:
                drawBackground();
                drawTitleIcon(12);
                drawEntryDetail();
                // The counter reads one-based, for example "3/10" for currentPage 2. It is
                // right-aligned 10 pixels inside the content area, 18 pixels above y offset 81.
                GameText.drawTextAt(new StringBuffer().append(this.currentPage + 1).append("/").append(this.entryCount).toString(), (Screen.offsetX + Screen.gameWidth) - 10, ((Screen.offsetY + 81) - 9) - 9, Graphics.RIGHT);
                break;
            case 30: {
                drawBackground();
                drawTitleIcon(101);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 213, 383);
                GameText.selectRenderer(1);
                // The messages for team 0 start at choices index 370 and those for any other team
                // start 12 entries later, at 382.
                GameText.drawWrappedText(this.choices[370 + (GameStore.careerSlot == 0 ? 0 : 12) + this.matchCommentIndex], Screen.offsetX + 35, Screen.offsetY + 70, 160, Graphics.LEFT, 5);
                int portrait;
                if (GameStore.careerSlot == 1) {
                    // A balance change of -2 or -1 picks the low portrait and 0 or 1 picks the
                    // middle one. Anything else, including values below -2, falls to the default.
                    switch (GameStore.fameChange) {
                        case -2:
                        case -1:
                            portrait = 24;
                            break;
                        case 0:
                        case 1:
                            portrait = 23;
                            break;
                        default:
                            portrait = 22;
                            break;
                    }
                } else {
                    switch (GameStore.fameChange) {
                        case -2:
                        case -1:
                            portrait = 27;
                            break;
                        case 0:
                        case 1:
                            portrait = 26;
                            break;
                        default:
                            portrait = 25;
                            break;
                    }
                }
                SpriteLoader.drawSpriteFrame(this.menuSprite, -88, 77, 152, 319);
                drawPanelAnimation(this.menuSprite, null, -88, 77, portrait);
                // The bar background fills y 160 to 203. The value bar grows up from y 203 by
                // barHeight, so barHeight should stay between 0 and 43 to stay inside it.
                UiRenderer.fillRectInPanel(132, 160, 59, 43, 8789);
                // A negative fameBarScale draws the bar in one color and zero or above in another.
                UiRenderer.fillRectInPanel(132, 203 - this.barHeight, 59, this.barHeight, this.fameBarScale < 0 ? 255 : 16711680);
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, 214);
                // Zero and positive changes get a leading "+", for example "+0" and "+3". Negative
                // numbers already carry their "-".
                drawLabel(this.menuSprite, 0, -1, 215, GameStore.fameChange >= 0 ? new StringBuffer().append("+").append(GameStore.fameChange).toString() : new StringBuffer().append(GameStore.fameChange).append("").toString(), 16777215, 17);
                drawStatRow(35, 196);
                GameText.selectRenderer(0);
                GameText.drawTextAt("CONTINUE", 3, Screen.screenHeight - 14, Graphics.LEFT);
                break;
            }
            case 31:
                drawBackground();
                GameText.selectRenderer(0);
                drawTitleIcon(105);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 122, 288);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, GameStore.careerSlot + 123, 299);
                if (GameStore.careerSlot == 1) {
                    UiRenderer.pushClipRect(Screen.offsetX + GameTables.keyTableB[0], Screen.offsetY + GameTables.keyTableB[1], GameTables.keyTableB[2], GameTables.keyTableB[3]);
                    drawBatterLayers(Screen.offsetX + GameTables.keyTableC[GameStore.careerLeftHanded[1] ? 1 : 0], (Screen.offsetY + 179) + 10, 8 * (GameStore.careerLeftHanded[1] ? 1 : 0), 1);
                    UiRenderer.popClip();
                } else {
                    drawPitcherLayers(Screen.offsetX + 53, Screen.offsetY + 143 + 3, 1 + ((GameStore.careerLeftHanded[0] ? 1 : 0) * 17), 1, 0);
                }
                // careerSlot plus 2 when subItemMode is capped at 2, so team 1 in sub-item mode still
                // uses frame 130 rather than 131.
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 128 + Math.min(2, GameStore.careerSlot + ((this.subItemMode ? 1 : 0) * 2)), 308 - this.shopSlot);
                drawSpriteFrames(this.menuSprite, 0, 0, 128 + Math.min(2, GameStore.careerSlot + ((this.subItemMode ? 1 : 0) * 2)), this.menuSprite, this.entryIds, 0, 3);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 125, 302 - (this.rowIndex - this.contractValue));
                if (this.subItemMode) {
                    // After game over the marker index is (careerSlot * 3 + 4) * (1 -
                    // shopSlot) + contractValue. With shopSlot 1 this leaves just
                    // contractValue.
                    drawSpriteFrames(this.menuSprite, 0, 0, 125, this.subItemSprite, null, ((GameStore.careerSlot * 3) + 4) * (1 - this.shopSlot) + this.contractValue, 3);
                } else {
                    // Each team owns 3 opponents with 8 entries each, so team 1, opponent 2, entry
                    // 4 gives (3 + 2) * 8 + 4 = 44.
                    drawItemIcons(125, null, ((GameStore.careerSlot * 3) + this.shopSlot) * 8 + this.contractValue);
                }
                if (this.shopSlot == 0) {
                    UiRenderer.drawLineInPanel(93, 96, 93, 97, 16777215);
                }
                // The right tick is drawn only when subItemMode is set and shopSlot is 1, or
                // subItemMode is clear and shopSlot is 2.
                if ((this.subItemMode ? 1 : 0) + this.shopSlot == 2) {
                    UiRenderer.drawLineInPanel(217, 96, 217, 97, 16777215);
                }
                // A rowIndex of -1 hides the scroll arrows and the item text.
                if (this.rowIndex != -1) {
                    if (this.canScroll) {
                        SpriteLoader.drawSprite(this.menuSprite, 0, 0, 126);
                    }
                    if (this.canScrollDown) {
                        SpriteLoader.drawSprite(this.menuSprite, 0, 0, 127);
                    }
                }
                drawItemIcons(133, this.entryIds, 3);
                if (this.rowIndex != -1) {
                    if (this.subItemMode) {
                        // After game over, opponent 0 reads 4 entries further on for team 0 and 7
                        // further on for other teams, while other opponents use no offset.
                        int textIndex = (this.shopSlot == 0 ? GameStore.careerSlot == 0 ? 4 : 7 : 0) + this.rowIndex;
                        drawTextLines(this.menuSprite, 0, 2, 131, this.choices, null, textIndex + 302, 16777215, 17);
                        drawTextBlockRel(this.menuSprite, 0, 1, 132, this.choices, textIndex + 360, 16777215, this.tickerScroll, -1);
                    } else {
                        // Ordinary item text uses the same team, opponent and entry layout as the
                        // icon row, starting at choices index 248 for names and 312 for
                        // descriptions.
                        int textIndex = (((GameStore.careerSlot * 3) + this.shopSlot) * 8) + this.rowIndex;
                        drawTextLines(this.menuSprite, 0, 2, 131, this.choices, null, textIndex + 248, 16777215, 17);
                        drawTextBlockRel(this.menuSprite, 0, 1, 132, this.choices, textIndex + 312, 16777215, this.tickerScroll, -1);
                    }
                }
                // The money line is rebuilt every frame into slot 0 of menuLines, so that
                // array needs at least one element here.
                this.menuLines[0] = new StringBuffer().append("$ ").append(formatMoney(GameStore.careerMoney[GameStore.careerSlot])).toString();
                drawTextLines(this.menuSprite, 0, 2, 134, this.menuLines, null, 0, 16777215, 17);
                break;
            case 40: {
                drawBackground();
                drawTitleIcon(104);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 209, 381);
                drawStatRow(35, 117);
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, this.contractValue + 93);
                SpriteLoader.drawPieceAt(this.menuSprite, ((this.careerHubCursor - this.contractValue) * 33) + 21, 191, (this.careerHubCursor * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, this.careerHubCursor + 95, 330);
                int portrait = 0;
                if (GameStore.careerSlot == 1) {
                    // A trainingType outside 0 to 2 leaves portrait 0, and team 0 orders its
                    // portraits 4, 3 and 5.
                    switch (this.trainingType) {
                        case 0:
                            portrait = 0;
                            break;
                        case 1:
                            portrait = 1;
                            break;
                        case 2:
                            portrait = 2;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (this.trainingType) {
                        case 0:
                            portrait = 4;
                            break;
                        case 1:
                            portrait = 3;
                            break;
                        case 2:
                            portrait = 5;
                            break;
                        default:
                            break;
                    }
                }
                // Team 0 passes pitcherTeamRunnerImage and other teams pass runnerImage.
                drawPanelAnimation(this.menuSprite, GameStore.careerSlot == 0 ? this.pitcherTeamRunnerImage : this.runnerImage, 0, 0, portrait);
                // The cursor animation advances once every 4 frames.
                drawVerticalGauge(BaseScreen.timer / 4);
                // Headers 7 to 9 belong to team 0 and 10 to 12 to team 1.
                drawHeader(7 + (GameStore.careerSlot * 3) + this.trainingType);
                break;
            }
            case 41: {
                drawBackground();
                drawTitleIcon(101);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 209, 381);
                drawStatRow(35, 117);
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, this.contractValue + 93);
                SpriteLoader.drawPieceAt(this.menuSprite, ((this.careerHubCursor - this.contractValue) * 33) + 21, 191, (this.careerHubCursor * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, this.careerHubCursor + 95, 330);
                int portrait = 0;
                switch (this.activityOutcome) {
                    case 0:
                        portrait = 6;
                        break;
                    case 1:
                        portrait = 7;
                        break;
                    case 2:
                        portrait = 8;
                        break;
                    case 3:
                        portrait = 9;
                        break;
                    case 4:
                        portrait = 10;
                        break;
                    default:
                        break;
                }
                drawPanelAnimation(this.menuSprite, null, 0, 0, portrait);
                drawVerticalGauge(BaseScreen.timer / 4);
                // Outcomes 0 and 1 share header 3, and each outcome above that adds one: 2
                // gives 4 and 4 gives 6.
                drawHeader(3 + (this.activityOutcome < 2 ? 0 : this.activityOutcome - 1));
                break;
            }
            case 42:
                GameText.selectRenderer(0);
                UiRenderer.drawStyledBox(1, 0, 0, Screen.screenWidth, Screen.screenHeight);
                // The "|" characters split this text into lines.
                GameText.drawWrappedText("IN ORDER TO ACCESS THE GROUP RANKING LIST, YOU MUST REGISTER A GROUP NAME.|  |PLEASE ENTER A GROUP NAME.|(1-8 CHARACTERS)", Screen.screenWidth / 2, 21, Screen.screenWidth - 20, Graphics.HCENTER, 1);
                UiRenderer.fillRectColor((Screen.screenWidth / 2) - 45, (Screen.screenHeight / 2) + 50, 90, 15, 16777215);
                Screen.drawLabels("Confirm", "back", 5, Screen.screenHeight - 16, Screen.screenWidth - 10);
                GameText.selectRenderer(1);
                // The input is drawn on the white box filled two lines up, 4 pixels below its top.
                this.textInput.drawField(Screen.screenWidth / 2, (Screen.screenHeight / 2) + 54, GameText.getCharWidth(), GameText.getLineHeight(), 1);
                break;
            case 45:
                drawBackground();
                drawTitleIcon(20);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 190, 327);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 209, 381);
                drawLeagueStatusRow(35, 117, leagueRankOf(GameStore.leagueTeam), GameStore.leagueMoney, GameStore.leagueMorale);
                SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, this.leagueHubCursor + 192, 330);
                switch (this.teamEventChoice) {
                    case 0:
                        drawPanelAnimation(this.menuSprite, null, 0, 0, 11);
                        break;
                    case 1:
                        drawPanelAnimation(this.menuSprite, null, 0, 0, 12);
                        break;
                    case 2:
                        drawPanelAnimation(this.menuSprite, null, 0, 0, 13);
                        break;
                    default:
                        break;
                }
                drawVerticalGauge(BaseScreen.timer / 4);
                drawHeader(0 + this.teamEventChoice);
                break;
            case 85:
            case 101:
                Screen.drawPanel();
                break;
            case 100:
                GameText.selectRenderer(0);
                UiRenderer.drawStyledBox(1, 0, 0, Screen.screenWidth, Screen.screenHeight);
                GameText.drawWrappedText("IN ORDER TO ACCESS THE OVERALL RANKING LIST, YOU MUST REGISTER A USERNAME.|  |PLEASE ENTER A USERNAME.|(1-8 CHARACTERS)", Screen.screenWidth / 2, 20, Screen.screenWidth - 20, Graphics.HCENTER, 1);
                UiRenderer.fillRectColor((Screen.screenWidth / 2) - 45, (Screen.screenHeight / 2) + 50, 90, 15, 16777215);
                Screen.drawLabels("Confirm", "back", 5, Screen.screenHeight - 16, Screen.screenWidth - 10);
                GameText.selectRenderer(1);
                this.textInput.drawField(Screen.screenWidth / 2, (Screen.screenHeight / 2) + 54, GameText.getCharWidth(), GameText.getLineHeight(), 1);
                break;
            case 202: {
                int screenWidth = Screen.screenWidth;
                int screenHeight = Screen.screenHeight;
                UiRenderer.fillRectColor(0, 0, screenWidth, screenHeight, 28074);
                UiRenderer.drawOutlineRect(0, 0, screenWidth, screenHeight, 0);
                UiRenderer.drawStyledBox(102, 10, Screen.centerY - 20, screenWidth - 20, 60);
                GameText.selectRenderer(1);
                GameText.drawTextWithSpacing("WOULD YOU LIKE SOUND ENABLED?", Screen.centerX, Screen.centerY, screenWidth - 24, Graphics.HCENTER);
                GameText.selectRenderer(0);
                Screen.drawLabels("YES", "NO", 2, Screen.screenHeight - 10, Screen.screenWidth - 4);
                break;
            }
            case 203:
                UiRenderer.fillRectColor(0, 0, Screen.screenWidth, Screen.screenHeight, 16777215);
                SpriteLoader.drawFrameParts(this.backgroundImage, this.centerX, this.centerY, 0);
                // Part 1 is skipped on one frame in every five, so it blinks.
                if (BaseScreen.timer % 5 != 4) {
                    SpriteLoader.drawFrameParts(this.backgroundImage, this.centerX, this.centerY, 1);
                }
                break;
            default:
                break;
        }
        // The animated icon is drawn over every state from 1 to 59 except the group-name entry
        // page.
        if (this.screenState >= 1 && this.screenState < 60 && this.screenState != 42) {
            drawAnimatedIcon();
        }

        // The dialog is drawn last so that it always sits above the screen content.
        if (this.dialogOpen) {
            int dialogY = -1;
            int dialogStyle = 0;
            String text;
            // Codes 48 to 50 use fixed text. Every other code reads choices[dialogId + 148], so
            // the code must stay within that table.
            if (this.dialogId == 48) {
                text = "- EXIT GAME -|ARE YOU SURE?";
            } else if (this.dialogId == 49) {
                text = "ACCESSING \"MORE GAMES\" WILL EXIT THIS GAME AND OPEN THE BROWSER.|WOULD YOU LIKE TO CONTINUE?| ";
            } else if (this.dialogId == 50) {
                text = "USER NAME ALREADY EXISTS. PLEASE ENTER ANOTHER USER NAME.";
            } else {
                text = this.choices[this.dialogId + 148];
            }
            // Any code not listed below keeps style 0, icon 0 and the default position.
            int dialogIcon = 0;

            switch (this.dialogId) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 7:
                case 14:
                case 15:
                case 16:
                case 17:
                case 29:
                case 30:
                case 39:
                case 44:
                case 45:
                case 50:
                    dialogStyle = 560;
                    break;
                case 3:
                case 4:
                case 6:
                case 8:
                case 9:
                case 10:
                case 13:
                case 20:
                case 21:
                case 28:
                case 33:
                case 34:
                case 41:
                case 42:
                case 46:
                case 48:
                case 49:
                    dialogStyle = 624;
                    dialogIcon = 195;
                    break;
                case 11:
                    dialogStyle = 672;
                    dialogIcon = 204;
                    dialogY = 142;
                    break;
                case 12:
                    // Codes 12, 19, 32, 37 and 40 append the runtime message to their fixed text.
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 624;
                    dialogIcon = 195;
                    break;
                case 18:
                    dialogStyle = 672;
                    dialogIcon = 201;
                    dialogY = 120;
                    break;
                case 19:
                case 32:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 560;
                    break;
                case 22:
                    dialogStyle = 16992;
                    dialogIcon = 206;
                    break;
                case 23:
                    dialogStyle = 672;
                    dialogIcon = 197;
                    break;
                case 24:
                    dialogStyle = 16992;
                    dialogIcon = 199;
                    break;
                case 25:
                    dialogStyle = 672;
                    dialogIcon = 211;
                    dialogY = 120;
                    break;
                case 26:
                    dialogStyle = 672;
                    dialogIcon = 208;
                    dialogY = 120;
                    break;
                case 27:
                    dialogStyle = 672;
                    dialogIcon = 214;
                    dialogY = 142;
                    break;
                case 31:
                    dialogStyle = 672;
                    dialogIcon = 216;
                    dialogY = 98;
                    break;
                case 35:
                    dialogStyle = 672;
                    dialogIcon = 220;
                    break;
                case 36:
                    dialogStyle = 672;
                    dialogIcon = 224;
                    break;
                case 37:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 560;
                    break;
                case 38:
                    dialogStyle = 592;
                    dialogIcon = 0;
                    break;
                case 40:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 17008;
                    dialogIcon = 195;
                    break;
                case 43:
                    dialogStyle = 688;
                    dialogIcon = 206;
                    break;
                default:
                    break;
            }
            // A dialogY of -1 is passed through unchanged as the default position. Explicit
            // positions are relative to the content area and get the screen offset added.
            if (dialogY != -1) {
                dialogY += Screen.offsetY;
            }
            drawDialog(text, -1, dialogY, dialogStyle, this.dialogSelection, this.dialogOptionCount, dialogIcon, 0);
        }
    }

    private int selectMainMenuItem(int choice) {
        switch(choice) {
        case 0:
            // The cursor row is reset only when the screen state is 1.
            this.cursorRow = this.screenState == 1 ? 0 : this.cursorRow;
            this.pendingState = 4;
            break;
        case 1:
            this.currentPage = 0;
            stopSound();
            this.pendingState = 6;
            break;
        case 2:
            stopSound();
            this.pendingState = 7;
            break;
        case 3:
            this.standingsTop = 0;
            stopSound();
            this.openDialog(35, 4, 0);
            break;
        case 4:
            this.currentPage = 0;
            stopSound();
            this.pendingState = 16;
            break;
        case 5:
            stopSound();
            this.openDialog(49, 2, 0);
            break;
        case 6:
            stopSound();
            this.openDialog(48, 2, 1);
            break;
        default:
        }
        return 0;
    }

    private void selectLeagueHubItem(int choice) {
        switch(choice) {
        case 0:
            this.openDialog(11, 2, 0);
            return;
        case 1:
            // Starting a new trade resets the three indices to -1 (none chosen) and
            // clears both tradePlayerIds and both rosterTopRows.
            this.tradeTeam = this.tradePartnerIndex = this.tradeOwnIndex = -1;
            this.tradePlayerIds[0] = this.tradePlayerIds[1] = this.rosterTopRows[0] = this.rosterTopRows[1] = 0;
            GameStore.teamIds[0] = GameStore.leagueTeam;
            this.pendingState = 20;
            return;
        case 2:
            this.openDialog(18, 3, 0);
            this.teamEventChoice = -1;
            return;
        case 3:
            this.openDialog(20, 2, 0);
            return;
        case 4:
            this.rankingMode = 1;
            this.returnState = 17;
            this.openDialog(36, 2, 0);
            return;
        case 5:
            this.pendingState = 28;
            return;
        default:
        }
    }

    private void selectCareerHubItem(int choice) {
        switch(choice) {
        case 0:
            this.pendingState = 27;
            return;
        case 1:
            this.openDialog(GameStore.careerSlot == 0 ? 25 : 26, 3, 0);
            return;
        case 2:
            this.openDialog(27, 2, 0);
            return;
        case 3:
            this.openDialog(31, 4, 0);
            return;
        case 4:
            this.openDialog(33, 2, 0);
            return;
        case 5:
            // This picks the dialog row that follows the last pitch type.
            this.rankingMode = 2 + GameStore.careerSlot;
            this.returnState = 25;
            this.openDialog(36, 2, 0);
            return;
        case 6:
            this.pendingState = 29;
            return;
        default:
        }
    }

    /**
     * Opens a dialog: dialogId is the dialog id, dialogOptionCount holds the number of options, and dialogSelection
     * holds the initially selected option.
     */
    private void openDialog(int dialogId, int optionCount, int selected) {
        this.dialogId = dialogId;
        this.dialogOptionCount = optionCount;
        this.dialogSelection = selected;
        this.dialogOpen = true;
    }

    // The flag bits in style select which parts of the dialog are laid out and drawn.
    private void drawDialog(String text, int x, int y, int style, int selected, int optionCount, int firstChoice, int textHeight) {
        int width = 0;
        int textTop = 0;
        int textLeft = 0;
        int thumbX = 0;
        int thumbY = 0;
        int frameStyle = 0;
        int choiceWidth = 0;
        int textWidth = 95;
        GameText.selectRenderer(1);
        int height = 5;
        // Flags 512 and 1024 choose between frame styles 102 and 103, with 512 taking priority
        // when both are set.
        if((style & 512) != 0) {
            frameStyle = 102;
        } else if((style & 1024) != 0) {
            frameStyle = 103;
        }

        if((style & 16384) != 0 && (style & 8192) == 0) {
            textWidth = 109;
        }

        if((style & 16) != 0) {
            textTop = 10;
            if(textHeight <= 0) {
                // A height of zero or less means it is measured from the wrapped line count of
                // text at width textWidth.
                textHeight = (GameText.countWrappedLines(text, textWidth) + 1) * GameText.getLineHeight();
            }

            height = 5 + (textHeight + 10);
        }

        if((style & 8192) != 0) {
            width = 128;
            textLeft = this.menuSprite.widths[213] + 7;
        } else if((style & 16384) != 0) {
            width = 128;
            textLeft = 10;
        } else if((style & 16) != 0) {
            width = 114;
            textLeft = 10;
        }

        int controlsTop = textTop + textHeight + 5;
        if((style & 32) != 0) {
            // The slider thumb is 17 pixels wide and starts centred in the dialog.
            thumbX = (width - 17) / 2;
            thumbY = controlsTop;
            height += 14;
        }

        if((style & 64) != 0) {
            thumbY = controlsTop + 17 + 5;
            height += 22;
        }

        if((style & 128) != 0) {
            // Each choice row is 22 pixels tall. The widest choice text plus 4 sets the highlight
            // width, and the dialog width when none has been set.
            thumbY = controlsTop + 22 * optionCount;
            height += 22 * optionCount;

            for(int i = 0; i < optionCount; ++i) {
                choiceWidth = Math.max(choiceWidth, GameText.measureBytes(this.choices[firstChoice + i].getBytes(), 0, this.choices[firstChoice + i].length()));
            }

            choiceWidth += 4;
            if(width == 0) {
                width = choiceWidth + 18;
            }

            thumbX = (width - 17) / 2;
        }

        // -1 for either position centres the dialog on that axis.
        int left = x != -1?x:(Screen.screenWidth - width) / 2;
        int top = y != -1?y:(Screen.screenHeight - height) / 2;
        UiRenderer.drawStyledBox(frameStyle, left, top, width, height);
        if((style & 16) != 0 && text != null) {
            if(this.dialogId == 48) {
                GameText.drawTextWithSpacing(text, left + textLeft + textWidth / 2, top + textTop, textWidth, Graphics.HCENTER);
            } else {
                GameText.drawTextWithSpacing(text, left + textLeft, top + textTop, textWidth, Graphics.LEFT);
            }
        }

        if((style & 8192) != 0) {
            SpriteLoader.drawPiece(this.menuSprite, left + 4, top + 6, 213);
        }

        int controlX = left + 10;
        int controlY = top + controlsTop;
        if((style & 64) != 0) {
            // The left button takes the remaining width and the right button is fixed at 47
            // pixels. selected picks which one is drawn as selected.
            int leftButtonWidth = width - 47 - 18;
            UiRenderer.drawStyledBox(selected == 0?105:107, controlX, controlY, leftButtonWidth, 17);
            UiRenderer.drawStyledBox(selected == 1?106:108, controlX + leftButtonWidth, controlY, 47, 17);
            if(this.dialogId == 38) {
                GameText.selectRenderer(0);
                GameText.drawTextAt("YES", controlX + 5, controlY + 5, Graphics.LEFT);
                GameText.drawTextAt("NO", controlX + leftButtonWidth + 5, controlY + 5, Graphics.LEFT);
            } else {
                GameText.selectRenderer(0);
                GameText.drawTextAt(this.choices[firstChoice], controlX + 5, controlY + 5, Graphics.LEFT);
                GameText.drawTextAt(this.choices[firstChoice + 1], controlX + leftButtonWidth + 5, controlY + 5, Graphics.LEFT);
            }
        }

        if((style & 128) != 0) {
            int listX = left;

            for(int row = 0; row < optionCount; ++row) {
                int colour = row == selected?16187136:16777215;
                UiRenderer.drawFlatBevel(colour, colour, listX + (width - choiceWidth) / 2, controlY + 22 * row, choiceWidth, 17, 3, true);
                GameText.drawTextAt(this.choices[firstChoice + row], listX + (width - choiceWidth) / 2 + 2, controlY + 22 * row + 5, Graphics.LEFT);
            }
        }

        if((style & 32) != 0) {
            int thumbLeft = left + thumbX;
            int thumbTop = top + thumbY;
            int trackWidth = thumbX - 9;
            UiRenderer.drawStyledBox(104, thumbLeft, thumbTop, 17, 9);
            SpriteLoader.drawPiece(this.menuSprite, thumbLeft + 4, thumbTop + 2, 237);
            UiRenderer.drawBevelStyle(1, 9301, 9301, 9301, 9301, left + 8, thumbTop + 2, trackWidth, 5, 1, true);
            UiRenderer.drawBevelStyle(1, 9301, 9301, 9301, 9301, thumbLeft + 17 + 1, thumbTop + 2, trackWidth, 5, 2, true);
        }

        UiRenderer.fillRectColor(0, Screen.screenHeight - 25, Screen.screenWidth, 25, 28074);
        // The confirm icon is drawn for dialogs with choices or two buttons.
        if((style & (128 | 64)) != 0) {
            short iconWidth = this.menuSprite.widths[264];
            short iconHeight = this.menuSprite.heights[264];
            SpriteLoader.drawPiece(this.menuSprite, Screen.screenWidth - 4 - iconWidth, Screen.screenHeight - (27 - iconHeight) / 2 - iconHeight, 264);
        }
    }

    private void drawSkillTriangle(int x, int y, int radius, int maxValue, int angle) {
        int[] stats = new int[3];
        int[] vertexX = new int[3];
        int[] vertexY = new int[3];

        int i;
        for(i = 0; i < 3; ++i) {
            stats[i] = playerStatValue(GameStore.careerSlot, i, true, true);
            // Each stat is capped at 500 before scaling by 7/5 and only the excess above 500
            // scales by 3/5, then the whole is clamped to maxValue. For example 600 gives 500*7/5 +
            // 100*3/5 = 700 + 60 = 760.
            stats[i] = Math.min(maxValue, Math.min(500, stats[i]) * 7 / 5 + Math.max(0, stats[i] - 500) * 3 / 5);
        }

        for(i = 0; i < 3; ++i) {
            // Spokes sit 120 degrees apart starting from angle. MathUtil.sin and cos are used here
            // as values scaled by 100, hence the division by 100.
            UiRenderer.drawLineInPanel(x, y, x + radius * MathUtil.sin(angle + 120 * i) / 100, y - radius * MathUtil.cos(angle + 120 * i) / 100, 16777215);
        }

        for(i = 0; i < 3; ++i) {
            // Multiplying by radius before dividing by maxValue and then by 100 keeps precision in
            // integer arithmetic, so a stat equal to maxValue lands exactly on the spoke end. maxValue
            // must not be zero.
            vertexX[i] = x + radius * stats[i] * MathUtil.sin(angle + 120 * i) / maxValue / 100;
            vertexY[i] = y - radius * stats[i] * MathUtil.cos(angle + 120 * i) / maxValue / 100;
        }

        for(i = 0; i < 3; ++i) {
            // Each edge joins vertex i to vertex (i + 1) % 3, so the three lines close the
            // triangle and edge i takes colour bonusValues[i].
            UiRenderer.drawLineInPanel(vertexX[(i + 1) % 3], vertexY[(i + 1) % 3], vertexX[i], vertexY[i], this.bonusValues[i + 0]);
        }

    }

    private static String formatMoney(int amount) {
        String text = null;
        // Positive amounts gain an extra "0" before "K", so 5 becomes "50K", while zero and
        // negatives get only "K", so 0 becomes "0K" rather than "00K".
        if(amount <= 0) {
            text = (new StringBuffer()).append(amount).append("K").toString();
        } else {
            text = (new StringBuffer()).append(amount).append("0K").toString();
        }

        return text;
    }

    private static int pitcherRoleOf(int playerId) {
        int remainder;
        // The phase repeats every 7 steps counted from 110: remainders 0 to 3 give 0, 4 and 5 give
        // 1, and 6 gives 2. Inputs below 110 give a negative remainder, which is less than 4 and
        // so always returns 0.
        if((remainder = (playerId - 110) % 7) < 4) {
            return 0;
        } else {
            return remainder < 6?1:2;
        }
    }

    private void drawStatRow(int x, int y) {
        GameText.selectRenderer(0);
        GameText.drawTextAt((new StringBuffer()).append(GameStore.careerFame[GameStore.careerSlot]).append("").toString(), x + 19, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
        GameText.drawTextAt((new StringBuffer()).append(GameStore.careerMorale[GameStore.careerSlot]).append("%").toString(), x + 152, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
        GameText.drawTextAt(formatMoney(GameStore.careerMoney[GameStore.careerSlot]), x + GameTables.moneyTextXs[0] + 4, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
        GameText.drawTextAt(formatMoney(GameStore.careerSalary[GameStore.careerSlot]), x + GameTables.moneyTextXs[1] + 4, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
    }

    private void drawLeagueStatusRow(int x, int y, int position, int money, int percent) {
        GameText.selectRenderer(0);
        GameText.drawTextAt((new StringBuffer()).append(position).append("").toString(), x + 26, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
        GameText.drawTextAt((new StringBuffer()).append(percent).append("%").toString(), x + 144, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
        GameText.drawTextAt(formatMoney(money), x + 87, Screen.offsetY + y + 23 + 15, Graphics.HCENTER);
    }

    private void drawCareerLevelBanner() {
        int inning = GameStore.careerSeason[GameStore.careerSlot];
        String suffix = null;
        if(inning == 1) {
            suffix = "st";
        } else if(inning == 2) {
            suffix = "nd";
        } else if(inning == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }

        int bannerX = Screen.screenWidth - this.menuSprite.widths[125];
        drawNumberDigits(bannerX - 20 - 13, Screen.offsetY + 10 - 4, 0, inning, -1, 31);
        GameText.selectRenderer(1);
        GameText.drawTextAt(suffix, bannerX - 20 - 3, Screen.offsetY + 10 - 4, Graphics.LEFT);
        SpriteLoader.drawPiece(this.menuSprite, bannerX - 10, Screen.offsetY + 10 - 2, 125);
    }

    // Draws the number digit by digit from right to left; digits fixes the digit count, -1 for as many as needed.
    private static void drawNumberDigits(int x, int y, int spacing, int value, int digits, int digitSprite) {
        int divisor = 1;
        short digitWidth = Screen.numberSprite.widths[digitSprite];
        if(digits != -1) {
            for(int i = 0; i < digits; ++i) {
                // Extracts one digit: with value = 472 and divisor = 10, 472 % 100 / 10 = 7. A fixed
                // count pads with leading zeros, so 5 drawn with two digits becomes "05".
                int digit = value % (divisor * 10) / divisor;
                SpriteLoader.drawPiece(Screen.numberSprite, x, y, digitSprite + digit);
                // Digits run right to left, so x moves left by one digit width plus the spacing
                // spacing. All digits take the width of sprite digitSprite.
                x -= digitWidth + spacing;
                divisor *= 10;
            }
        } else {
            // The divisor == 1 test forces at least one pass, so zero still draws a single "0". A
            // negative value draws only a single, negative-indexed digit.
            while(value / divisor > 0 || divisor == 1) {
                int digit = value % (divisor * 10) / divisor;
                SpriteLoader.drawPiece(Screen.numberSprite, x, y, digitSprite + digit);
                x -= digitWidth + spacing;
                divisor *= 10;
            }
        }

    }

    private void drawFrame(int frameMask) {
        int width = Screen.screenWidth;
        int height = Screen.screenHeight;
        UiRenderer.drawOutlineRect(0, 0, width, height, 0);
        UiRenderer.fillRectColor(1, 1, width - 2, 3, 28074);
        UiRenderer.fillRectColor(1, height - 26, width - 2, 25, 28074);
        UiRenderer.fillRectColor(1, 4, 3, height - 30, 28074);
        UiRenderer.fillRectColor(width - 4, 4, 3, height - 30, 28074);
        UiRenderer.drawOutlineRect(4, 4, width - 8, height - 30, 0);
        UiRenderer.fillRectColor(5, 5, width - 10, height - 32, 14417919);
        UiRenderer.drawOutlineRect(7, 7, width - 14, height - 36, 28074);
        if((frameMask & 4) != 0) {
            short iconWidth = this.menuSprite.widths[264];
            short iconHeight = this.menuSprite.heights[264];
            SpriteLoader.drawPiece(this.menuSprite, width - 4 - iconWidth, height - (27 - iconHeight) / 2 - iconHeight, 264);
        }

        if((frameMask & 8) != 0) {
            short iconHeight = this.menuSprite.heights[75];
            SpriteLoader.drawPiece(this.menuSprite, 4, height - (27 - iconHeight) / 2 - iconHeight, 75);
        }

        int iconX = Screen.screenWidth / 2;
        if((frameMask & 1) != 0) {
            short iconWidth = this.menuSprite.widths[86];
            short iconHeight = this.menuSprite.heights[86];
            SpriteLoader.drawPiece(this.menuSprite, iconX - 6, height - (27 + iconHeight) / 2, 86);
            iconX += iconWidth + 6;
        }

        if((frameMask & 2) != 0) {
            short iconWidth = this.menuSprite.widths[87];
            short iconHeight = this.menuSprite.heights[87];
            SpriteLoader.drawPiece(this.menuSprite, iconX - 8, height - (27 + iconHeight) / 2, 87);
            SpriteLoader.drawPiece(this.menuSprite, iconX + (iconWidth + 3) - 8, height - (27 + iconHeight) / 2, 88);
        }

    }

    private void drawBackground() {
        int tileSize;
        int gridStep = (tileSize = Screen.backgroundTileImage.getWidth()) * 2;
        // The tile offset wraps every image width, and since tiles are laid on a 2x grid with a
        // diagonal copy, the scroll looks seamless.
        int shift = this.frameCounter % tileSize;
        UiRenderer.pushClipRect(8, 8, Screen.screenWidth - 16, Screen.screenHeight - 38);

        // The loops run one extra tile past the screen on each axis so the shifted tiles still
        // cover the clipped area.
        for(int tileY = 0; tileY <= Screen.screenHeight + gridStep; tileY += gridStep) {
            for(int tileX = 0; tileX <= Screen.screenWidth + gridStep; tileX += gridStep) {
                UiRenderer.drawImageTopLeft(Screen.backgroundTileImage, tileX - tileSize - shift, tileY - tileSize + shift);
                UiRenderer.drawImageTopLeft(Screen.backgroundTileImage, tileX - shift, tileY + shift);
            }
        }

        UiRenderer.popClip();
    }

    private void drawAnimatedIcon() {
        int frame = 0;
        int step = this.frameCounter % 20;
        // The icon animates through frames 0 to 5 and then holds frame 0 for the rest of each
        // 20-frame cycle.
        if(this.frameCounter % 20 >= 6) {
            step = 0;
        }

        frame = frame + step;
        SpriteLoader.drawFrameParts(this.menuSprite, 6, 6, frame);
    }

    private void drawTitleBar(int[] options, int optionCount, int spacing) {
        int rowWidth = totalPieceWidth(this.menuSprite, options, optionCount, spacing);
        int x;
        // The panel is at least 90 pixels wide, and otherwise 14 pixels wider than the sprites so
        // the option row is centred with margin.
        int panelWidth = Math.max(90, rowWidth + 14);

        short headerWidth = this.menuSprite.widths[6];
        short headerHeight = this.menuSprite.heights[6];
        x = headerWidth + (panelWidth - rowWidth) / 2 + 6;
        // Option 7 gets a panel one pixel higher and one pixel taller than the others.
        if(options[0] == 7) {
            UiRenderer.drawStyledBox(0, headerWidth - 7 + 6, 18, panelWidth + 14, 31);
        } else {
            UiRenderer.drawStyledBox(0, headerWidth - 7 + 6, 19, panelWidth + 14, 30);
        }

        SpriteLoader.drawPiece(this.menuSprite, 6, 6, 6);
        int midY = 6 + headerHeight / 2;

        for(int i = 0; i < optionCount; ++i) {
            short spriteHeight = this.menuSprite.heights[options[i]];
            SpriteLoader.drawPiece(this.menuSprite, x, midY - spriteHeight / 2, options[i]);
            x += this.menuSprite.widths[options[i]] + spacing;
        }

    }

    private void drawTitleIcon(int option) {
        this.drawTitleBar(new int[]{option}, 1, 0);
    }

    private void drawTwoTitleIcons(int first, int second, int spacing) {
        int[] options = new int[2];
        options[0] = first;
        options[1] = second;
        this.drawTitleBar(options, 2, spacing);
    }

    private void drawSelectionPanel(int panel, int selected) {
        switch(panel) {
        case 0:
            this.drawChoiceList(32768, 32768, GameTables.mainMenuPieces, GameTables.mainMenuSelectedPieces, selected, 7, 4);
            return;
        case 1:
            this.drawChoiceList(32768, 32768, GameTables.pitchTableA, GameTables.pitchTableB, selected, 4, 4);
            return;
        case 2:
            this.drawChoiceList(32768, 32768, GameTables.pitchTableC, GameTables.pitchTableD, selected, 3, 4);
            return;
        case 3:
            this.drawChoiceList(32768, 32768, GameTables.rangeTableA, GameTables.rangeTableB, selected, 2, 4);
            return;
        case 4:
            this.drawChoiceList(32768, 32768, GameTables.rangeTableC, GameTables.rangeTableD, selected, 2, 4);
        default:
        }
    }

    // A position of 32768 centres the list on that axis.
    private void drawChoiceList(int x, int y, int[] normalSprites, int[] selectedSprites, int selected, int rowCount, int rowGap) {
        int width = this.measureChoiceListWidth(normalSprites, rowCount);
        int height = this.measureChoiceListHeight(normalSprites, rowCount, rowGap);
        short markerSize = this.menuSprite.widths[77];
        maxSpriteWidth(this.menuSprite, normalSprites, rowCount);
        if(normalSprites != null && selectedSprites != null) {
            if(x == 32768) {
                // The >> 1 halves the free width, centring the list horizontally.
                x = Screen.screenWidth - width >> 1;
            }

            if(y == 32768) {
                // Vertical centring starts below the header sprite 6 and keeps clear of the
                // 25-pixel bottom bar.
                y = 6 + (this.menuSprite.heights[6] + 30) / 2;
                y += (Screen.screenHeight - (y + 25) - height) / 2 - 5;
            }

            UiRenderer.drawStyledBox(1, x, y, width, height);
            int rowY = y + 7 + 5;

            for(int row = 0; row < rowCount; ++row) {
                int normalSprite = normalSprites[row];
                int selectedSprite = selectedSprites[row];
                // The selected row draws its alternate sprite from selectedSprites, while other rows use
                // normalSprites.
                int sprite = row == selected?selectedSprite:normalSprite;
                int spriteWidth = this.menuSprite.widths[sprite] + 0;
                int spriteX = x + (width - spriteWidth) / 2;
                if(row == selected) {
                    int highlightWidth = width - 34;
                    // This centres the marker sprite 77 on the row height, and the markers sit 2
                    // pixels outside each side of the item.
                    int markerOffset = this.menuSprite.heights[normalSprite] - markerSize >> 1;
                    UiRenderer.drawStyledBox(2, x + (width - highlightWidth) / 2, rowY + markerOffset - 2, highlightWidth, markerSize + 4);
                    SpriteLoader.drawPiece(this.menuSprite, spriteX - (2 + markerSize), rowY + markerOffset, 77);
                    SpriteLoader.drawPiece(this.menuSprite, spriteX + spriteWidth + 2, rowY + markerOffset, 77);
                    SpriteLoader.drawPiece(this.menuSprite, spriteX + 0, rowY - 2, sprite);
                } else {
                    SpriteLoader.drawPiece(this.menuSprite, spriteX + 0, rowY, sprite);
                }

                // Rows advance by the height of the unselected sprite, so selecting a row never
                // shifts the rows below it.
                rowY += this.menuSprite.heights[normalSprite] + rowGap;
            }

        }
    }

    private int buildEntryList(int first, int numEntries) {
        int pageCount = 0;

        for(int i = 0; i < numEntries; ++i) {
            int line = 0;

            // Every wrapped line of a dialog entry becomes its own page, recording which entry and
            // which line it came from. The caller must keep the total within the 40 slots of
            // pageOfItem and itemOffset.
            for(int linesLeft = GameText.getPageCount(this.dialogLines[i + first], 180, 10); linesLeft > 0; ++pageCount) {
                this.pageOfItem[pageCount] = i + first;
                this.itemOffset[pageCount] = line++;
                --linesLeft;
            }
        }

        this.entryCount = pageCount;
        return pageCount;
    }

    private void drawEntryDetail() {
        int page = this.currentPage;
        if(this.screenState == 6) {
            // In state 6, page numbers are shifted by 4 to index the entry pages, since the first
            // four pages are the phase help pages.
            page -= 4;
        }

        SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 56, 160);
        drawTextLines(this.menuSprite, 1, 2, 57, this.dialogLines, null, 8 + this.pageOfItem[page], 16777215, 6);
        GameText.drawTextPage(this.dialogLines[this.pageOfItem[page]], Screen.offsetX + 30, Screen.offsetY + 81, 180, 10, this.itemOffset[page], 9);
    }

    private void drawPage() {
        this.drawBackground();
        GameText.selectRenderer(0);
        // Pages 0 to 3 are help text, then come entryCount entry pages, then the credits page. The
        // counter shows the total as entryCount + 4.
        if(this.currentPage < 4) {
            this.drawTitleIcon(12);
            SpriteLoader.drawSpriteFrame(this.menuSprite, 0, 0, 56, 160);
            GameText.drawTextAt(GameStore.helpSectionTitles[this.currentPage], Screen.offsetX + 30 - 3, Screen.offsetY + 43 + 22, Graphics.LEFT);
            GameText.drawTextPage(GameStore.helpText, Screen.offsetX + 30, Screen.offsetY + 43 + 22, 180, 7, this.currentPage, 9);
            GameText.drawTextAt((new StringBuffer()).append(this.currentPage + 1).append("/").append(this.entryCount + 4).toString(), Screen.offsetX + Screen.gameWidth - 10, Screen.offsetY + 43 + 21, Graphics.RIGHT);
        } else if(this.currentPage < 4 + this.entryCount) {
            this.drawTitleIcon(12);
            this.drawEntryDetail();
            GameText.drawTextAt((new StringBuffer()).append(this.currentPage + 1).append("/").append(this.entryCount + 4).toString(), Screen.offsetX + Screen.gameWidth - 10, Screen.offsetY + 43 + 21, Graphics.RIGHT);
        } else {
            this.drawTitleIcon(16);
            switch(this.currentPage - (4 + this.entryCount)) {
            case 0:
                GameText.selectRenderer(0);
                UiRenderer.drawStyledBox(1, Screen.screenWidth / 2 - (Screen.gameWidth - 20) / 2, Screen.screenHeight / 2 - 70, Screen.gameWidth - 20, 140);
                GameText.drawWrappedText((new StringBuffer()).append("BASEBALL|SUPERSTARS 2008|V").append(Screen.version).append("| | |(c)2008 STUDIO INC.|WWW.STUDIO.EXAMPLE|CONTACT@STUDIO.EXAMPLE").toString(), Screen.screenWidth / 2, Screen.screenHeight / 2 - 50, 120, Graphics.HCENTER, 3);
                return;
            default:
                return;
            }
        }

    }

    private void drawDial(int firstPitch, int secondPitch, int selected, boolean secondChosen, boolean specialMatchup, boolean singleMode, boolean showOverlay) {
        int slotCount = singleMode?8:9;
        // This is the angle between dial slots in hundredths of a degree: 27000 / (slotCount - 2) gives
        // 3857 for 9 slots, which is 38.57 degrees.
        int slotAngle = 27000 / (slotCount - 2);
        // The target angle is the selected slot selected times the slot spacing, reduced to degrees in
        // the range 0 to 359.
        int turn = selected % slotCount * slotAngle / 100 % 360;
        // Turn towards the target angle the shorter way round, half the distance per frame.
        int shortestTurn = (turn -= this.dialAngle) > 180?turn - 360:(turn < -180?turn + 360:turn);
        turn = shortestTurn * 50 / 100;
        // Adding 360 before the modulo keeps dialAngle in 0 to 359 even when the step is negative.
        this.dialAngle = (this.dialAngle + turn + 360) % 360;
        UiRenderer.fillArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 124, 124, 0, 360, 2406058);
        UiRenderer.drawArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 124, 124, 0, 360, 0);
        UiRenderer.fillArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 122, 122, 0, 360, 2396842);
        UiRenderer.fillArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 116, 116, 0, 360, 2387370);
        UiRenderer.fillArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 115, 115, 0, 360, 14024703);
        UiRenderer.drawArcColored(Screen.offsetX + 121, Screen.offsetY + 148, 115, 115, 0, 360, 0);

        for(int slot = 0; slot < slotCount; ++slot) {
            int angle = slot * slotAngle / 100 - this.dialAngle - 90;
            // Slots on either side of the selection are pushed apart to leave room for the larger
            // highlighted ball.
            if(slot > selected) {
                angle += 45 - slotAngle / 100;
            }

            if(slot < selected && selected != 0) {
                angle -= 45 - slotAngle / 100;
            }

            int radius = 77;
            int ballX = 121 + radius * MathUtil.sin(angle) / 100;
            int ballY = 148 - radius * MathUtil.cos(angle) / 100;
            int sprite = slot;
            if(slot == selected) {
                UiRenderer.fillArcColored(Screen.offsetX + ballX, Screen.offsetY + ballY, 64, 64, 0, 360, 16777215);
                UiRenderer.drawArcColored(Screen.offsetX + ballX, Screen.offsetY + ballY, 64, 64, 0, 360, 9301);
                UiRenderer.fillArcColored(Screen.offsetX + ballX, Screen.offsetY + ballY, 60, 60, 0, 360, 16748544);
                // The highlighted slot uses the large ball sprites, which start at index 9. This
                // matches the 9 + firstPitch lookup below.
                sprite += 9;
            } else {
                UiRenderer.fillArcColored(Screen.offsetX + ballX, Screen.offsetY + ballY, 46, 46, 0, 360, 9301);
                UiRenderer.drawArcColored(Screen.offsetX + ballX, Screen.offsetY + ballY, 42, 42, 0, 360, 2406143);
                sprite += 0;
            }

            short spriteWidth = this.teamLogoSprite.widths[sprite];
            short spriteHeight = this.teamLogoSprite.heights[sprite];
            SpriteLoader.drawPieceAt(this.teamLogoSprite, ballX - spriteWidth / 2, ballY - spriteHeight / 2, sprite);
        }

        if(showOverlay) {
            if(singleMode) {
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, 8);
            } else {
                SpriteLoader.drawSprite(this.menuSprite, 0, 0, 7);
            }
        }

        if(singleMode) {
            if(firstPitch != -1) {
                short spriteWidth = this.teamLogoSprite.widths[9 + firstPitch];
                short spriteHeight = this.teamLogoSprite.heights[9 + firstPitch];
                SpriteLoader.drawPieceAt(this.teamLogoSprite, 121 - spriteWidth / 2, 148 - spriteHeight / 2, 9 + firstPitch);
            }
        } else {
            if(firstPitch != -1) {
                SpriteLoader.drawPieceAt(this.teamLogoSprite, 84, 125, 0 + firstPitch);
            }

            if(secondPitch != -1) {
                SpriteLoader.drawPieceAt(this.teamLogoSprite, 132, 125, 0 + secondPitch);
            }
        }

        if(secondChosen) {
            SpriteLoader.drawSprite(this.menuSprite, 0, 0, 9);
        }

        if(specialMatchup) {
            int rightX = this.menuSprite.widths[68] + 68 * MathUtil.cos(this.animOffset) / 100;
            SpriteLoader.drawPieceAt(this.menuSprite, 78 * MathUtil.cos(this.animOffset) / 100, 171, 67);
            SpriteLoader.drawPieceAt(this.menuSprite, Screen.gameWidth - rightX, 171, 68);
            // The slide-in angle grows by 10 per frame and stops at 110, and it resets to 0
            // whenever specialMatchup is false.
            this.animOffset = Math.min(110, this.animOffset + 10);
        } else {
            this.animOffset = 0;
        }

    }

    // ---- state ----
    int lastState;
    int lastIndex;

    public int itemCursor;

    public int[] itemIds;
    public int itemTotal;
    public boolean itemLocked;

    // 선수 카드에 표시할 타자 정보
    public boolean cardBatsLeft;

    // 선수 카드에 표시할 투수 정보
    public boolean cardThrowsLeft;
    public boolean cardSidearm;
    /** Wins value. */
    public int cardWins;
    /** Losses value. */
    public int cardLosses;
    /** Saves value. */
    public int cardSaves;
    public int cardStamina;
    public int cardSpeed;
    public int cardControl;

    // 빅엔디안 int 값을 n개 읽고 다음 오프셋을 반환
    private static int readInts(final int[] out,
                               final byte[] src,
                               int off,
                               final int n) {
        int i = 0;
        // Reads n values of 4 bytes each, so off advances by 4 * n; with n = 72 starting at 1720,
        // the returned offset is 2008.
        final int end = n;
        while (i < end) {
            // 빅엔디안 4바이트
            out[i] = ((src[off++] & 0xff) << 24)
                   | ((src[off++] & 0xff) << 16)
                   | ((src[off++] & 0xff) <<  8)
                   |  (src[off++] & 0xff);
            i++;
        }
        return off;
    }

    /** short[] 로 읽는 버전 */
    private static int readShorts(final short[] out,
                               final byte[] src,
                               int off,
                               final int n) {
        int i = 0;
        final int end = n;
        while (i < end) {
            // 빅엔디안 2바이트
            out[i] = (short) (((src[off++] & 0xff) << 8)
                              |  (src[off++] & 0xff));
            i++;
        }
        return off;
    }
    
    private static int readLines(final byte[] data,
                                  final String[] out,
                                  int off,
                                  final int count) {
        int idx = 0;
        int p   = off;      // 현재 바이트 탐색 인덱스
        int s   = off;      // 현재 줄 시작
        int len = 0;        // 현재 줄 길이

        // The loop stops only after count newlines; data must hold at least count '\n' bytes after
        // off, or indexing runs past the array.
        while (true) {
            if ((char) data[p] == '\n') {
                // Each '\n' closes one line; the byte range [s, s+len) becomes the string and the
                // newline itself is skipped, so off advances by len + 1.
                out[idx++] = new String(data, s, len);
                p++;
                off += len + 1;
                s = p;
                len = 0;
                // The count check follows the store, so count must be at least 1; with 0, idx
                // never equals it and the scan runs to the end of the data.
                if (idx == count) break;
            } else {
                len++;
                p++;
            }
        }
        return off;
    }

    private void resetPlayer(final int i) {
        final boolean[] occupied = GameStore.careerPlayerCreated;
        final boolean[] active = GameStore.careerActionUsed;
        final int team = i;
        // The team's fields go back to their defaults: items cleared (equippedItems -1), money 300,
        // condition 100, and errors and hits 50.
        GameStore.careerLeftHanded[team] = false;
		active[team] = false;
		occupied[team] = false;
		GameStore.careerSeason[team] = 1;
		GameStore.careerFame[team] = GameStore.careerSeasonGames[team] = 0;
		GameStore.careerSalary[team] = GameStore.careerMoney[team] = 50;
		GameStore.careerMorale[team] = 100;
		GameStore.careerTeam[team] = 0;
		GameStore.careerPlayerId[team] = 300;
		GameStore.careerPlayerSlot[team] = 0;

		int slot;
		for (slot = 0; slot < 3; ++slot) {
			GameStore.careerAbilities[team][slot] = 0;
			GameStore.equippedItems[team][slot] = -1;
		}

		for (slot = 0; slot < 7; ++slot) {
			GameStore.ownedSubItems[team][slot] = false;
		}

		GameStore.careerPlayerName[team] = "PLAYER";
        // Team 0 also clears the pitcher record, and any other team clears the home/away batting
        // counters, since the player cards read these for the user's own player.
        if (i == 0) {
            GameStore.pitcherRole = 0;
            GameStore.pitcherRunsAllowed = GameStore.pitcherOuts =
                GameStore.pitcherSaves = GameStore.pitcherLosses =
                GameStore.pitcherWins = 0;
            GameStore.careerSidearm = false;
        } else {
            GameStore.batterRunsBattedIn = GameStore.batterHits =
                GameStore.batterAtBats = GameStore.batterHomeRuns = 0;
            GameStore.careerPowerHitter = false;
        }
    }

    private static int playerStatValue(final int team,
            final int batterSlot,
            final boolean includeBonuses,
            final boolean staminaFactor) {
        int value = 0;
        // The stat is 0 whenever careerPlayerCreated[team] is false.
        if (GameStore.careerPlayerCreated[team]) {
            value = GameStore.careerAbilities[team][batterSlot];
            // A equippedItems value of -1 means no item bonus. Otherwise the lookupTable index is
            // 24*team-block + 8*slot + item: team 0 starts at 0, any other team at 24.
            if (includeBonuses && GameStore.equippedItems[team][batterSlot] != -1) {
                value += GameTables.lookupTable[(team == 0 ? 0 : 24)
                        + 8 * batterSlot + GameStore.equippedItems[team][batterSlot]];
            }
            // A low condition scales the stat down: at 30 or below it is halved, from 31 to 40 it
            // drops to 80%. For example, 200 becomes 100 at condition 30 and 160 at condition 35.
            if (staminaFactor) {
            	if (GameStore.careerMorale[team] <= 30) {
                    value /= 2;
            	} else if (GameStore.careerMorale[team] <= 40) {
                    value = 8 * value / 10;
        		}
            }
        }
        return value;
    }

    private void resetGameState() {
        GameStore.seriesGames = GameStore.leagueGamesPlayed = GameStore.seriesLosses =
            GameStore.seriesWins = GameStore.randomSeed = GameStore.leagueTeam =
            GameStore.leaguePhase = GameStore.leagueMoney = 0;
        GameStore.leagueMorale = 100;
        GameStore.allStarGamePlayed = false;
        GameStore.leagueActionUsed = false;
        int i;
        for (i = 0; i < GameStore.leagueWins.length; ++i) GameStore.leagueWins[i]	= 0;
        // rosterPlayers is filled with its own indices, so entry i holds (byte) i.
        for (i = 0; i < GameStore.rosterPlayers.length; ++i) GameStore.rosterPlayers[i]		= (byte) i;
        for (i = 0; i < GameStore.leagueStats.length; ++i) {
        				   GameStore.leagueStatsBackup[i] = GameStore.leagueStats[i]	= 0;
        }
        // secondOfferStep is drawn again until it differs from firstOfferStep, so when both tradeOfferGames values are set
        // they are never equal. Each value is 4*k + 12, with k in whatever range
        // MathUtil.randomInt(6) returns.
        final int firstOfferStep = MathUtil.randomInt(6);
        int secondOfferStep;
        do {
        	secondOfferStep = MathUtil.randomInt(6);
        } while (firstOfferStep == secondOfferStep);
        // About half the time only tradeOfferGames[0] is set, and [1] gets -1.
        if (MathUtil.randomInt(100) < 50) {
        	GameStore.tradeOfferGames[0] = firstOfferStep * 4 + 12;
        	GameStore.tradeOfferGames[1] = secondOfferStep * 4 + 12;
        } else {
        	GameStore.tradeOfferGames[0] = firstOfferStep * 4 + 12;
        	GameStore.tradeOfferGames[1] = -1;
        }
        GameStore.tradeOfferMade[1] = false;
        GameStore.tradeOfferMade[0] = false;
        GameStore.modeCompleted[1] = true;
        GameStore.leagueStarted = false;
    }

    /**
     * This repeats resetGameState but leaves leagueTeam, leagueMoney, rosterPlayers, modeCompleted and
     * leagueStarted untouched.
     */
    private void resetLeagueSeason() {
        GameStore.seriesGames = GameStore.leagueGamesPlayed = GameStore.seriesLosses =
            GameStore.seriesWins = GameStore.randomSeed = GameStore.leaguePhase = 0;
        GameStore.leagueMorale = 100;
        GameStore.allStarGamePlayed = false;
        GameStore.leagueActionUsed = false;
        for (int i = 0; i < GameStore.leagueWins.length; ++i) GameStore.leagueWins[i]   = 0;
        for (int i = 0; i < GameStore.leagueStats.length; ++i) {
        			    GameStore.leagueStatsBackup[i] = GameStore.leagueStats[i]    = 0;
	    }
		final int firstOfferStep = MathUtil.randomInt(6);
		int secondOfferStep;
		do {
			secondOfferStep = MathUtil.randomInt(6);
		} while (firstOfferStep == secondOfferStep);
		if (MathUtil.randomInt(100) < 50) {
			GameStore.tradeOfferGames[0] = firstOfferStep * 4 + 12;
			GameStore.tradeOfferGames[1] = secondOfferStep * 4 + 12;
		} else {
			GameStore.tradeOfferGames[0] = firstOfferStep * 4 + 12;
			GameStore.tradeOfferGames[1] = -1;
		}
		GameStore.tradeOfferMade[1] = false;
		GameStore.tradeOfferMade[0] = false;
	}

    // 순위표에서 값의 위치 (1부터)
    private static int leagueRankOf(final int hits) {
        int pos = 0;
        // Only the first 8 entries are searched. A value that is not found gives 1, the same as a
        // match at index 0.
        for (int i = 0; i < 8; i++) {
            if (GameStore.leagueRanking[i] == hits) {
                pos = i;
                break;
            }
        }
        return pos + 1;
    }

    private void loadPlayerData() {
        // numberSprite is a load-once guard; everything in this block runs only on the first call.
        if (Screen.numberSprite == null) {
            Screen.playerData = MathUtil.readResource("playerdata.bbp");
            final byte[] data = MathUtil.readResource("data.dat");
            int offset = 0;
            // There are 172 fixed-width name records of 10 bytes each, using bytes 0..1719; trim
            // drops the padding. The bonus ints therefore start at 1720.
            for (offset = 0; offset < 172; ++offset) Screen.playerNameTable[offset] = new String(data, offset * 10, 10).trim();
            offset = readInts(GameTables.lookupTable, data, 1720, 72);
            // sinTable (161 bytes) and then tempBuffer (729 bytes) follow the 72 bonus ints
            // directly, so the order of these reads must match the file layout.
            System.arraycopy(data, offset, GameTables.sinTable, 0, 161);
            offset += 161;
            System.arraycopy(data, offset, GameTables.tempBuffer, 0, 729);
            System.gc();
            Screen.numberSprite = SpriteLoader.loadSprite("number.pzx");
            Screen.backgroundTileImage = MathUtil.loadImage("loading");
            System.gc();

            // Item images for both teams, slots 0..2, are reloaded after the tables above are
            // filled. reloadItemImage reads bonusValues, so loadMenuData must already have run.
            for (int screenState = 0; screenState < 3; ++screenState)
            	reloadItemImage(0, screenState);
            for (int screenState = 0; screenState < 3; ++screenState)
            	reloadItemImage(1, screenState);
        }
    }

    private void loadMenuData() {
        // bonusValues is a load-once guard. bonusValueCount and choiceTextCount must hold the int count and the choice
        // count before the first call.
        if (bonusValues == null) {
            bonusValues = new int[bonusValueCount];
            dialogLines = new String[30];
            choices = new String[choiceTextCount];
            final byte[] data = MathUtil.readResource("menu_data.dat");
            // Layout of menu_data.dat: bonusValueCount big-endian ints, then 30 dialog lines, then choiceTextCount
            // choice lines, each ending in '\n'.
            int off = readInts(bonusValues, data, 0, bonusValueCount);
            off = readLines(data,dialogLines,off,30);
            readLines(data,choices,off,choiceTextCount);
            // These fixed choice slots are overwritten after loading, so choiceTextCount must be greater
            // than 144.
            choices[90] = new StringBuffer().append("v").append(Screen.version).toString();
            choices[129] = "INTERVIEW";
            choices[144] = "SALARY|NEGOTIATION";
            System.gc();
        }
    }

    /** 카드 화면 그리기 */
    private void drawPlayerStatsList(final int n, final int i) {
        final Sprite sprite = menuSprite;
        SpriteLoader.drawSpriteFrame(sprite, 0, 0, 41, 66);
        if (this.screenState == 11) {
            SpriteLoader.drawSpriteFrame(sprite, 0, 0, 42, 72);
        } else {
            SpriteLoader.drawSpriteFrame(sprite, 0, 0, 42, 78 - (n - i));
        }
        if (this.screenState == 11 && i < 2) {
            SpriteLoader.drawSprite(sprite, 0, 0, i + 43);
        }
        GameText.selectRenderer(0);
        drawTextLines(sprite, 0, 0, 47, choices, this.entryTextIds, i, 16777215, 3);
        drawTextLines(sprite, 0, 0, 45, GameStore.textSlots, null, i + 35, 16777215, 6);
        drawTextBlockRel(sprite, 0, 0, 46,
                                   GameStore.textSlots, i, 16777215, this.tickerScroll, -1);
    }

    /** 선수 정보 카드 (110 미만은 타자, 그 외는 투수) */
    private void drawPlayerInfo(final int playerId) {
        int divisor = 10;
        // Ids below 110 draw the batter card and all others the pitcher card. A match with
        // careerPlayerId[team] draws the live GameStore values instead of loaded stats.
        if (playerId < 110) {
            SpriteLoader.drawSpriteFrame(menuSprite, 0, 0, 203, 341);
            boolean left;
            int average;
            int homeRuns;
            int rbi;
            int salary;
            int running;
            if (playerId == GameStore.careerPlayerId[1]) {
                left = GameStore.careerLeftHanded[1];
                average = computeRatio(GameStore.batterHits, GameStore.batterAtBats);
                homeRuns = GameStore.batterHomeRuns;
                rbi = GameStore.batterRunsBattedIn;
                salary = GameStore.careerMoney[1];
                // The running level is the stat divided by 150 and capped at 5, so 620 gives 4.
                // drawLevelBars shows at most 3 bars.
                running = Math.min(5, playerStatValue(1, 2, true, true) / 150);
            } else {
                loadPlayerCard(playerId);
                left = cardBatsLeft;
                // States 19 and 20 show season record stats from listCursor instead of the card
                // values.
                if (screenState != 20 && screenState != 19) {
                    average = battingAverage;
                    homeRuns = this.homeRuns;
                    rbi = runsBattedIn;
                } else {
                    final int row = listCursor;
                    average = readLeagueStat(1, row, 10);
                    homeRuns = readLeagueStat(1, row, 9);
                    rbi = readLeagueStat(1, row, 8);
                }
                salary = batterSalary;
                running = cardRunning;
            }
            menuLines[0] = left ? "LEFT" : "RIGHT";
            // An average of 1000 or more prints as 1.00. Lower values print as the raw number
            // after "avg.".
            if (average < 1000) {
                menuLines[1] = new StringBuffer().append("avg.").append(average).toString();
            } else {
                menuLines[1] = "avg 1.00";
            }
            menuLines[2] = new StringBuffer().append("hr ").append(homeRuns).toString();
            menuLines[3] = new StringBuffer().append("RBI ").append(rbi).toString();
            menuLines[4] = "running";
            menuLines[5] = new StringBuffer().append("$").append(formatMoney(salary)).toString();
            drawTextLines(menuSprite, 0, 2, 204, menuLines, null, 0, 16777215, 17);
            drawLevelBars(180, 177, running);
            return;
        }
        SpriteLoader.drawSpriteFrame(menuSprite, 0, 0, 205, 355);
        int style;
        boolean left;
        int role;
        int era;
        int wins;
        int losses;
        int saves;
        int salary;
        int stamina;
        int speed;
        int control;
        if (playerId == GameStore.careerPlayerId[0]) {
            style = GameStore.careerSidearm ? 1 : 0;
            left = GameStore.careerLeftHanded[0];
            role = GameStore.pitcherRole;
            era = computeInningsRatio(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
            wins = GameStore.pitcherWins;
            losses = GameStore.pitcherLosses;
            saves = GameStore.pitcherSaves;
            salary = GameStore.careerMoney[0];
            // Stamina is (stat - 100) / 130, clamped to 0..3. For example, 400 gives 300 / 130 =
            // 2.
            stamina = Math.min(3, Math.max(0, (playerStatValue(0, 2, true, true) - 100) / 130));
            speed = Math.min(5, playerStatValue(0, 1, true, true) / 150);
            control = Math.min(5, playerStatValue(0, 0, true, true) / 150);
        } else {
            loadPlayerCard(playerId);
            style = cardSidearm ? 1 : 0;
            left = cardThrowsLeft;
            role = pitcherRoleOf(playerId);
            salary = pitcherSalary;
            stamina = cardStamina;
            speed = cardSpeed;
            control = cardControl;
            if (screenState != 20 && screenState != 19) {
                era = earnedRunAverage;
                wins = cardWins;
                losses = cardLosses;
                saves = cardSaves;
            } else {
                // The record row is listCursor minus 13 in state 19 and minus 9 otherwise,
                // clamped at 0.
                final int row = Math.max(0, screenState == 19 ? listCursor - 13 : listCursor - 9);
                era = readLeagueStat(0, row, 5);
                wins = readLeagueStat(0, row, 0);
                losses = readLeagueStat(0, row, 1);
                saves = readLeagueStat(0, row, 2);
            }
        }
        menuLines[0] = pitchStyles[style];
        menuLines[1] = left ? "L" : "R";
        menuLines[2] = pitcherRoles[role];
        // ERA는 100배 값: 소수점 아래 자리수는 크기에 따라 0~2자리
        int decimals;
        if (era >= 10000) {
            decimals = 0;
        } else if (era >= 1000) {
            decimals = 1;
        } else {
            decimals = 2;
        }
        textBuffer.setLength(0);
        textBuffer.append("ERA").append(era / 100);
        if (decimals > 0) {
            textBuffer.append(".");
            for (int d = 0; d < decimals; d++) {
                textBuffer.append(era / divisor % 10);
                divisor /= 10;
            }
        }
        menuLines[3] = textBuffer.toString();
        menuLines[4] = "Stamina";
        menuLines[5] = "Speed";
        menuLines[6] = "Control";
        menuLines[7] = new StringBuffer().append(wins).append("W").append(losses).append("L").toString();
        menuLines[8] = new StringBuffer().append(saves).append("S").toString();
        menuLines[9] = new StringBuffer().append("$").append(formatMoney(salary)).toString();
        drawTextLines(menuSprite, 0, 2, 206, menuLines, null, 0, 16777215, 17);
        drawLevelBars(180, 139, stamina);
        drawLevelBars(180, 155, speed);
        drawLevelBars(180, 171, control);
    }

    /** 빨간 막대 최대 3개로 등급 표시 */
    private static void drawLevelBars(final int x, final int y, final int level) {
        // The cases fall through on purpose, so level n draws bars n down to 0. A negative level
        // draws nothing.
        switch (Math.min(3, level)) {
            case 3:
                UiRenderer.fillRectInPanel(x + 9, y - 6, 2, 8, 16711680);
            case 2:
                UiRenderer.fillRectInPanel(x + 6, y - 4, 2, 6, 16711680);
            case 1:
                UiRenderer.fillRectInPanel(x + 3, y - 2, 2, 4, 16711680);
            case 0:
                UiRenderer.fillRectInPanel(x, y, 2, 2, 16711680);
                break;
            default:
                break;
        }
    }

    /** 최대 11칸짜리 세로 게이지를 그림 */
    private static void drawVerticalGauge(final int inning) {
        final int limit = Math.min(11, inning);
        int color = 0xFFB600;
        for (int slot = 0; slot < limit; slot++) {
            // The color changes at slots 3 and 7 and stays that way for the slots that follow. The
            // gauge grows upward 4 pixels per slot.
            if (slot >= 7)       color = 0xDB0000;
            else if (slot >= 3)  color = 0xFF6D00;
            // 테두리
            UiRenderer.drawOutlineRectInPanel(
                    107, 115 - 4 * slot, 10, 5, 0x2455);
            // 내부
            UiRenderer.fillRectInPanel(
                    108, 115 - 4 * slot + 1, 8, 3, color);
        }
    }

    /** 메뉴 헤더 (choices[125 + index]) */
    private void drawHeader(final int index) {
        GameText.drawTextWithSpacing(
                choices[125 + index],
                Screen.offsetX + 60 - 20, Screen.offsetY + 92, 60, Graphics.LEFT);
    }

    /** 화면 원점 기준으로 choices 텍스트를 그림 */
    private void drawChoiceTexts(final Sprite sprite,
                                final int baseX, final int baseY,
                                final int itemType, final int sx, final int sy,
                                final int align) {
        final int x = Screen.offsetX + baseX;
        final int y = Screen.offsetY + baseY;
        drawChoiceTextsAt(sprite, x, y, itemType, sx, sy, align);
    }

    /** 절대좌표에 choices 텍스트를 그림 */
    private void drawChoiceTextsAt(final Sprite sprite,
                                        final int cx, final int cy,
                                        final int indexInSprite,
                                        final int selectIdx,
                                        final int unused,
                                        final int align) {
        drawTextLinesAt(sprite, cx, cy, indexInSprite,
                choices, null, selectIdx, align);
    }

	private void drawLabel(final Sprite sprite,
            final int baseX, final int baseY,
            final int idx, final String text, final int align2, final int align) {
        drawLabelAt(sprite, baseX + Screen.offsetX,
                baseY + Screen.offsetY, idx, text, align2, align);
    }

    private void drawLabelAt(final Sprite sprite,
            final int x, final int y,
            final int idx, final String text,
            final int unused, final int align) {
        final String[] single;
        (single = new String[1])[0] = text;
        drawTextLinesAt(sprite, x, y, idx, single, null, 0, align);
    }

    /** 오프셋 적용된 텍스트 줄 그리기. */
    private void drawTextLines(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final String[] texts,
            final int[] offsets, final int startIdx,
            final int align, final int x) {
	     drawTextLinesAt(sprite, Screen.offsetX + baseX,
	 	          Screen.offsetY + baseY, partIndex, texts, offsets, startIdx, x);
    }

    /** 절대좌표에서 오프셋 적용 텍스트. */
    private void drawTextLinesAt(final Sprite sprite,
            final int anchorX, final int anchorY,
            final int partIndex, final String[] texts,
            final int[] offsets, final int startIdx,
            final int align) {
        final int n = sprite.frames[partIndex].boxTotal;
        final int singleSpacing = GameText.getLineHeight() - 1;
        final int[] box = new int[4];
        if (n > 0) {
		    for (int boxIndex = 0; boxIndex < n; ++boxIndex) {
		        box[0] = sprite.frames[partIndex].boxXs[boxIndex];
		        box[1] = sprite.frames[partIndex].boxYs[boxIndex];
		        box[2] = sprite.frames[partIndex].boxWidths[boxIndex];
		        box[3] = sprite.frames[partIndex].boxHeights[boxIndex];
		        // When offsets is given, it maps each part to a text index; otherwise texts are
		        // taken in order from startIdx.
		        final int textIndex = (offsets != null ) ? offsets[startIdx + boxIndex]
		                                          : startIdx + boxIndex;
		        final int textWidth = (texts[textIndex] != null)
	                ? GameText.getTextWidth(texts[textIndex]) : 1;
		
		        // Align bit 1 centers horizontally and bit 8 right-aligns; bit 1 wins if both are
		        // set. Bits 2 and 32 do the same vertically.
		        if ((align & 1) != 0) {
		            box[0] += (box[2] - textWidth) >> 1;
		        } else if ((align & 8) != 0) {
		            box[0] += (box[2] - textWidth);
		        }
		        if ((align & 2) != 0) {
		            box[1] = (box[1] + ((box[3] - singleSpacing) >> 1));
		        } else if ((align & 32) != 0) {
		            box[1] = (box[1] + (box[3] - singleSpacing));
		        }
		
		        if (texts[textIndex] != null) {
		            // In states 42 and 26, text 0 of part 111 or 90 is drawn through textInput
		            // instead of as plain text.
		            if ((this.screenState == 42 || this.screenState == 26)
		                    && (partIndex == 111 || partIndex == 90)
		                    && textIndex == 0) {
		                textInput.drawField(anchorX + box[0], anchorY + box[1],
		                        GameText.getCharWidth(), GameText.getLineHeight(),
		                        4);
		            } else if (this.screenState == 2) {
		                GameText.drawTextWithSpacing(texts[textIndex],
		                        anchorX + box[0], anchorY + box[1], 80, Graphics.LEFT);
		            } else {
		                GameText.drawTextAt(texts[textIndex],
		                        anchorX + box[0], anchorY + box[1], Graphics.LEFT);
		            }
		        }
		    }
        }
        // The frame is drawn after the text, so its parts sit on top.
        SpriteLoader.drawSprite(sprite, anchorX, anchorY, partIndex);
    }

    /** choices 기반 텍스트 블록 */
    private void drawTextBlock(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final int selectIdx,
            final int align, final int align2,
            final int scrollX) {
        drawTextBlockRel(sprite, baseX, baseY, partIndex, choices,
                selectIdx, align, align2, scrollX);
    }

    /** 오프셋 적용 + 중앙정렬 블록 */
    private void drawTextBlockRel(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final String[] texts,
            final int startIdx, final int unused,
            final int halignFlag, final int scrollX) {
        drawTextBlockAt(sprite, Screen.offsetX + baseX,
                Screen.offsetY + baseY, partIndex, texts,
                startIdx, unused, halignFlag, scrollX);
    }

    /** 텍스트 블록 중앙정렬 그리기 (vertical alignment) — static 버전 */
    private static void drawTextBlockAt(final Sprite sprite,
            final int anchorX, final int anchorY,
            final int partIndex, final String[] texts,
            final int startIdx, final int unused,
            final int halignFlag, final int scrollX) {
        final int n = sprite.frames[partIndex].boxTotal;
        int fontH = GameText.getLineHeight();
        final int[] box = new int[4];
        if (n > 0) {
        	for (int boxIndex = 0; boxIndex < n; ++boxIndex) {
	            box[0] = sprite.frames[partIndex].boxXs[boxIndex];
	            box[1] = sprite.frames[partIndex].boxYs[boxIndex];
	            box[2] = sprite.frames[partIndex].boxWidths[boxIndex];
	            box[3] = sprite.frames[partIndex].boxHeights[boxIndex];
	            // When scrollX is not -1, only part scrollX keeps halignFlag; the others use their
	            // part width. A halignFlag of -1 always uses the part width.
	            final int usesHalign = (scrollX == -1 || boxIndex == scrollX)
	                    ? 1 : 0;
	            int align2 = halignFlag;
	            if (scrollX != -1 && usesHalign == 0) align2 = box[2];
	            if (halignFlag == -1) align2 = box[2];
	            GameText.drawScrollingText(texts[startIdx + boxIndex],
	                    anchorX + box[0] + box[2] / 2,
	                    anchorY + box[1]
	                            + (box[3] - fontH) / 2,
	                    box[2], align2);
	        }
        }
        SpriteLoader.drawFrameParts(sprite, anchorX, anchorY, partIndex);
    }

    /** 오프셋 적용 후 스프라이트 프레임 중앙정렬 그리기 */
    private void drawSpriteFrames(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final Sprite overlay,
            final int[] animFrames, final int animIdx,
            final int align) {
        drawSpriteFramesCentered(sprite, Screen.offsetX + baseX,
                Screen.offsetY + baseY,
                partIndex, overlay, animFrames, animIdx);
    }

    /** 스프라이트 프레임을 중앙에 배치 — static 버전 */
    private static void drawSpriteFramesCentered(final Sprite sprite,
            final int cx, final int cy,
            final int partIndex, final Sprite overlay,
            final int[] animFrames, final int animIdx) {
        final int n = sprite.frames[partIndex].boxTotal;
        final int[] box = new int[4];
        if (n > 0) {
        	for (int boxIndex = 0; boxIndex < n; ++boxIndex) {
	            final int q = (animFrames != null)
	                    ? animFrames[animIdx + boxIndex] : animIdx + boxIndex;
	            // A frame index of -1 leaves that part empty.
	            if (q == -1) continue;
	            box[0] = sprite.frames[partIndex].boxXs[boxIndex];
	            box[1] = sprite.frames[partIndex].boxYs[boxIndex];
	            box[2] = sprite.frames[partIndex].boxWidths[boxIndex];
	            box[3] = sprite.frames[partIndex].boxHeights[boxIndex];
	            final short sw = overlay.widths[q];
	            final short sh = overlay.heights[q];
	            SpriteLoader.drawPiece(overlay,
	                    cx + box[0] + (box[2] - sw) / 2,
	                    cy + box[1] + (box[3] - sh) / 2,
	                    q);
	        }
        }
        SpriteLoader.drawFrameParts(sprite, cx, cy, partIndex);
    }

    /** 메뉴 폭 계산 */
    private int measureChoiceListWidth(final int[] animFrames, final int n) {
        return maxSpriteWidth(menuSprite,
        animFrames, n) + (menuSprite.widths[77] + 2 + 3 << 1)
                + 34 + 17 - 1;
    }

    /** 메뉴 높이 계산 */
    private int measureChoiceListHeight(final int[] animFrames,
            final int n,
            final int extra) {
        return totalPieceHeight(menuSprite,
        animFrames, n, extra) + 5 + 5 + 7 + 7;
    }

    // 공통 유틸
    private static int maxSpriteWidth(final Sprite sprite,
                                         final int[] animFrames,
                                         final int n) {
        if (sprite == null || animFrames == null) return -1;
        // The caller must pass n >= 1; animFrames[0] is read even when n is 0.
        int max = sprite.widths[animFrames[0]];
        for (int i = 1; i < n; ++i) {
            max = Math.max(max, sprite.widths[animFrames[i]]);
        }
        return max;
    }

    private static int totalPieceHeight(final Sprite sprite,
                                           final int[] animFrames,
                                           final int n,
                                           final int padding) {
        if (sprite == null || animFrames == null) return -1;
        int total = 0;
        for (int i = 0; i < n; ++i) {
            // Each entry also adds padding, so n entries add n * padding.
            total += sprite.heights[animFrames[i]] + padding;
        }
        return total;
    }

    private static int totalPieceWidth(final Sprite sprite,
                                           final int[] animFrames,
                                           final int n,
                                           final int pad) {
        if (sprite == null || animFrames == null) return -1;
        int total = 0;
        for (int i = 0; i < n; ++i) {
            total += sprite.widths[animFrames[i]] + pad;
        }
        return total;
    }


    private void releaseMenuImages() {
        // Everything is released only when menuSprite is set, matching how loadMenuImages fills
        // the set. System.gc runs either way.
        if (menuSprite != null) {
            SpriteLoader.releaseSprite(menuSprite);
            SpriteLoader.releaseSprite(subItemSprite);
            SpriteLoader.releaseSprite(teamLogoSprite);
            SpriteLoader.releaseSprite(batterImage);
            SpriteLoader.releaseSprite(pitcherImage);
            SpriteLoader.releaseSprite(runnerImage);
            SpriteLoader.releaseSprite(pitcherTeamRunnerImage);
            teamLogoSprite = null;
            subItemSprite = null;
            menuSprite = null;
            runnerImage = null;
            pitcherTeamRunnerImage = null;
            pitcherImage = null;
            batterImage = null;
            itemIconSprites = null;
        }
        System.gc();
    }

    /** 특정 선수의 아이템 스프라이트 리로드 */
    private void reloadItemImage(final int team, final int player) {
        int itemType;
        // Nothing is loaded when equippedItems holds -1, meaning the slot has no item.
        if ((itemType = GameStore.equippedItems[team][player]) != -1) {
            // The A index runs 128 + 24*team + 8*player + itemType. For team 1, player 2 and item
            // 3 that is 128 + 24 + 16 + 3 = 171. B uses the same layout starting at 176.
            final int A = bonusValues[128 + 24 * team + 8 * player + itemType];
            final int B = bonusValues[176 + 24 * team + 8 * player + itemType];
            // Any previous sprite in slot 3*team + player is released first, so reloading the same
            // slot does not leave the old one loaded.
            if (Screen.itemSprites[3 * team + player] != null) {
                SpriteLoader.releaseSprite(Screen.itemSprites[3 * team + player]);
                Screen.itemSprites[3 * team + player] = null;
            }
            textBuffer.setLength(0);
            textBuffer.append("item");
            // For team 1, player 0 and A = 5, this builds the file name "item3_5.pzx".
            textBuffer.append(new StringBuffer().append(3 * team + player).append("_").toString());
            textBuffer.append(A);
            textBuffer.append(".pzx");
            // A B value of -1 means no page switch; the loader keeps whatever page was last set.
            if (B != -1) {
                SpriteLoader.setPage(B);
            }
            Screen.itemSprites[3 * team + player] = SpriteLoader.loadSprite(textBuffer.toString());
        }
    }

    /** 메뉴 이미지들을 로드. */
    private void loadMenuImages() {
        this.loadMenuData();
        // The setProgress arguments rise from 10 to 100 as loading progresses.
        setProgress(10);
        // menuSprite serves as the guard for the whole set of menu sprites, and
        // releaseMenuImages clears it, so the set is either all loaded or all null.
        if (menuSprite == null) {
            this.menuSprite = SpriteLoader.loadSprite("menu.pzx");
            setProgress(20);
            this.subItemSprite = SpriteLoader.loadSprite("subitem.pzx");
            setProgress(35);
            this.teamLogoSprite = SpriteLoader.loadSprite("teamlogo.pzx");
            setProgress(40);
            itemIconSprites = new Sprite[6];
            setProgress(55);
            for (int i = 0; i < 6; ++i) {
                itemIconSprites[i] = SpriteLoader.loadSprite(new StringBuffer().append("itemicon").append(i).append(".pzx").toString());
            }
            setProgress(60);
            int n;
            // The page is chosen from team 1's careerTeam only when careerPlayerCreated[1] is set,
            // otherwise page 0. It is set again before the runner sprite, so both team-1 sprites
            // load from the same page.
            SpriteLoader.setPage((n = ((GameStore.careerPlayerCreated[1] ? GameStore.careerTeam[1] : 0))));
            batterImage = SpriteLoader.loadSprite("batter_big.pzx");
            setProgress(75);
            SpriteLoader.setPage(n);
            runnerImage = SpriteLoader.loadSprite("m_runner.pzx");
            setProgress(80);
            // The same page rule applies to team 0: pitcher_small and the second m_runner load
            // under team 0's page.
            SpriteLoader.setPage((n = ((GameStore.careerPlayerCreated[0] ? GameStore.careerTeam[0] : 0))));
            pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
            setProgress(100);
            SpriteLoader.setPage(n);
            pitcherTeamRunnerImage = SpriteLoader.loadSprite("m_runner.pzx");
            System.gc();
        }
    }

  public int ballCount;
  public String headerText;
  /**
   * Mode 0 pairs the league team with an opponent offset by 1..7, so the pair never matches
   * modulo 8. Mode 0 at 17 leagueGamesPlayed without allStarGamePlayed uses team 8. A positive
   * mode picks the highest playoffBracket row whose flag is 0 and which is not the current team;
   * if there is none, the team is left unchanged.
   */
  private static void pickLeagueOpponent(int mode) {
    if (mode == 0) {
      if (!GameStore.allStarGamePlayed && GameStore.leagueGamesPlayed == 17) {
        GameStore.teamIds[0] = GameStore.leagueTeam;
        GameStore.teamIds[1] = 8;
        GameStore.specialTeamMatch = true;
        return;
      }
      int offset = GameStore.leagueGamesPlayed % 7 + 1;
      GameStore.teamIds[0] = GameStore.leagueTeam;
      GameStore.teamIds[1] = (GameStore.leagueTeam + offset) % 8;
    } else if (mode > 0) {
      for (int i = 3; i >= 0; i--) {
        if (GameStore.playoffBracket[i][1] != 0 || GameStore.playoffBracket[i][0] == GameStore.teamIds[0]) {
          continue;
        }
        GameStore.teamIds[1] = GameStore.playoffBracket[i][0];
        break;
      }
    }
  }
  // Orders the eight teams by points, highest first, and stores their indices.
  private static void sortTeamRanking()
  {
      // Each row pairs a team's points with the team's index, so the index moves along with its
      // score during the sort.
      int[][] order = new int[8][2];
      for(int i = 0; i < 8; i++)
      {
          order[i][0] = GameStore.leagueWins[i];
          order[i][1] = i;
      }
      int sorted = 1;
      // Bubble passes stop early once a whole pass makes no swap; the first pass always runs. The
      // exchange pass that follows also sorts by itself. Neither sort is stable, so teams with
      // equal points may come out in any order.
      for(int pass = 0; pass < 8; pass++)
      {
          if(sorted == 0 || pass == 0)
          {
              sorted = 1;
              for(int k = 0; k < 7; k++)
              {
                  if(order[k][0] < order[k + 1][0])
                  {
                      sorted = 0;
                      int points = order[k][0];
                      order[k][0] = order[k + 1][0];
                      order[k + 1][0] = points;
                      int team = order[k][1];
                      order[k][1] = order[k + 1][1];
                      order[k + 1][1] = team;
                  }
              }
          }
      }
      for(int i = 0; i < 8; i++)
      {
          for(int k = i + 1; k < 8; k++)
          {
              if(order[i][0] < order[k][0])
              {
                  int points = order[i][0];
                  order[i][0] = order[k][0];
                  order[k][0] = points;
                  int team = order[i][1];
                  order[i][1] = order[k][1];
                  order[k][1] = team;
              }
          }
      }
      for(int i = 0; i < 8; i++)
      {
          GameStore.leagueRanking[i] = order[i][1];
      }
  }
  public int settingsFlags;
  public int groundOutResult;
  public int animState;
  private int getItemPrice(int i)
  {
    // Picks a 24-entry block by pitch type and role: 18, 42 or 66. Callers must keep i inside
    // 0..23.
    return this.bonusValues[(GameStore.careerSlot == 0 ? (GameStore.pitcherRole == 0 ? 18 : 42) : 66) + i];
  }
  private int getSubItemPrice(int i)
  {
    return this.bonusValues[90 + i];
  }
  /**
   * Returns -1 for an unknown table, an out-of-range slot or a stat that does not belong to the
   * table. Table 0 has 7 records of 7 bytes each. Table 1 has 13 records of 8 bytes, starting
   * after table 0 at byte 49.
   */
  private int readLeagueStat(int table, int slot, int stat)
  {
    int value = -1;
    switch(table)
    {
      case 0:
      if(slot >= 0 && slot <= 6)
      {
        slot = (0 + (slot * 7));
        switch(stat)
        {
          case 0: // '\0'
          value = GameStore.leagueStats[slot] & 255;
          break;

          case 1: // '\001'
          value = GameStore.leagueStats[slot+1] & 255;
          break;

          case 2: // '\002'
          value = GameStore.leagueStats[slot+2] & 255;
          break;

          case 3: // '\003'
          // Two bytes are joined into one value with a 7-bit shift, so each byte is expected to
          // hold 0..127. For example, bytes 2 and 5 give 2*128 + 5 = 261; a byte above 127 would
          // overlap the high part.
          value = ((GameStore.leagueStats[slot+3] & 255) << 7) | (GameStore.leagueStats[slot+4] & 255);
          break;

          case 4: // '\004'
          value = ((GameStore.leagueStats[slot+5] & 255) << 7) | (GameStore.leagueStats[slot+6] & 255);
          break;

          case 5: // '\005'
          int divisor = ((GameStore.leagueStats[slot+3] & 255) << 7) | (GameStore.leagueStats[slot+4] & 255);
          int dividend = ((GameStore.leagueStats[slot+5] & 255) << 7) | (GameStore.leagueStats[slot+6] & 255);
          // The ratio of the second pair to the first pair, scaled by 2700, the same layout that
          // case 3 and case 4 read.
          value = computeInningsRatio(dividend, divisor);
          break;

          default:
          break;
        }
      }
      break;

      case 1:
      if(slot >= 0 && slot <= 12)
      {
        slot = (49 + (slot * 8));
        switch(stat)
        {
          case 6: // '\006'
          value = ((GameStore.leagueStats[slot] & 255) << 7) | (GameStore.leagueStats[slot+1] & 255);
          break;

          case 7: // '\007'
          value = ((GameStore.leagueStats[slot+2] & 255) << 7) | (GameStore.leagueStats[slot+3] & 255);
          break;

          case 8: // '\b'
          value = ((GameStore.leagueStats[slot+4] & 255) << 7) | (GameStore.leagueStats[slot+5] & 255);
          break;

          case 9: // '\t'
          value = ((GameStore.leagueStats[slot+6] & 255) << 7) | (GameStore.leagueStats[slot+7] & 255);
          break;

          case 10: // '\n'
          int divisor = ((GameStore.leagueStats[slot] & 255) << 7) | (GameStore.leagueStats[slot+1] & 255);
          int dividend = ((GameStore.leagueStats[slot+2] & 255) << 7) | (GameStore.leagueStats[slot+3] & 255);
          value = computeRatio(dividend, divisor);
          break;

          default:
          break;
        }
      }
      break;

      default:
      break;
    }
    return value;
  }
  /**
   * Zeroes one record in both the batting and fielding arrays, using the same 7-byte and 8-byte
   * layout as readLeagueStat.
   */
  private static void clearPlayerSlot(int slotType, int slotIndex)
  {
    int slotSize = (slotType == 0 ? 7 : 8);
    int start = (slotIndex * slotSize) + (slotType == 0 ? 0 : 49);
    for(int j = start; j < start + slotSize; j++)
    {
      GameStore.leagueStatsBackup[j] = GameStore.leagueStats[j] = 0;
    }
  }
  /**
   * Maps a flat field index to its slot in the packed log, or -1 for indices that have no slot.
   * Blocks of 13 keep only their first 9 entries, so i = 27 (block 2, entry 1) gives 27 - 8 = 19.
   * Indices 110..165 shift down by 38 to 72..127, so 110 gives 72.
   */
  private static int toPackedIndex(int i)
  {
    int packed = -1;
    if(i >= 0)
    {
      if(i < 104)
      {
        if(i % 13 <= 8)
        packed = i - (4 * (i / 13)); 
      } else
      if(i >= 110 && i < 166)
      packed = i - 38;
    }
    return packed;
  }
  /**
   * Inverse of toPackedIndex over 0..127, and -1 outside that range. Packed 19 is block 2, entry
   * 1, and 19 + 8 = 27; packed 72 gives 110. The two mappings have to be changed together.
   */
  private static int fromPackedIndex(int i)
  {
    int index = -1;
    if(i >= 0)
    if(i < 72)
    index = i + (4 * (i / 9));
    else
    if(i < 128)
    index = i + 38;
    return index;
  }
  private static boolean swapEntries(int i, int j)
  {
    byte tmp = GameStore.rosterPlayers[i];
    GameStore.rosterPlayers[i] = GameStore.rosterPlayers[j];
    GameStore.rosterPlayers[j] = tmp;
    return true;
  }
  private int getPitcherId(int side, int slotType, boolean usePacked)
  {
    int slotIndex = -1;
    int offset = 110;
    boolean headerFlag = false;
    
    if(GameStore.teamIds[side] >= 8) headerFlag = true;
    if(slotType == 7) {
        // Slot type 7 bypasses the style block and uses the runner base offset past the 56 style
        // entries (110 + 56 = 166).
        slotIndex = (offset + 56) + GameStore.starChoices[side][0];
    } else if(headerFlag) {
        // A style of 8 or more has no block of its own, so the index comes from the lookup table
        // instead.
        slotIndex = GameTables.lookupTable[61 + slotType];
    } else if(!usePacked) {
        slotIndex = offset + (GameStore.teamIds[side] * 7) + slotType;
    } else {
        int d = offset + (GameStore.teamIds[side] * 7) + slotType;
        // The log entry at the packed position holds a packed index, and that index is unpacked
        // again here. A negative or out-of-range entry gives -1 instead of a field index.
        d = fromPackedIndex(GameStore.rosterPlayers[toPackedIndex(d)]);
        slotIndex = d;
    }
    return slotIndex;
  }
  private int getBatterId(int side, int slotType, boolean usePackedLog, boolean checkOrder)
  {
    int index = -1;
    int order = -1, slot = -1;
    boolean headerFlag = false;
    
    if(GameStore.teamIds[side] >= 8) headerFlag = true;		// 8 == DH
    if(slotType >= 9) {
      if(slotType >= 13) {
          index = 104 + GameStore.starChoices[side][1];
      } else if(headerFlag) {
          index = GameTables.lookupTable[48 + slotType];
      } else {
          index = 0 + GameStore.teamIds[side] * 13 + slotType;
      }
    } else {
      if(checkOrder)
      {
          // Each of the five 4-bit fields holds a slot number plus one.
          for(int i = 0; i < 5; i++)
          {
              // The field holds a slot number plus one, so a zero field gives -1 and is skipped as
              // empty.
              slot = (GameStore.pinchHitSlots[side] >> i * 4 & 15) - 1;
              if(slot >= 0 && slot <= 8 && slot == slotType)
              {
                  order = i;
                  break;
              }
              slot = -1;
          }
      }
      // slot stays -1 unless checkOrder found a match, so without checkOrder this always takes the
      // unordered branch below.
      if(slot >= 0 && slot <= 8)
      {
          // Order 4 is the fifth field, which uses the runner entry rather than the 9..12 block.
          if(order == 4)
          {
              index = 104 + GameStore.starChoices[side][1];
          } else
          {
              if(headerFlag)
              {
                  index = GameTables.lookupTable[57 + order];
              } else
              {
                  // Each pitch style owns 13 consecutive entries. Entries 0..8 are per-slot and
                  // entries 9..12 are order positions 0..3.
                  index = 0 + GameStore.teamIds[side] * 13 + 9 + order;
              }
          }
      } else
      {
          if(headerFlag)
          {
              index = GameTables.lookupTable[48 + slotType];
          } else if(usePackedLog)
          {	// Get from packed log
              int logSlot = 0 + GameStore.teamIds[side] * 13 + slotType;
              // Same indirection as in getPitcherId: the log stores packed positions, so an entry
              // must be unpacked before it is used as an index.
              logSlot = fromPackedIndex(GameStore.rosterPlayers[toPackedIndex(logSlot)]);
              index = logSlot;
          }
          else
          {
              index = 0 + GameStore.teamIds[side] * 13 + slotType;
          }
      }
    }
    return index;
  }
  /**
   * Sets the result and type, loads the matching save slot, and returns the next phase id. Phase 8
   * also resets the batter and animation fields.
   */
  private int resumePlayMode(int pitchType)
  {
      int tmp = 0;
      if(pitchType != 0 && pitchType != 1)
      {
          GameStore.matchMode = 2;
          GameStore.careerSlot = ((pitchType == 2) ? 0 : 1);
      } else
      {
          GameStore.matchMode = pitchType;
      }
      if(pitchType == 0)
      {
          choiceCount = 9;
          GameStore.loadGame(12, GameStore.matchMode);
          tmp = (GameStore.modeCompleted[GameStore.matchMode] ? 8 : 84);
      } else
      {
          if(pitchType == 1) {
              choiceCount = 8;
              GameStore.loadGame(14, GameStore.matchMode);
              if(!GameStore.leagueStarted)
              {
                  resetGameState();
                  tmp = 8;
              }
              else if(!GameStore.modeCompleted[GameStore.matchMode])
              {
                  tmp = 84;
              }
              else if(GameStore.leaguePhase == 0)
              {
                  if(GameStore.leagueGamesPlayed % 4 == 0)
                  {
                      leagueHubCursor = 0;
                      tmp = 17;
                  } else
                  {
                      tmp = 12;
                  }
              } else
              if(GameStore.leaguePhase == 3 && GameStore.seriesGames == 0)
              {
                  leagueHubCursor = 0;
                  tmp = 17;
              } else
              if(GameStore.leaguePhase == 5 || GameStore.leaguePhase == 4)
              {
                  resetLeagueSeason();
                  GameStore.saveGame(10, -1);
                  leagueHubCursor = 0;
                  tmp = 17;
              } else
              if(GameStore.seriesGames == 0)
              {
                  tmp = 14;
              } else
              {
                  tmp = 13;
              }
          } else
          {
              choiceCount = 8;
              GameStore.loadGame(4, GameStore.careerSlot);
              if(GameStore.careerPlayerCreated[GameStore.careerSlot])
              {
                  // The pitch limit rises with energy and runs: 10, then 13, then 16.
                  if(GameStore.careerSeason[GameStore.careerSlot] <= 10 && GameStore.careerFame[GameStore.careerSlot] < 600)
                  {
                      levelCap = 10;
                  } else
                  if(GameStore.careerSeason[GameStore.careerSlot] <= 13 && GameStore.careerFame[GameStore.careerSlot] < 900)
                  {
                      levelCap = 13;
                  } else
                  {
                      levelCap = 16;
                  }
                  if(GameStore.careerSeason[GameStore.careerSlot] >= levelCap && GameStore.careerSeasonGames[GameStore.careerSlot] >= 35)
                  {
                      tmp = 3;
                  } else
                  if(GameStore.careerSeasonGames[GameStore.careerSlot] >= 35)
                  {
                      tmp = 2;
                  } else
                  if(GameStore.careerSeasonGames[GameStore.careerSlot] % 4 == 0)
                  {
                      teamPage = 0;
                      tmp = 25;
                  } else
                  {
                      tmp = 83;
                  }
              } else
              {
                  resetPlayer(GameStore.careerSlot);
                  tmp = 8;
              }
          }
      }
      if(tmp == 8)
      {
          dialCursor = 0;
          detailShown = false;
          animOffset = 0;
          dialAngle = 0;
      }
      pitchType = tmp;
      return pitchType;
  }
  
  private void loadPlayerCard(int index)
  {
      if(index < 110)
      {
          int bytePos = 0 + (index - 0) * 4;
          // A little-endian 32-bit word, 4 bytes per index below 110. Index i starts at byte 4*i,
          // so the records end at byte 440.
          int word0 = (Screen.playerData[bytePos + 3] & 255) << 24 | (Screen.playerData[bytePos + 2] & 255) << 16 | (Screen.playerData[bytePos + 1] & 255) << 8 | Screen.playerData[bytePos] & 255;
          // The current pitcher takes its stats from live game values; the word is used only for
          // the salary bits.
          isCareerBatter = (index == GameStore.careerPlayerId[1]);
          if(!isCareerBatter) {
              isActive = (word0 >> 0 & 1) == 1;
              cardBatsLeft = (word0 >> 1 & 1) == 1;
              battingAverage = word0 >> 2 & 511;
              homeRuns = word0 >> 11 & 127;
              runsBattedIn = word0 >> 18 & 127;
              cardRunning = word0 >> 25 & 3;
              batterSalary = word0 >> 27 & 31;
              if(!isActive)
              return;
              switch(index - 104)
              {

                  case 0: // '\0'
                  case 1: // '\001'
                  case 2: // '\002'
                  case 4: // '\004'
                  case 5: // '\005'
                  break;

                  case 3: // '\003'
                  MathUtil.randomInt(100);
                  break;
              }
              return;
          } else {
              isActive = false;
              cardBatsLeft = GameStore.careerLeftHanded[1];
              battingAverage = computeRatio(GameStore.batterHits, GameStore.batterAtBats);
              homeRuns = GameStore.batterHomeRuns;
              runsBattedIn = GameStore.batterRunsBattedIn;
              cardRunning = Math.min(5, playerStatValue(1, 2, true, true) / 150);
              batterSalary = word0 >> 27 & 31;
          }
      } else {
          // Records from index 110 on are 6 bytes each and start at byte 440, right after the 110
          // four-byte records.
          int bytePos = 440 + (index - 110) * 6;
          // The low 32 bits of the record; the next 16 bits follow in word1.
          int word0 = (Screen.playerData[bytePos + 3] & 255) << 24 | (Screen.playerData[bytePos + 2] & 255) << 16 | (Screen.playerData[bytePos + 1] & 255) << 8 | Screen.playerData[bytePos] & 255;	// Bitfields 0 - 32
          int word1 = (Screen.playerData[bytePos + 5] & 255) << 8 | Screen.playerData[bytePos + 4] & 255;		// Bitfields 32 - 48

          isCareerPitcher = (index == GameStore.careerPlayerId[0]);
          if(isCareerPitcher) {
              cardThrowsLeft = GameStore.careerLeftHanded[0];
              cardSidearm = GameStore.careerSidearm;
              earnedRunAverage = computeInningsRatio(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
              cardWins = GameStore.pitcherWins;
              cardLosses = GameStore.pitcherLosses;
              cardSaves = GameStore.pitcherSaves;
              // The value is offset by 100 and split into steps of 130, clamped to 0..3. For
              // example, 360 gives 260/130 = 2.
              cardStamina = Math.min(3, Math.max(0, (playerStatValue(0, 2, true, true) - 100) / 130));
              cardSpeed = Math.min(5, playerStatValue(0, 1, true, true) / 150);
              cardControl = Math.min(5, playerStatValue(0, 0, true, true) / 150);
              pitcherSalary = word1 >> 8 & 31;
              MathUtil.randomInRange(-4, 4);
              return;
          } else {
              cardThrowsLeft = (word0 >> 1 & 1) == 1;
              cardSidearm = (word0 >> 2 & 1) == 1;
              earnedRunAverage = word0 >> 3 & 511;
              cardWins = word0 >> 12 & 31;
              cardLosses = word0 >> 17 & 15;
              cardSaves = word0 >> 21 & 31;
              cardStamina = word0 >> 26 & 3;
              cardSpeed = word0 >> 28 & 3;
              cardControl = word0 >> 30 & 3;
              pitcherSalary = word1 >> 8 & 31;
              MathUtil.randomInRange(-5, 5);
          }
      }
  }
  private void prepareNewMatch()
  {
      GameStore.inning = 0;
      GameStore.halfInning = 1;
      int i = 9;
      // Post-decrement, so i runs from 8 down to 0 and clears all nine rows.
      while(i-- > 0)
      {
          GameStore.runs[1] = GameStore.runs[0] = GameStore.lineScore[i][1] = GameStore.lineScore[i][0] = 0;
      }
      limits[0] = (!GameStore.careerCompleted ? 3 : 3);
      limits[1] = (GameStore.leagueChampionships <= 0 ? 3 : 3);
      // The loop retries until side 1 differs from side 0. A limit of 1 would loop forever.
      do
      {
          GameStore.starChoices[1][0] = MathUtil.randomInt(limits[0]);
      } while(GameStore.starChoices[1][0] == GameStore.starChoices[0][0]);
      do
      {
          GameStore.starChoices[1][1] = MathUtil.randomInt(limits[1]);
      } while(GameStore.starChoices[1][1] == GameStore.starChoices[0][1]);

      if(GameStore.matchMode == 2 && GameStore.careerSlot == 0 && GameStore.pitcherRole == 0)
      {
          GameStore.currentPitcher[0] = 0;
          GameStore.currentPitcher[1] = MathUtil.randomInt(4);
      } else
      {
          GameStore.currentPitcher[0] = MathUtil.randomInt(4);
          GameStore.currentPitcher[1] = MathUtil.randomInt(4);
      }

      GameStore.startingPitcher = GameStore.currentPitcher[0];
      GameStore.winningPitcher = GameStore.losingPitcher = GameStore.currentPitcher[0];
      GameStore.saveOutsNeeded = GameStore.reliefEntryOuts = -1;
      // A one-hot mask for the 0..3 control value: control 2 gives 4.
      GameStore.usedPitchers[0] = 1 << GameStore.currentPitcher[0];
      GameStore.usedPitchers[1] = 1 << GameStore.currentPitcher[1];
      GameStore.specialPitches[0] = GameStore.pitchCounts[0] = GameStore.battingOrder[0] = GameStore.pinchHitSlots[0] = 0;
      GameStore.specialPitches[1] = GameStore.pitchCounts[1] = GameStore.battingOrder[1] = GameStore.pinchHitSlots[1] = 0;
      GameStore.starBatterSpot[0] = GameStore.starBatterSpot[1] = -1;
      GameStore.modeCompleted[GameStore.matchMode] = false;

      long now = System.currentTimeMillis();
      // Hour of day from epoch seconds, shifted by 9 hours and wrapped to 0..23. For example,
      // 20:00 UTC gives hour 5.
      long hour = ((now / 1000L) % 86400L / 3600L + 9L);
      hour %= 24L;
      if(GameStore.matchMode == 1)
      {
          if(GameStore.leaguePhase == 0)
          {
              GameStore.stadiumType = GameStore.leagueGamesPlayed % 4;
              GameStore.firstBattingSide = GameStore.leagueGamesPlayed % 2;
          } else
          {
              GameStore.stadiumType = GameStore.seriesGames % 4;
              GameStore.firstBattingSide = GameStore.seriesGames % 2;
          }
      }
      // Stadium type 3 always uses time slot 3 whatever the hour. Otherwise hours 6..16 give slot
      // 0, hours 17..20 give slot 1, and the rest give slot 2.
      if(GameStore.stadiumType == 3)
      {
          GameStore.timeSlot = 3;
      } else
      if(hour >= 6L && hour <= 16L)
      {
          GameStore.timeSlot = 0;
      } else
      if(hour > 16L && hour <= 20L)
      {
          GameStore.timeSlot = 1;
      } else
      {
          GameStore.timeSlot = 2;
      }
      GameStore.isMatchupSpecial = false;
      GameStore.specialTeamMatch = false;
      if(GameStore.teamIds[1] == 8)
      {
          GameStore.specialTeamMatch = true;
      }
      // This must come after both styles are set above, because it reads them.
      GameStore.isMatchupSpecial = GameStore.isSpecialMatchup(GameStore.teamIds[0], GameStore.teamIds[1]);
      if(GameStore.matchMode == 1)
      {
          // Result 1 restores fielding from the batting copy, so the two arrays must be the same
          // length.
          for(int j = 0; j < GameStore.leagueStats.length; j++)
          GameStore.leagueStats[j] = GameStore.leagueStatsBackup[j];

      } else
      if(GameStore.matchMode == 2)
      {
          if(GameStore.careerSlot == 0 && GameStore.pitcherRole != 0)
          {
              MathUtil.randomInt(100);
          }
          GameStore.teamIds[0] = GameStore.careerTeam[GameStore.careerSlot];
          // The same offset rule as pickLeagueOpponent mode 0: the opponent is 1..7 away modulo 8, so
          // it never equals the first style.
          GameStore.teamIds[1] = (GameStore.careerTeam[GameStore.careerSlot] + GameStore.careerSeasonGames[GameStore.careerSlot] % 7 + 1) % 8;
      }
      for(int k = 0; k < batterScores.length; k++)
      batterScores[k] = 0;

      GameStore.starterExitInning = -1;
  }
  /**
   * Returns x/y in thousandths, rounded half up on the fourth digit, and 0 when y is 0. For
   * example, x = 1 and y = 3: 10000/3 = 3333, whose last digit 3 is below 5, so the result is 333.
   * Large x can overflow int at 10000 * x.
   */
  private static int computeRatio(int x, int y)
  {
    int z = 0;
    if(y != 0)
    {
        int l = 10000 * x / y;
        l %= 10;
        if(l >= 5)
        z = 1000 * x / y + 1;
        else
        z = 1000 * x / y;
    }
    return z;
  }
  /**
   * Same rounding as computeRatio but with a scale of 2700, which is 27 times 100. For example, x
   * = 1 and y = 9: 27000/9 = 3000, whose last digit is 0, so the result is 300.
   */
  private static int computeInningsRatio(int x, int y)
  {
      int z = 0;
      if(y != 0)
      {
          int l = 27000 * x / y;
          l %= 10;
          if(l >= 5)
          z = 2700 * x / y + 1;
          else
          z = 2700 * x / y;
      }
      return z;
  }
  /**
   * Treats the input as hundredths. 345 gives "ERA 3.45" and 1234 gives "ERA 12.3". At 10000 and
   * above no decimals are shown, so 12345 gives "ERA 123".
   */
  private static String formatEra(int inp)
  {
      String numStr = "ERA ";
      int size = 0, d = 10000, divisor = 10;

      if(inp >= d) {	// [5 digits] Throw away both
          size = 0;
      } else if(inp >= d / 10) {	// [4 digits] 
          size = 1;
      } else {	// [3 digits or fewer]
          size = 2;
      }

      String tStr = numStr + (inp / (100));
      if(size > 0)
      {
          tStr += ".";
          for(int i = 0; i < size; i++)
          {
              // The divisor starts at 10, so the tenths digit comes first and then the hundredths
              // digit.
              tStr += ((inp / divisor) % 10);
              divisor /= 10;
          }
      }
      return tStr;
  }
  
  private static void pickRandomSeed()
  {
    Random random = new Random(System.currentTimeMillis());
    // A value in 0..8999. abs of Integer.MIN_VALUE stays negative, so the result can then be below
    // 0.
    GameStore.randomSeed = Math.abs(random.nextInt()) % 9000;
  }
  private int copyFrameBoxes(Sprite sprite, int frame)
  {
    // At most 10 boxes are copied, the capacity of boxBounds at 4 ints per box.
    boxCount = Math.min(10, sprite.frames[frame].boxTotal);
    for(int i = 0; i < boxCount; i++)
    {
      this.boxBounds[i * 4] = sprite.frames[frame].boxXs[i];
      this.boxBounds[i * 4 + 1] = sprite.frames[frame].boxYs[i];
      this.boxBounds[i * 4 + 2] = sprite.frames[frame].boxWidths[i];
      this.boxBounds[i * 4 + 3] = sprite.frames[frame].boxHeights[i];
    }
    
    return boxCount;
  }
  // Draws the batter sprites centred in the boxes of the given lineup frame;
  // spr maps each box to a sprite id, or ids run on from f when spr is null.
  private void drawItemIcons(int frame, int[] spr, int f)
  {
      copyFrameBoxes(menuSprite, frame);

      for(int j = 0; j < boxCount; j++)
      {
          int spriteId = (spr != null) ? spr[f + j] : f + j;
          
          this.iconId = spriteId;
          // Only ids 0..47 are drawn, which is 6 sprites of 8 frames; other ids are skipped.
          if(!(this.iconId >= 0 && this.iconId < 48))
          {
              continue;
          }
          // Eight frames per sprite: id / 8 picks the sprite, id % 8 the frame
          int width = this.itemIconSprites[this.iconId / 8].widths[this.iconId % 8];
          int height = this.itemIconSprites[this.iconId / 8].heights[this.iconId % 8];
          // Centres the sprite in its box: for example, a box 40 wide at x = 10 with a sprite 20
          // wide is drawn at x = 10 + 10 = 20.
          SpriteLoader.drawPieceAt(this.itemIconSprites[this.iconId / 8], this.boxBounds[(j << 2) + 0] + ((this.boxBounds[(j << 2) + 2] - width) >> 1), this.boxBounds[(j << 2) + 1] + ((this.boxBounds[(j << 2) + 3] - height) >> 1), this.iconId % 8);
      }
  }

  private void drawPitcherLayers(int x, int y, int anchor, int index, int val)
  {
      int[] tmp = new int[3];
      
      SpriteLoader.drawFrameParts(pitcherImage, x, y, anchor);
      
      for(int i = 0; i < 3; i++) tmp[i] = GameStore.equippedItems[0][i];
      
      // Index 2..4 replaces one of the three lineup layers with val before the -1 checks. Other
      // indices leave all three layers as they are.
      if(index > 1) tmp[index - 2] = val;
      if(tmp[0] != -1) drawPitcherItem1(x, y, anchor);
      if(tmp[1] != -1) drawPitcherItem2(x, y, anchor);
      if(tmp[2] != -1) drawPitcherItem3(x, y, anchor);
  }

  private void drawBatterLayers(int x, int y, int anchor, int value)
  {
      SpriteLoader.drawFrameParts(batterImage, x, y, anchor);
      if(value == 0) return;
      if(GameStore.equippedItems[1][0] != -1)
      drawBatterItem1(x, y, anchor);
      if(GameStore.equippedItems[1][1] != -1)
      drawBatterItem2(x, y, anchor);
      if(GameStore.equippedItems[1][2] != -1)
      drawBatterItem3(x, y, anchor);
  }

  private static void drawPitcherItem1(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[0], x, y, anchor);
  }

  private static void drawPitcherItem2(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[1], x, y, anchor);
  }

  private static void drawPitcherItem3(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[2], x, y, anchor);
  }

  private static void drawBatterItem1(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[3], x, y, anchor);
  }

  private static void drawBatterItem2(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[4], x, y, anchor);
  }

  private static void drawBatterItem3(int x, int y, int anchor)
  {
      SpriteLoader.drawFrameParts(Screen.itemSprites[5], x, y, anchor);
  }

  private void setCareerPlayerLabels()
  {
      GameStore.textSlots[3] = GameStore.careerPlayerName[GameStore.careerSlot];
      GameStore.textSlots[5] = handLabels[GameStore.careerLeftHanded[GameStore.careerSlot] ? 1 : 0];
      // For type 1 the label is the timeout count plus one; otherwise the role name is used, so
      // pitcherRole must stay within 0..2.
      if(GameStore.careerSlot == 1)
      GameStore.textSlots[4] = (GameStore.careerPlayerSlot[GameStore.careerSlot] + 1) + "";
      else
      GameStore.textSlots[4] = pitcherRoles[GameStore.pitcherRole];
  }

  private void setStatLabels()
  {
      // Entries 166..171 fill lines 0..5 and entries 104..109 fill lines 6..11.
      for(int i = 0; i < 6; i++)
      GameStore.textSlots[i] = formatEraLine(166 + i, false, -1);

      for(int i = 0; i < 6; i++)
      {
          GameStore.textSlots[6 + i] = formatAvrLine(104 + i, false, -1);
      }
  }  

    /** Current frame of the panel animation. */
    public int animationFrame;

    /** Tick counter; the frame advances each time it wraps to zero. */
    public int tickCounter;

    /** Horizontal drift used by the sliding animations. */
    public int swayOffset;

    /**
     * Builds "ERA x.xx, W n, L n, S n" in the shared textBuffer, so the returned string must be
     * taken before this or formatAvrLine runs again. The stats come from the store for the player
     * matching careerPlayerId[0], from live ratings during a game for ids below 166, and from
     * loadPlayerCard otherwise.
     */
    private String formatEraLine(int playerId, boolean live, int slot) {
      int divisor = 10;
      this.textBuffer.setLength(0);
      int era;
      int wins;
      int losses;
      int saves;
      if(playerId == GameStore.careerPlayerId[0]) {
        era = computeInningsRatio(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
        wins = GameStore.pitcherWins;
        losses = GameStore.pitcherLosses;
        saves = GameStore.pitcherSaves;
      } else if(live && GameStore.matchMode == 1 && playerId < 166) {
        int rosterSlot = slot;
        era = this.readLeagueStat(0, rosterSlot, 5);
        wins = this.readLeagueStat(0, rosterSlot, 0);
        losses = this.readLeagueStat(0, rosterSlot, 1);
        saves = this.readLeagueStat(0, rosterSlot, 2);
      } else {
        this.loadPlayerCard(playerId);
        era = this.earnedRunAverage;
        wins = this.cardWins;
        losses = this.cardLosses;
        saves = this.cardSaves;
      }

      // Number of decimal digits shown after the point.
      int decimals;
      if(era >= 10000) {
        decimals = 0;
      } else if(era >= 1000) {
        decimals = 1;
      } else {
        decimals = 2;
      }

      this.textBuffer.append("ERA ");
      this.textBuffer.append(era / 100);
      if(decimals > 0) {
        this.textBuffer.append(".");

        // The divisor starts at 10, so the first digit is era / 10 % 10 and the second is era %
        // 10. For example, 345 gives "3.45", 1234 gives "12.3" and 12345 gives "123".
        for(int digit = 0; digit < decimals; ++digit) {
          this.textBuffer.append(era / divisor % 10);
          divisor /= 10;
        }
      }

      this.textBuffer.append(", W ");
      this.textBuffer.append(wins);
      this.textBuffer.append(", L ");
      this.textBuffer.append(losses);
      this.textBuffer.append(", S ");
      this.textBuffer.append(saves);
      return this.textBuffer.toString();
    }

    /**
     * Builds "AVR 0.x, HR n, RBI n" in the shared textBuffer. It uses the same three sources as
     * formatEraLine. The own batter is the one matching careerPlayerId[1], and the live path is used
     * only for ids outside 104..109.
     */
    private String formatAvrLine(int playerId, boolean live, int slot) {
      this.textBuffer.setLength(0);
      int average;
      if(playerId == GameStore.careerPlayerId[1]) {
        average = computeRatio(GameStore.batterHits, GameStore.batterAtBats);
        // An average of 1000 or more is shown as the fixed text "1.00" instead of a "0." prefix.
        if(average < 1000) {
          this.textBuffer.append("AVR 0.").append(computeRatio(GameStore.batterHits, GameStore.batterAtBats)).append(", HR ").append(GameStore.batterHomeRuns).append(", RBI ").append(GameStore.batterRunsBattedIn);
        } else {
          this.textBuffer.append("AVR 1.00, HR ").append(GameStore.batterHomeRuns).append(", RBI ").append(GameStore.batterRunsBattedIn);
        }
      } else if(live && GameStore.matchMode == 1 && (playerId < 104 || playerId >= 110)) {
        int rosterSlot = slot;
        average = this.readLeagueStat(1, rosterSlot, 10);
        if(average < 1000) {
          this.textBuffer.append("AVR 0.").append(average).append(", HR ").append(this.readLeagueStat(1, rosterSlot, 9)).append(", RBI ").append(this.readLeagueStat(1, rosterSlot, 8));
        } else {
          this.textBuffer.append("AVR 1.00, HR ").append(this.readLeagueStat(1, rosterSlot, 9)).append(", RBI ").append(this.readLeagueStat(1, rosterSlot, 8));
        }
      } else {
        this.loadPlayerCard(playerId);
        this.textBuffer.append("AVR 0.").append(this.battingAverage).append(", HR ").append(this.homeRuns).append(", RBI ").append(this.runsBattedIn);
      }

      return this.textBuffer.toString();
    }

    /**
     * Fills entryIds, entryTextIds and GameStore.textSlots from index 0 upward and returns
     * how many entries were written. With leaders and both extra flags set, that is up to 2 + 13 +
     * 7 = 22 entries, so the arrays must be at least that long.
     */
    private int buildMenuItems(int[] leaders, int team, boolean extraPitchers, boolean extraBatters, boolean includeOwn) {
      int count = 0;
      int extra = 0;
      // Leader rows always go first. The batting leader is id 104 + leaders[1] and the pitching
      // leader is id 166 + leaders[0]; both are formatted without live stats.
      if(leaders != null) {
        this.entryIds[0] = 104 + leaders[1];
        GameStore.textSlots[0] = this.formatAvrLine(this.entryIds[0], false, -1);
        this.entryTextIds[0] = 226;
        ++count;
        this.entryIds[1] = 166 + leaders[0];
        GameStore.textSlots[1] = this.formatEraLine(this.entryIds[1], false, -1);
        this.entryTextIds[1] = 227;
        ++count;
      }

      int batterCount = 9;
      if(extraBatters) {
        batterCount += 4;
      }

      // Batter ids come from live field slots during a game, from lookupTable[48..60] for team 8,
      // and from 13 * team + slot otherwise.
      for(int slot = 0; slot < batterCount; ++slot) {
        int playerId;
        if(GameStore.matchMode == 1) {
          int side;
          if(GameStore.leagueTeam == team) {
            side = 0;
          } else {
            side = 1;
          }

          playerId = getBatterId(side, slot, true, false);
        } else if(team == 8) {
          playerId = GameTables.lookupTable[48 + slot + 0];
        } else {
          playerId = 0 + 13 * team + slot;
        }

        // The id is written before the filter, but count only advances when the entry is kept. A
        // skipped own player is therefore overwritten by the next entry.
        this.entryIds[count] = playerId;
        // The own batter (careerPlayerId[1]) is left out unless includeOwn is set.
        if(includeOwn || playerId != GameStore.careerPlayerId[1]) {
          if(GameStore.matchMode == 1) {
            GameStore.textSlots[count] = this.formatAvrLine(this.entryIds[count], GameStore.leagueTeam == team, slot);
          } else {
            GameStore.textSlots[count] = this.formatAvrLine(this.entryIds[count], GameStore.teamIds[0] == team, -1);
          }

          this.entryTextIds[count] = 228 + slot;
          ++count;
        }
      }

      int pitcherCount = 1;
      if(extraPitchers) {
        pitcherCount += 6;
      }

      // Pitcher ids come from live slots, from lookupTable[61..] for team 8, and from 110 + 7 * team
      // + slot otherwise.
      for(int slot = 0; slot < pitcherCount; ++slot) {
        int playerId;
        if(GameStore.matchMode == 1) {
          int side;
          if(GameStore.leagueTeam == team) {
            side = 0;
          } else {
            side = 1;
          }

          playerId = getPitcherId(side, slot, true);
        } else if(team == 8) {
          playerId = GameTables.lookupTable[48 + slot + 13];
        } else {
          playerId = 110 + 7 * team + slot;
        }

        this.entryIds[count] = playerId;
        // The own pitcher (careerPlayerId[0]) is left out unless includeOwn is set.
        if(includeOwn || playerId != GameStore.careerPlayerId[0]) {
          if(GameStore.matchMode == 1) {
            GameStore.textSlots[count] = this.formatEraLine(this.entryIds[count], GameStore.leagueTeam == team, slot);
          } else {
            GameStore.textSlots[count] = this.formatEraLine(this.entryIds[count], GameStore.teamIds[0] == team, -1);
          }

          this.entryTextIds[count] = 241 + slot;
          ++count;
        }
      }

      // Name labels are stored 35 lines after each stat line, so textSlots must hold 35 + count
      // entries.
      for(int index = 0; index < count; ++index) {
        int playerId = this.entryIds[index];
        if(playerId != GameStore.careerPlayerId[1] && playerId != GameStore.careerPlayerId[0]) {
          GameStore.textSlots[35 + index] = Screen.playerNameTable[playerId];
        } else {
          int side;
          // Own-team ids below 110 are batters and use careerPlayerName[1]; the rest are pitchers and use
          // careerPlayerName[0].
          if(playerId < 110) {
            side = 1;
          } else {
            side = 0;
          }

          GameStore.textSlots[35 + index] = GameStore.careerPlayerName[side];
        }
      }

      return count;
    }

    private void beginLoad(int stage) {
       this.loadPhase(stage);
    }

    /**
     * Both cases restart the progress (loadingPercent) at 0, and setProgress then publishes that zero
     * progress. Any other stage only turns loading on.
     */
    private void loadPhase(int i) {
      BaseScreen.showingDialog = true;
      BaseScreen.loadingPercent = 0;

      switch(i) {
      case 0:
        BaseScreen.dialogText = "LOADING";
        BaseScreen.delay = -2;
        this.canvas.updateScreen();
        break;
      case 1:
        BaseScreen.dialogText = "CONNECTING";
        Screen.transitionTo(this.overlay);
        break;
      default:
        break;
      }

      setProgress(BaseScreen.loadingPercent);
    }

    private void clearLoading() {
       BaseScreen.showingDialog = false;
    }

    /**
     * Progress is only recorded while loading is active. dialogOffset scales 0..100 onto 0..114, so
     * a progress of 50 gives 57.
     */
    public static void setProgress(int progress) {
      if(BaseScreen.showingDialog) {
         BaseScreen.loadingPercent = progress;
         BaseScreen.dialogOffset = 114 * BaseScreen.loadingPercent / 100;
      }

    }

  final void init() {
    try {
       this.initScreen();
      // A nonzero handOverParam resumes the saved screen state and selection instead of loading
      // the title background.
      if(GameStore.handOverParam != 0) {
         this.screenState = GameStore.handOverState;
         this.pendingState = GameStore.handOverParam;
      } else {
         this.backgroundImage = SpriteLoader.loadSprite("title.pzx");
         this.pendingState = 202;
      }
    } catch (RuntimeException e) {
      Screen.showError((new StringBuffer()).append("Menu:loadRes").append(e.toString()).toString());
    }

   }

  /**
   * Effects are stopped and images loaded before progress reaches 100 and loading is cleared. Any
   * runtime failure is reported through showError rather than thrown.
   */
  public final void update() {
    try {
       this.stopSound();
       this.loadMenuImages();
       setProgress(100);
       System.gc();
       this.clearLoading();
    } catch (RuntimeException e) {
      Screen.showError((new StringBuffer()).append("Menu:load ").append(e.toString()).toString());
    }

   }

   final void release() {
       this.releaseMenuImages();
   }

   private void resetAnimation() {
       swayOffset = 0;
      tickCounter = 0;
      animationFrame = 0;
   }

   /**
    * Draws one animation step of a panel, clipped to the panel bounds (animationPanelBounds) offset by x and
    * y. Each mode sets its own frame wrap and speed, and the clip is reset to the full screen at
    * the end.
    */
   private void drawPanelAnimation(Sprite sprite, Sprite extraSprite, int x, int y, int mode) {
      // This sequence lets the four frames of modes 2 and 5 go out and come back.
      byte[] frameOrder = new byte[]{0, 1, 0, 2};
      int originX = Screen.offsetX;
      int originY = Screen.offsetY;
      UiRenderer.pushClipRect(originX + GameTables.animationPanelBounds[0] + x, originY + GameTables.animationPanelBounds[1] + y, GameTables.animationPanelBounds[2], GameTables.animationPanelBounds[3]);
      switch(mode) {
      case 0:
         // Taking tickCounter modulo n sets its speed. Modulo 1 resets it to 0 on every call, so
         // the frame advances every call; modulo 2 advances it every second call, and modulo 5
         // every fifth.
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         // Each mode wraps animationFrame before using it, because the frame is shared and may
         // still hold a larger value from another mode.
         if(this.animationFrame > 7) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSprite(sprite, x, y, 135 + this.animationFrame);
         if(this.animationFrame < 3) {
            drawBatterLayers(originX + x + 114, originY + y + 155, 3, 0);
         } else if(this.animationFrame < 5) {
            drawBatterLayers(originX + x + 114, originY + y + 155, 4, 0);
         } else {
            drawBatterLayers(originX + x + 114, originY + y + 155, 5, 0);
         }
         break;
      case 1:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 4) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSprite(sprite, x, y, 143 + this.animationFrame);
         if(this.animationFrame < 1) {
            drawBatterLayers(originX + x + 114, originY + y + 155, 3, 0);
         } else {
            drawBatterLayers(originX + x + 114, originY + y + 155, 4, 0);
         }
         break;
      case 2:
      case 5:
         this.tickCounter %= 1;
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         SpriteLoader.drawSprite(extraSprite, x + 156, y + 102, frameOrder[this.animationFrame] + 1);
         break;
      case 3:
      case 4:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 21) {
            this.animationFrame = 0;
         }

         // Frames 7 and 14 show pitcher frame 0 instead of frame 0 from frameOrder-less indexing,
         // so each 7-frame pitch starts from the rest pose.
         if(this.animationFrame > 0 && this.animationFrame % 7 == 0) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 0);
         } else {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, this.animationFrame % 7);
         }

         // Only mode 3 shows the speed text, and each label appears only in the middle of its
         // 7-frame pitch.
         if(mode == 3) {
            if(this.animationFrame < 21 && this.animationFrame > 15) {
               GameText.drawTextAt("90mph", originX + x + GameTables.animationPanelBounds[0] + 23, originY + y + GameTables.animationPanelBounds[1] + 2, Graphics.HCENTER);
            } else if(this.animationFrame < 14 && this.animationFrame > 8) {
               GameText.drawTextAt("100mph", originX + x + GameTables.animationPanelBounds[0] + 23, originY + y + GameTables.animationPanelBounds[1] + 2, Graphics.HCENTER);
            } else if(this.animationFrame < 7 && this.animationFrame > 1) {
               GameText.drawTextAt("110mph", originX + x + GameTables.animationPanelBounds[0] + 23, originY + y + GameTables.animationPanelBounds[1] + 2, Graphics.HCENTER);
            }
         }
         break;
      case 6:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         if(this.animationFrame % 2 == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 153);
            SpriteLoader.drawSprite(sprite, x, y, 154);
         } else {
            SpriteLoader.drawSprite(sprite, x, y - 1, 153);
            SpriteLoader.drawSprite(sprite, x, y + 1, 154);
         }
         break;
      case 7:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         if(this.animationFrame % 2 == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 155);
            SpriteLoader.drawSprite(sprite, x, y, 156);
         } else {
            SpriteLoader.drawSprite(sprite, x, y - 1, 155);
            SpriteLoader.drawSprite(sprite, x, y + 1, 156);
         }
         break;
      case 8:
      case 12:
         this.tickCounter %= 1;
         if(mode == 8) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 157, 323);
         } else if(mode == 12) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 172, 326);
         }

         if(this.animationFrame > 8) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 160);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 160);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 7) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 8) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         }
         break;
      case 9:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 161, 324);
         if(this.animationFrame > 6) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 162);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y, 162);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 163);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 164);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 165);
         }
         break;
      case 10:
      case 14:
         if(mode == 10) {
            this.tickCounter %= 1;
         } else {
            this.tickCounter %= 2;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSprite(sprite, x, y, 166);
         if(this.animationFrame > 5) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y, 168);
            }
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 1, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 1, 168);
            }
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y - 3, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y - 4, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         }
         break;
      case 11:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 169, 325);
         if(this.animationFrame > 2) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 170);
            SpriteLoader.drawSprite(sprite, x, y, 171);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 170);
            SpriteLoader.drawSprite(sprite, x, y - 2, 171);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 170);
            SpriteLoader.drawSprite(sprite, x, y - 1, 171);
         }
         break;
      case 13:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 7) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 2);
            drawBatterLayers(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 4);
            drawBatterLayers(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 12, 0);
            SpriteLoader.drawSprite(sprite, x, y, 173);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 174);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 175);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 176);
         } else if(this.animationFrame == 7) {
            // From frame 3 on, the pitcher holds pose 6 while the extra sprites 173..177 play over
            // it.
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            drawBatterLayers(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 177);
         }
         break;
      case 15:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         // falls through
      case 22:
      case 23:
      case 24:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSprite(sprite, x, y, 181);
         // tickCounter / 2 % 2 bobs the sprite up one pixel for two ticks and down for two ticks.
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 183);
         if(mode == 22) {
            SpriteLoader.drawSprite(sprite, x, y, 182);
         } else if(mode == 24) {
            SpriteLoader.drawSprite(sprite, x, y, 180);
            SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 188);
         }
         break;
      case 16:
         this.tickCounter %= 5;
         // The frame stops at 10 instead of wrapping, so the rising sprite stays at its top
         // position.
         if(this.animationFrame < 10) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
            SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame % 4, 311 + this.animationFrame % 4 * 2);
            SpriteLoader.drawSprite(sprite, x, y - this.animationFrame, 189);
         } else {
            this.animationFrame = 10;
            SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
            SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame % 4, 311 + this.animationFrame % 4 * 2);
            SpriteLoader.drawSprite(sprite, x, y - this.animationFrame, 189);
         }
         break;
      case 17:
         UiRenderer.setClipRect(originX + GameTables.seedShorts[0] + x, originY + GameTables.seedShorts[1] + y, GameTables.seedShorts[2], GameTables.seedShorts[3]);
         // Pick a new random movement every ten ticks.
         if(this.tickCounter > 10) {
            this.animationFrame = MathUtil.randomInRange(0, 4);
            this.tickCounter = 1;
         }

         if(this.animationFrame == 0) {
            // swayOffset is limited to -40..40 here and to -15..15 in mode 18.
            if(this.swayOffset < 40) {
               ++this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         } else if(this.animationFrame == 1) {
            if(this.swayOffset > -40) {
               --this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         } else if(this.animationFrame == 2) {
            // Movement 2 lifts the sprite one pixel except on every fifth tick.
            if(this.tickCounter % 5 != 0) {
               SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y - 1, 210);
            } else {
               SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
            }
         } else {
            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         }
         break;
      case 18:
         UiRenderer.setClipRect(originX + GameTables.seedShorts[0] + x, originY + GameTables.seedShorts[1] + y, GameTables.seedShorts[2], GameTables.seedShorts[3]);
         if(this.tickCounter > 10) {
            this.animationFrame = MathUtil.randomInRange(0, 4);
            this.tickCounter = 1;
         }

         if(this.animationFrame == 0) {
            if(this.swayOffset < 15) {
               ++this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         } else if(this.animationFrame == 1) {
            if(this.swayOffset > -15) {
               --this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         } else if(this.animationFrame == 2) {
            if(this.tickCounter % 5 != 0) {
               SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y - 1, 212);
               SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
            } else {
               SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
               SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
            }
         } else {
            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         }
         break;
      case 19:
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         SpriteLoader.drawSprite(sprite, x, y, 179);
         // falls through
      case 25:
      case 26:
      case 27:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSprite(sprite, x, y, 185);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 187);
         if(mode == 25) {
            SpriteLoader.drawSprite(sprite, x, y, 186);
         } else if(mode == 27) {
            SpriteLoader.drawSprite(sprite, x, y, 184);
            SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 188);
         }
         break;
      case 20:
         SpriteLoader.drawSprite(sprite, x, y, 181);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 183);
         break;
      case 21:
         SpriteLoader.drawSprite(sprite, x, y, 185);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 187);
         break;
      default:
         break;
      }

      // The clip is reset before returning so later drawing is not cut to the panel or banner.
      UiRenderer.setClipRect(0, 0, Screen.screenWidth, Screen.screenHeight);
      // The frame advances only when the mode's modulo left tickCounter at zero.
      if(this.tickCounter == 0) {
         ++this.animationFrame;
      }

      ++this.tickCounter;
   }

   private static void playEffect(int sound, boolean loop) {
      SoundManager.playSound(sound, loop);
   }

   private static void stopSound() {
      SoundManager.stopPlayback();
   }
}
