import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Control the gameplay. A simple state machine is used for GameScreen, title,
 * and pause, and initialization menu.
 */
public final class Screen extends Canvas implements Runnable, GameTables {
    public static Screen instance;

    public static Thread gameThread;

    /**
     * Version of this game, read from the application properties.
     */
    public static String version = "1.0.0";

    /**
     * Contains an error message, if any.
     */
    public static String errorMessage;

    /**
     * Tells whether there is an error.
     */
    public static boolean hasError;

    public static Baseball2008 midlet;

    /**
     * Signals if main game loop is running.
     */
    private static boolean running;

    private boolean paused;

    private boolean pendingResume;

    private boolean hidden;

    /**
     * The width and height of the screen.
     */
    public static int screenWidth, screenHeight;

    /**
     * The width and height of the game play.
     */
    public static int gameWidth, gameHeight;

    /**
     * Half of the width / height of the gameplay.
     */
    public static int halfGameWidth, halfGameHeight;

    /**
     * The offset of where the gameplay starts (in X and Y), relative to the
     * screen.
     */
    public static int offsetX, offsetY;

    public static int centerX, centerY;

    /**
     * Timing counters which is used by the game loop.
     */
    private long frameStartTime;
    private long sleepTime;

    /**
     * Frame delays in milliseconds.
     */
    public static int[] frameDelays = { 160, 140, 120, 95, 70 };

    public static boolean inputEnabled = true;

    private static final int CHEAT_CODE[] = { KEY_NUM1, KEY_NUM3, KEY_NUM7, KEY_NUM9 };

    private static int cheatIndex = 0;

    private int pauseTicks;

    private boolean cheatSupport = true;

    public static boolean cheatActivated;

    /** x of the sun disc the match draws in the evening sky. */
    public static int sunX;

    /** Short-season switch of the league (play-offs after 10 games instead of 35); nothing sets it. */
    public static boolean compactMode = false;

    /**
     * Displays the memory usage on the screen.
     */
    public boolean showMemory;

    /**
     * This controls the themes for the games.
     */
    public BaseScreen screen;

    /**
     * Asynchronous update for this game.
     */
    public static BackgroundWorker backgroundWorker;

    /**
     * Action returned by the current screen.
     */
    public int pendingAction;

    public boolean initialized;

    public static Sprite numberSprite;

    public static byte[] playerData;

    public static String[] playerNameTable = new String[172];

    public static Image backgroundTileImage;

    public static Sprite[] itemSprites = new Sprite[6];

    private static String gameId = "GAME_ID";

    boolean painted = false;
    boolean firstPaintDone = false;

    long usedMemory;

    long maxMemory = -1;

    /**
     * Sets instance before anything reads resources through it. The thread is created here, but
     * startThread must still be called.
     */
    public Screen(Baseball2008 midlet) {
        Screen.midlet = midlet;
        instance = this;
        running = true;
        gameThread = new Thread(this);

        loadAppProperties();

        setFullScreenMode(true);
    }

    /**
     * To be called from the game loop.
     */
    private void initGame() {
        // Make sure it is full screen for safety reason.
        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();

        gameWidth = 240;
        gameHeight = 290;
        halfGameWidth = gameWidth >> 1;
        halfGameHeight = gameHeight >> 1;
        // The 240x290 play area is centred. On a 176x208 screen this gives offsetX -32, offsetY
        // -41 and centerX 88.
        offsetX = (screenWidth - gameWidth) >> 1;
        offsetY = (screenHeight - gameHeight) >> 1;
        centerX = offsetX + (gameWidth >> 1);
        centerY = offsetY + (gameHeight >> 1);

        // creating the font renderers.
        GameText.registerRenderer(new BitmapFont("/font_5_9.png", 5, 9, 6, 1,
                1, 0xfefefe), 0, 2);

        GameText.registerRenderer(new BitmapFont("/font_5_9.png", 5, 9, 6, 1,
                1, 0x151515), 1, 2);

        // If nothing is loaded, clear the lineup spots.
        if (GameStore.loadGame(5, -1) == -1) {
            for (int i = 0; i < 3; i++) {
                GameStore.equippedItems[1][i] = -1;
                GameStore.equippedItems[0][i] = -1;
            }
        }

        backgroundWorker = new BackgroundWorker();
        setScreen(new SplashScreen(0));
    }

    /**
     * Load the application properties, falling back to defaults.
     */
    private void loadAppProperties() throws RuntimeException {
        // getAppProperty returns null for a missing key. A missing Cheat-Support throws here and
        // resets all three values. A missing URL alone leaves serverHost null.
        try {
            version = midlet.getAppProperty("MIDlet-Version");

            // Cheat-Support:[ON,OFF].
            cheatSupport = midlet.getAppProperty("Cheat-Support").equals("ON");
            Menu.serverHost = midlet.getAppProperty("URL");
        } catch (RuntimeException ex) {
            version = "1.0.0";
            cheatSupport = true;
            Menu.serverHost = "rank-server.example";
        }
    }

