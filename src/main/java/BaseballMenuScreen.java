/*
 * Holds the state of a baseball game's menu and match screen in many public fields, plus the label
 * tables used to show roster rows. The constructor allocates the fixed-size arrays and derives
 * roster column positions from the size of Settings.entries. init fills the setting order, seeds
 * both slots the first time through, then loads settings and prepares the screen. process is the
 * per-call entry point: it runs input handling, returns early on a nonzero result, and otherwise
 * redraws.
 */
import javax.microedition.lcdui.Graphics;

public final class BaseballMenuScreen extends GameBase {
    public int selectedTeam;
    public int selectedPlayer;
    final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Indexes 1 and 2 both map to RELIEF, so any role value from 0 to 2 has a label.
     */
    final String[] roleLabels = {"STARTER", "RELIEF", "RELIEF"};
    final String[] handLabels = {"RIGHT", "LEFT"};
    final String[] deliveryLabels = {"OVERHAND", "SIDEARM"};
    /**
     * Two groups of three headers; the NAME and TYPE headings repeat in each group.
     */
    final String[] columnLabels = {"NAME", "ROLE", "TYPE", "NAME", "ORDER", "TYPE"};
    private boolean painted;
    private Graphics graphics;
    public int listTop = 200;
    public int listLeft;
    /**
     * Starts at -1, which is outside every valid row index.
     */
    public int highlighted = -1;
    /**
     * rowX and rowY hold 40 entries each, the same size as rowValues.
     */
    int[] rowX = new int[40];
    int[] rowY = new int[40];
    boolean dirty;
    GameHost host;
    public Roster roster;
    int phase;
    public int screenWidth;
    public int screenHeight;
    public int originX;
    public int originY;
    public int cursorX;
    public int cursorY;
    public int cursorRow;
    public int cursorColumn;
    public String title;
    public int titleWidth;
    public int teamCount;
    public int[] teamIds;
    public int inning;
    public int[] scores;
    public int outs;
    public int balls;
    public int strikes;
    boolean paused;
    boolean confirmed;
    boolean editing;
    boolean swapping;
    boolean scrolling;
    int messageCount;
    String[] messages;
    int[] lineupIds;
    int[] lineupSlots;
    int[] baseRunners;
    boolean lineupChanged;
    int scrollOffset;
    int scrollMax;
    int pageIndex;
    int pageCount;
    int visibleRows;
    int rowHeight;
    int columnWidth;
    int listX;
    int listY;
    public StringBuffer text;
    public int textX;
    public int textY;
    public int textWidth;
    public boolean soundOn;
    public boolean vibrationOn;
    public boolean autoSave;
    public int[] difficulty;
    public int gameMode;
    public boolean quickPlay;
    int frame;
    int tick;
    public int pitchType;
    public int pitchSpeed;
    public int pitchX;
    public int pitchY;
    public int swingX;
    public int swingY;
    public int swingTiming;
    public int swingPower;
    public int[] hits;
    public Stadium stadium;
    public int ballX;
    public int ballY;
    public int ballZ;
    public int ballSpeedX;
    public int ballSpeedY;
    public int ballSpeedZ;
    public int ballHeight;
    public int ballState;
    public int fielderIndex;
    public int throwTarget;
    public int runnerIndex;
    public int replayFrame;
    public int replayLength;
    public int[] baseStates;
    public int resultCode;
    public int resultTimer;
    public boolean homeBatting;
    public boolean gameOver;
    public boolean extraInnings;
    public boolean mercyRule;
    public int homeTeam;
    public int awayTeam;
    public int homeScore;
    public int awayScore;
    public int inningHalf;
    public boolean ballInPlay;
    public boolean caught;
    public boolean foul;
    public int batterIndex;
    public int pitcherIndex;
    public int catcherIndex;
    public int pitchCount;
    public int strikeZoneX;
    public int strikeZoneY;
    public int strikeZoneWidth;
    public int strikeZoneHeight;
    public Player[] players;
    public Player batter;
    public Player pitcher;
    public Player catcher;
    public Player firstRunner;
    public Player secondRunner;
    public Player thirdRunner;
    public Player fielder;
    public Player thrower;
    final int rosterRows;
    final int rosterTop;
    final int roleColumn;
    final int typeColumn;
    int[] rowValues;
    int rowCount;
    int rowOffset;
    public int panelWidth;
    int[] statValues;
    String[] statLabels;
    int panelHeight;
    String[] teamNames;
    public int menuIndex;
    public int menuCount;
    public int menuResult;

    public BaseballMenuScreen(GameHost host) {
        int[] columnOffsets = {10, 78, 149};
        int[] columnWidths = {61, 64, 17};
        teamIds = new int[2];
        scores = new int[2];
        messages = new String[10];
        lineupIds = new int[35];
        lineupSlots = new int[35];
        baseRunners = new int[4];
        pageCount = 0;
        visibleRows = 0;
        difficulty = new int[]{3, 3};
        frame = 0;
        tick = 0;
        hits = new int[2];
        replayFrame = 0;
        replayLength = 0;
        baseStates = new int[4];
        resultCode = 0;
        // Each settings entry takes two rows plus one extra. For example, 3 entries give 7 rows,
        // rosterTop 194, roleColumn 244 and typeColumn 294, because each later value builds on the
        // one before it.
        rosterRows = Settings.entries.length * 2 + 1;
        rosterTop = 187 + rosterRows;
        roleColumn = rosterTop + 50;
        typeColumn = roleColumn + 50;
        rowValues = new int[40];
        panelWidth = 231;
        panelHeight = 397;
        String[] digitLabels = {"0", "1", "2", "3"};
        int[][] basePositions = {{165, 266}, {205, 220}, {165, 179}, {124, 220}, {165, 266}};
        // The host is stored before the Roster is created, so it is set when construction
        // finishes.
        this.host = host;
        roster = new Roster();
    }

    private void init() {
        GameBase.device = Device.current();
        // This writes the identity order 0, 1, 2 and so on into Settings.order before any stored
        // settings are loaded.
        for (int i = 0; i < Settings.order.length; i++) {
            Settings.order[i] = (byte) i;
        }
        // no stored value yet: reset both slots and mark as initialised
        if (Settings.read(5, -1) == -1) {
            // Both slots are reset before loadSettings runs below, so the first load finds slot
            // data in place.
            resetSlot(0);
            resetSlot(1);
            Settings.write(127, -1);
        }
        // The text buffer is created in init, not in the constructor, so it is null until init has
        // run.
        text = new StringBuffer();
        loadSettings();
        prepare();
    }

    /**
     * A nonzero value from handleInput is passed straight back and the redraw is skipped for that
     * call; otherwise the screen is redrawn and 0 is returned.
     */
    public final int process(int input) {
        try {
            int result;
            if ((result = handleInput(input)) != 0) {
                return result;
            }
            redraw();
        } catch (RuntimeException e) {
            // Any RuntimeException from input handling or redraw is logged with an MView prefix
            // and swallowed, so the caller then gets 0, the same as a normal frame.
            GameHost.log(new StringBuffer().append("MView:").append(e.toString()).toString());
        }
        return 0;
    }
}
