import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends BaseScreen {

    public int cursorX;
    public int cursorY;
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
    public int screenState;
    public int currentIndex;
    public int selectedIndex;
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
    public int detailSelect;
    public int ballCounts[];
    public int balls;
    public int strikes;
    public int outs;
    boolean editingName;
    boolean canScroll;
    boolean canScrollDown;
    boolean actionPending;
    boolean gameFinished;
    int animTimer;
    String menuLines[];
    int entryRanks[];
    int fielderStats[];
    int flags[];
    boolean gameOver;
    int rankCursor;
    int occupancy;
    int topIndex;
    int animOffset;
    int dialAngle;
    int listOffset;
    int errors;
    int notificationState;
    int bottomIndex;
    public StringBuffer textBuffer;
    public int currentPage;
    public int selectedRole;
    public int frameCounter;
    public boolean isElementIdle;
    public boolean dialogOpen;
    public boolean firstTime;
    public int pitchLimits[];
    public int activeRank;
    public boolean confirmed;
    int levelIndex;
    int lastTick;
    public int balance;
    public int difficulty;
    public int stolenBases;
    public int balks;
    public int count;
    public int battingAverage;
    public int homeRuns;
    public int runsBattedIn;
    public int chosenPitches[];
    public InfoPanel infoPanel;
    public int contractValue;
    public int batterSalary;
    public int difficultyLevel;
    public int replayTicks;
    public int bonus;
    public int opponentIndex;
    public int pitchSelect;
    public int pitchLimit;
    public int blinkTimer;
    public int barHeight;
    public int crowdLevel;
    public int homeScore;
    public int awayScore;
    public int batterScores[];
    public int cursor;
    public int earnedRunAverage;
    public boolean isActive;
    public boolean isCurrentPitcher;
    public boolean isStarter;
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
    public Widget widgets[];
    public Widget headerWidget;
    public Widget footerWidget;
    public Widget leftWidget;
    public Widget rightWidget;
    public Widget upWidget;
    public Widget downWidget;
    public Widget okWidget;
    public Widget backWidget;
    final int labelCount;
    final int labelBase;
    final int labelLimit;
    final int bufferSize;
    int batterData[];
    int batterCount;
    int batterCursor;
    public int baseY;
    int baseOffsets[];
    String baseLabels[];
    int baseX;
    String teamLabels[];
    public int selectionX;
    public int selectionY;
    public int selectionIndex;

    public GameScreen2(Screen screen) {
        // The screen starts in state 200, with no item selected (-1) until the player picks one.
        screenState = 200;
        selectedIndex = -1;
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
        ballCounts = new int[2];
        menuLines = new String[10];
        entryRanks = new int[35];
        fielderStats = new int[35];
        flags = new int[4];
        animOffset = 0;
        dialAngle = 0;
        // Both pitch limits start at 3; ballCounts and chosenPitches hold two slots alike, one per
        // side.
        pitchLimits = (new int[]{
            3, 3
        });
        levelIndex = 0;
        lastTick = 0;
        chosenPitches = new int[2];
        homeScore = 0;
        awayScore = 0;
        batterScores = new int[4];
        cursor = 0;
        // One label per fielding-data entry counted twice plus one, so the label range grows with
        // the data table; e.g. 10 entries give 21.
        labelCount = GameStore.fieldingData.length * 2 + 1;
        // Each later bound is stacked on the previous one, so labelBase, labelLimit and bufferSize
        // all shift together when labelCount changes.
        labelBase = 187 + labelCount;
        labelLimit = labelBase + 50;
        bufferSize = labelLimit + 50;
        batterData = new int[40];
        baseY = 231;
        baseX = 397;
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
        BaseScreen.lineHeight = GameText.getLineHeight();
        // Fills the log with its own indices so entry i starts as i; the byte cast wraps values
        // past 127 to negatives.
        for (int i = 0; i < GameStore.gameLog.length; i++)
            GameStore.gameLog[i] = (byte) i;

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
    public final int advance(int i) {
        try {
            int result;
            if ((result = computeInningTotal(i)) != 0)
                return result;
            updateState();
        } catch (RuntimeException runtimeexception) {
            Screen.logError((new StringBuffer()).append("MView:").append(runtimeexception.toString()).toString());
        }
        return 0;
    }
}