    /**
     * Start the main game loop.
     */
    public static void startThread() {
        // Runs the game loop at minimum priority.
        gameThread.setPriority(Thread.MIN_PRIORITY);
        gameThread.start();
        started = true;
    }

    /**
     * True once the game loop thread has been started.
     */
    public static boolean started;

    public static void log(String text) {
        System.out.println(text);
    }

    public final void keyPressed(int key) {
        if (!inputEnabled) {
            return;
        }

        // After the first two matching digits the cheat turns on. Completing all four turns it off
        // and restarts the sequence. A wrong key restarts the sequence but keeps the current cheat
        // state.
        if (cheatSupport && CHEAT_CODE[cheatIndex] == key) {
            cheatIndex++;

            if (cheatIndex == 2) {
                cheatActivated = true;
            } else if (cheatIndex == CHEAT_CODE.length) {
                cheatActivated = false;
                cheatIndex = 0;
            }
        } else {
            cheatIndex = 0;
        }

        if (cheatActivated) {
            if (key == KEY_STAR) {
                showMemory = !showMemory;
            }
        }

        // While paused, any key requests resume. After an error, any key ends the loop. Otherwise
        // a key is queued only when the slot is empty, so extra presses before the next poll are
        // dropped.
        if (paused) {
            pendingResume = true;
        } else if (hasError) {
            running = false;
        } else if (screen != null) {
            if (BaseScreen.pendingKey == -9999) {
                BaseScreen.setPendingKey(key);
            }
        }
    }

    public final void keyReleased(int key) {
        if (key == -22) {
            return;
        }
    }

    /**
     * Draws the game.
     */
    protected final void paint(Graphics g) {
        // firstPaintDone becomes true only on a paint that finds painted still set by an earlier
        // paint.
        firstPaintDone |= painted;
        painted = true;

        // we reset some state. set the graphics object that the font renderers
        // draws text on to.
        GameText.setGraphics(g);

        if (!initialized) {
            return;
        }

        if (paused) {
            drawPauseScreen();
        } else if (hasError) {
            drawError(g);
        } else if (screen != null) {
            if (BaseScreen.showingDialog) {
                drawPanel();
                drawDialog();
            } else {
                screen.draw();
            }
        }

        if (cheatActivated) {
            GameText.drawTextAt("Cheat On", 0, 2, Graphics.LEFT);
        }

        if (showMemory) {
            drawMemory(g, 0, 20);
        }
    }

    public final void run() {
        // Initialisation runs once, under the same lock used for polling and actions.
        synchronized (this) {
            if (!initialized) {
                initGame();
                initialized = true;
                firstPaintDone = false;
            }
        }

        try {
            while (running) {
                frameStartTime = System.currentTimeMillis();

                if (paused) {
                    painted = false;
                    repaint();
                    if (pendingResume) {
                        resumeFromPause();
                    }
                } else {
                    if (hasError) {
                        repaint();
                    } else {
                        synchronized (this) {
                            pendingAction = screen.pollKey();

                            // Whether a new action is entered, and so,
                            // change the theme.
                            if (pendingAction != 0) {
                                handleAction(pendingAction);
                            }
                        }

                        painted = false;
                        repaint(0, 0, screenWidth, screenHeight);

                        // Waits for the paint to finish before acting on a pending hide.
                        serviceRepaints();
                        if (hidden) {
                            requestPause();
                        }
                    }
                }

                // GameStore.gameSpeed must stay within 0..4. With a 120 ms delay and 30 ms of work, the
                // loop sleeps 90 ms.
                sleepTime = frameDelays[GameStore.gameSpeed]
                        - (System.currentTimeMillis() - frameStartTime);

                if (sleepTime > 0) {
                    sleep(sleepTime);
                } else {
                    Thread.yield();
                }

                if (showMemory) {
                    trackMemoryUsage();
                }
            }

            // Reached only after running becomes false.
            midlet.notifyDestroyed();
        } catch (RuntimeException ex) {
            // The message is stored for drawError, and the loop goes on showing it until a key
            // stops it.
            showError(ex.toString());
            run();
        }
    }

    /**
     * Called when the application goes to the background.
     */
    protected final void hideNotify() {
        hidden = true;
        super.hideNotify();
    }

    /**
     * Called when the application goes to the foreground.
     */
    public final void showNotify() {
    }

    /**
     * Pause the game and stop the sound.
     */
    public final void requestPause() {
        if (!paused) {
            paused = true;
            SoundManager.stopPlayback();
        }
    }

    /**
     * Each call sleeps 300 ms. Play resumes on the sixth call, about 1.8 s after the key press.
     */
    private void resumeFromPause() {
        pauseTicks++;

        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
        }

