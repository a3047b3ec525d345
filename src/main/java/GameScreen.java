import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas {
    public int sideX;
    public int balls;
    public int outs;
    public int score;
    public int screenState;
    public int nextState = -1;
    boolean started;
    GameCanvas canvas;
    boolean paused;
    public int animFrame4;
    public int originX;
    public int lastAction;
    public int centerX2;
    public int centerY2;
    public int itemCount;
    public int dialogId;
    public int pitchSpeed;
    public byte[] patternData;
    public StringBuffer textBuffer;
    public boolean ballInPlay;
    public boolean finished;
    public boolean hidden;
    public int menuIndex;
    public int[] columnHeights;
    public int[][] grid;
    public int cameraX;
    public int cameraY;
    public int batterIndex;
    public int basesState;
    public int mode;
    public int bounceCount;
    public int animFrame;
    public int animStep;
    public int healthPoints;
    public int ballSpeed;
    public int ballAngle;
    public int anchor;
    public boolean inningOver;
    public boolean batterOut;
    public boolean foulBall;
    public boolean fieldOut;
    public int chainLength;
    public int[] freeSlots;
    public int runCount;
    public int bestMatch;
    public int lastVisibleSlot;
    public boolean actionEnabled;
    public int depthLimit;
    public int lastBase;
    public int basesHeld;
    public boolean enemyAlert;
    public boolean hasResult;
    public int batterSlot;
    public int lossStreak;
    public int catcherSlot;
    public int fielderSlot;
    public int nearMissCount;
    public int batterSlot2;
    public int cursorCol;
    public int catchIndex;
    public int[] fieldCounts;
    public int[] flagArrayB;
    public boolean dialogOpen;
    public int[][] path;
    public int[][] dropPoints;
    public boolean cycleEnabled;
    public boolean contact;
    public boolean bonusReady;
    public int pathLength;
    public int animSpeed;
    public int currentOffset;
    public int finalStep;
    public int apexStep;
    public int action;
    public int targetX;
    public int targetY;
    public int deltaX;
    public int deltaY;
    public int aimAngle;
    public int cursorY;
    public int animFrame2;
    public int mode2;
    public int primaryCount;
    public int[] buttonCodes;
    public int boxX;
    public int boxY;
    public int decoy;
    public int animFrame3;
    public int fieldX;
    public int fieldY;
    public int flashTime;
    public boolean hasRunner;
    public boolean confirming;
    public boolean doublePlay;
    public boolean boxOpen;
    public boolean activeSide;
    public boolean isPitchStart;
    public boolean bonusPending;
    public int hardMode;
    public int panelTop;
    public int baseX;
    public int gameMode;
    public int opponentMode;
    public int minRange;
    public int groundY;
    public int basisX;
    public int boxX2;
    public int boxY2;
    public int boxSize;
    public int centerX;
    public int centerY;
    public int cellSize;
    public int flashTimer;
    public int hitPieceIndex;
    public int firstDir;
    public int hintTicks;
    public int ballX;
    public int ballY;
    public int ballHeight;
    public int prevX;
    public int prevY;
    public int burstSize;
    public int burstHeight;

    int ageA;
    int ageB;
    int blockedAt;
    public int lastBounce;
    public int baseStep;
    public int maxStep;
    public int lastSegment;
    public int firstBounce;
    public int targetSlot;
    public boolean helpShown;
    public boolean blocked;
    public boolean attacked;
    public boolean failed;
    public boolean escaped;
    public boolean defensive;
    public boolean fleeing;
    public boolean cleared;
    public boolean badCall;
    public boolean curved;
    public boolean chained;
    public int altIndex;
    public int altCount;
    public int budget;
    public int idleTime;
    public int lastCell;
    public int anchorX;
    public int anchorY;
    public int speed;
    public int targetX2;
    public int targetY2;
    public int targetStep;
    public int activePiece;
    public int chosenDir;
    public int fallbackDir;
    public int chosenSide;
    public int costA;
    public int costB;
    public int costDirect;
    public int chosenIndex;
    public int secondCell;
    public int homeSlot;
    public int extraCell;
    public int mouthFacing;
    public int lastSide;
    public int chaserIndex;
    public int lastChaser;
    public int eatenPiece;
    public int flashCooldown;
    public int deathTimer;
    public int blinkTimer;
    public int dxStep;
    public int dyStep;
    public int homeX;
    public int homeY;
    public int[] altSlots;
    public boolean cancelled;
    public boolean resetNeeded;
    public boolean frightened;
    public boolean aggressive;
    public boolean blockedFlag;
    public boolean freezeView;
    public boolean aborted;
    public boolean pitchSet;
    public int[][] cells;
    public int cellA;
    public int cellB;
    public int cellC;
    public int[] pending;
    public int[] limits;
    public boolean cannotAct;
    public boolean bonusSide;
    public boolean aimed;
    public int aimX;
    public int aimY;
    public int controlValue;
    public int difficulty;
    public int counterIndex;
    public int aimMode;
    public String nameA;
    public boolean dangerousFlag;
    public boolean hasFlagB;
    public boolean hasFlagC;
    public boolean hasCursor;
    public int baseline;
    public int armValue;
    public int rangeB;
    public int gloveValue;
    public int handicap;
    public int catchValue;
    public int paletteValue;
    public int flagCount;
    public int threshold;
    public String headerText;
    public Sprite spriteA;
    public Sprite groundSprite;
    public Sprite tileSprite;
    public Sprite overlaySpriteA;
    public Sprite overlaySpriteB;
    public Sprite backdropSprite;
    public Sprite ballSprite;
    public Sprite pitcherImage;
    public Sprite batterSprite;
    public Sprite defenderSprite;
    public Sprite bubbleSprite;
    public Sprite batterSmallSprite;
    public Sprite iconSprite;
    public Sprite defenderSmallSprite;
    public Sprite altMarkerSprite;
    public Sprite fontSprite;
    public Sprite homerunSprite;
    public Sprite effectSprite;
    public Sprite figureSprite;
    public Image[] arrowImages;
    public Image[] buttonImages;
    public Image bannerImage;
    public String[] pauseLabels;
    public int[] tableData;
    public String[] gameStrings;
    /**
     * Five fixed pixel points, not scaled by screen size; the last entry repeats the first, so
     * walking indices 0 to 4 ends where it started.
     */
    public final int[][] basePositions = {
        {165, 266},
        {205, 220},
        {165, 179},
        {124, 220},
        {165, 266}
    };

    public GameScreen(GameCanvas canvas) {
        int[] firstTriple = { 10, 78, 149 };
        int[] secondTriple = { 61, 64, 17 };
        this.columnHeights = new int[]{ 5, 5 };
        this.grid = new int[4][2];
        this.ballAngle = 153751;
        this.anchor = 153751;
        this.freeSlots = new int[8];
        this.fieldCounts = new int[4];
        this.flagArrayB = new int[2];
        // Fixed capacity of 100 entries of three ints each; nothing here grows the array.
        this.path = new int[100][3];
        this.dropPoints = new int[7][3];
        this.buttonCodes = new int[5];
        this.costA = 0;
        this.costB = 0;
        this.costDirect = 0;
        this.altSlots = new int[4];
        this.cells = new int[9][10];
        this.pending = new int[4];
        this.limits = new int[3];
        // Index 0 gives "<OFF>" and index 1 gives "<ON>", so a boolean setting can be shown by
        // using 0 or 1 as the index.
        this.pauseLabels = new String[]{ "<OFF>", "<ON>", "2", "3" };
        // The constructor never calls initLayout, so the layout fields and textBuffer stay 0 or
        // null until initLayout runs.
        this.canvas = canvas;
    }

    private void initLayout() {
        // Centres the view horizontally; with a 240-wide screen and a 176-wide view this is 32.
        this.sideX = (GameCanvas.screenWidth - GameCanvas.viewWidth) / 2;
        // Holds the full height difference, while lastAction below keeps only half of it.
        this.balls = GameCanvas.screenHeight - GameCanvas.viewHeight;
        // The minus binds tighter than the shift, so this is (screenWidth - viewWidth) >> 1, the
        // same as sideX for a non-negative difference; for a negative odd difference the shift
        // rounds down where the division above rounds toward zero, e.g. -3 gives -2 here but -1
        // for sideX.
        this.originX = GameCanvas.screenWidth - GameCanvas.viewWidth >> 1;
        this.lastAction = GameCanvas.screenHeight - GameCanvas.viewHeight >> 1;
        this.hardMode = GameCanvas.halfWidth; 
        this.panelTop = GameCanvas.screenHeight - 89;
        this.baseX = GameCanvas.halfWidth - 30;
        this.gameMode = GameCanvas.screenHeight - 15;
        this.opponentMode = 12;
        this.minRange = GameCanvas.screenHeight - 85;
        this.groundY = GameCanvas.screenHeight - 19;
        this.basisX = 6;
        this.boxSize = 22;
        this.cellSize = 5;
        // boxSize must be set before this line and centerY, since both use its half; with boxSize
        // 22 the box starts 11 pixels left of the screen centre.
        this.boxX2 = GameCanvas.halfWidth - (this.boxSize >> 1);
        this.boxY2 = GameCanvas.screenHeight - 49;
        this.centerX = GameCanvas.halfWidth;
        // Depends on boxY2 from the line above; on a 320-pixel-high screen boxY2 is 271 and
        // centerY is 282, the box's vertical middle.
        this.centerY = this.boxY2 + (this.boxSize >> 1);
        // A fresh buffer on every call, so any text collected before is dropped.
        this.textBuffer = new StringBuffer();
        Sound.prepare();
    }

    // Handles a key; a non-zero result from the handler is passed on, otherwise the screen updates.
    public final int processKey(int key) {
        try {
            int result;
            // The handler's non-zero result is returned straight away and update() is skipped for
            // that key.
            if ((result = handleKey(key)) != 0) {
                return result;
            }
            update();
        } catch (RuntimeException ex) {
            GameCanvas.logError(new StringBuffer().append("GView:").append(ex.toString()).toString());
        }
        return 0;
    }
}