        if (pauseTicks > 5) {
            pauseTicks = 0;
            paused = false;
            pendingResume = false;
            hidden = false;
        }
    }

    /**
     * This method will take the actions from the screen, and performs it.
     */
    private void handleAction(int action) {
        // Sound stops before any change of screen.
        SoundManager.stopPlayback();

        // Actions not listed here are ignored.
        switch (action) {
            case 1:
                disposeScreen();
                setScreen(new GameScreen2(this));
                break;

            case 2:
                disposeScreen();
                setScreen(new GameScreen(this));
                break;

            case 12:
                disposeScreen();
                setScreen(new SplashScreen(1));
                break;

            case 13:
                running = false;
                break;

            case 14:
                running = false;
                openMoreGames();
                break;
        }
    }

    /**
     * This method will create a new theme.
     */
    private void setScreen(BaseScreen newScreen) {
        // init runs on the calling thread before the next poll reaches the new screen.
        screen = newScreen;
        screen.init();
    }

    /**
     * Used for cleaning up some data related to that screen.
     */
    private void disposeScreen() {
        // The old screen is released before the reference is dropped, so its data can be
        // collected.
        screen.release();
        screen = null;
        System.gc();
        Thread.yield();
    }

    /**
     * Sleep this thread for the amount of milliseconds.
     */
    private static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Draws the panel for this game.
     */    
    public static void drawPanel() {
        int width = screenWidth;
        int height = screenHeight;

        int BG = 0x6DAA;
        UiRenderer.fillRectColor(0, 0, width, height, BG);
        UiRenderer.drawOutlineRect(0, 0, width, height, 0x0);
        UiRenderer.drawOutlineRect(3, 3, width - 6, height - 6, 0x0);
    }

    /**
     * Draws the pause screen.
     */
    private static void drawPauseScreen() {
        drawPanel();

        UiRenderer.drawStyledBox(102, centerX - 57, centerY - 7, 114,
                14);
        GameText.drawTextAt("RESUME", centerX, (centerY - 7) + 4, Graphics.HCENTER);
    }

    /**
     * Draws the error message.
     */
    private static void drawError(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xffffff);
        g.drawString(errorMessage, 1, 10, Graphics.TOP | Graphics.LEFT);
        GameText.selectRenderer(0);
        GameText.drawTextWithSpacing(errorMessage, 0, 50, screenWidth, Graphics.LEFT);

    }

    private void drawDialog() {
        UiRenderer.drawStyledBox(102, centerX - 57 - 1, centerY
                - 7 - 1, 116, 16);

        // The bar is 114 pixels wide and is covered from the left by dialogOffset.
        UiRenderer.fillRectColor(centerX - 57 + BaseScreen.dialogOffset,
                centerY - 7, 114 - BaseScreen.dialogOffset,
                14, 0x42454);

        GameText.selectRenderer(0);
        GameText.drawTextAt(BaseScreen.dialogText, centerX, (centerY - 7) + 3,
                Graphics.HCENTER);
    }

    public static void drawLabels(String leftLabel, String rightLabel, int x,
            int baseY, int width) {
        // Either label may be null. Both are inset 2 pixels from the edges.
        if (leftLabel != null) {
            GameText.drawTextAt(leftLabel, x + 2, baseY,
                    Graphics.TOP | Graphics.LEFT);
        }

        if (rightLabel != null) {
            GameText.drawTextAt(rightLabel, x + width - 2, baseY,
                    Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Hands the current screen to the background worker.
     */
    public final void updateScreen() {
        backgroundWorker.startWorker(screen);
    }

    /**
     * Hands the given screen to the background worker with flag 1.
     */
    public static void transitionTo(BaseScreen screen) {
        backgroundWorker.startWorkerWithFlag(screen, (byte) 1);
    }

    /**
     * Open the more-games page.
     */
    private static void openMoreGames() {
        try {
            // Stops the loop before the request. Exceptions from platformRequest are ignored.
            running = false;
            
            midlet.platformRequest("http://apps.example/moregames/index2.php?gid=" + gameId);
        } catch (Exception ex) {
        }
    }

    /**
     * Track the current and maximum used memory of the game.
     */
    private void trackMemoryUsage() {
        usedMemory = Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();

        // Keeps the peak value between samples.
        if (maxMemory < usedMemory) {
            maxMemory = usedMemory;
        }

        System.gc();
    }

    /**
     * Draw the information on the memory usage, used internally for debugging.
     */
    private void drawMemory(Graphics g, int posX, int posY) {
        g.setColor(0xffffff);
        g.setColor(0xff0000);

        g.drawString("total:" + Runtime.getRuntime().totalMemory(), posX + 1,
                posY, Graphics.TOP | Graphics.LEFT);
        g.drawString("max:" + maxMemory + " ,cur:" + usedMemory, posX + 1,
                posY + 13, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * To be called when an exception occurs.
     */
    public static void showError(String message) {
        // Once hasError is set, the loop only repaints, and the next key press ends it.
        hasError = true;
        errorMessage = message;

        System.out.println("Exception:" + message);
    }
}
