/*
 * Hosts the game's canvas and main loop. The constructor reads application properties and creates
 * the thread, startThread launches it, and run first initializes layout, fonts and the splash
 * screen, then loops. Each frame calls the current screen's update, switches screens on a nonzero
 * result, repaints and waits for the paint, then sleeps so the frame lasts the delay picked by
 * GameState.speedLevel. Key presses pass through cheat tracking and pause or error handling before
 * reaching GameBase, and paint picks between the paused view, error view, loading bar and the
 * screen's own drawing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Layout values and most flags are static, so instance and the static state refer to the last
 * canvas constructed.
 */
public final class GameCanvas extends Canvas implements Runnable, Tables
{
    public static GameCanvas instance;
    public static Thread gameThread;
    public static String version = "1.0.0";
    public static String errorMessage;
    public static boolean hasError;
    public static Baseball2008 midlet;
    private static boolean running;
    /**
     * Pause handshake: hideNotify sets hidden, the loop then calls pause, any key sets
     * resumeRequested, and waitResume clears all three together.
     */
    private boolean paused;
    private boolean resumeRequested;
    private boolean hidden;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Content uses a fixed 176x202 area centered on the real screen; origin and center values are
     * derived from it in init.
     */
    public static int designWidth;
    public static int designHeight;
    public static int halfDesignHeight;
    public static int originX;
    public static int originY;
    public static int centerX;
    public static int centerY;
    private long frameStart;
    private long sleepTime;
    /**
     * Target frame length in milliseconds, indexed by GameState.speedLevel, so the level must stay
     * within 0..4.
     */
    public static int[] frameDelays = {160, 140, 120, 95, 70};
    public static boolean inputEnabled = true;
    private static final int[] cheatCode = {114, 121, 118, 110};
    /**
     * Progress through cheatCode: matching the second code turns cheatOn on, matching all four
     * turns it off and restarts.
     */
    private static int cheatIndex;
    private int pauseTicks;
    private boolean cheatEnabled = true;
    public static boolean cheatOn;
    public boolean debugVisible;
    public GameBase screen;
    public static ScreenManager screenManager;
    public int screenResult;
    public boolean initialized;
    public static Tile menu;
    public static byte[] data;
    public static String[] strings = new String[172];
    public static Image fontImage;
    public static Tile[] slots = new Tile[6];
    private static String gameId = "14228";
    /**
     * painted is cleared before each loop repaint and set by paint; dirty records a paint arriving
     * while painted was still set, meaning one the loop did not request.
     */
    boolean painted = false;
    boolean dirty = false;
    long usedMemory;
    /**
     * Starts at -1 so the first sample always becomes the peak.
     */
    long peakMemory = -1L;

    public GameCanvas(Baseball2008 midlet)
    {
        GameCanvas.midlet = midlet;
        instance = this;
        running = true;
        gameThread = new Thread(this);
        loadAppProperties();
        setFullScreenMode(true);
    }

    /**
     * Runs once on the game thread before the first frame. On a 240x320 screen,
     * originX=(240-176)>>1=32, originY=(320-202)>>1=59, centerX=120 and centerY=160.
     */
    private void init()
    {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        designWidth = 176;
        designHeight = 202;
        halfDesignHeight = designHeight >> 1;
        originX = (screenWidth - designWidth) >> 1;
        originY = (screenHeight - designHeight) >> 1;
        centerX = originX + (designWidth >> 1);
        centerY = originY + (designHeight >> 1);

        // The same font image is loaded twice: light into slot 0 and dark into slot 1.
        Text.loadFont(new FontImage("/font_5_9.png", 5, 9, 6, 1, 1, 0xFEFEFE), 0, 2);
        Text.loadFont(new FontImage("/font_5_9.png", 5, 9, 6, 1, 1, 0x151515), 1, 2);

        // When stored value 5 reads back as the default -1, the first three entries of both
        // savedValues rows are reset to -1.
        if (GameState.readValue(5, -1) == -1)
        {
            for (int i = 0; i < 3; i++)
            {
                GameState.savedValues[1][i] = -1;
                GameState.savedValues[0][i] = -1;
            }
        }

        screenManager = new ScreenManager();
        setScreen(new SplashScreen(0));
    }

    /**
     * Any RuntimeException, such as equals on a missing Cheat-Support property returning null,
     * resets all three values together, including ones already read.
     */
    private void loadAppProperties() throws RuntimeException
    {
        try
        {
            version = midlet.getAppProperty("MIDlet-Version");
            cheatEnabled = midlet.getAppProperty("Cheat-Support").equals("ON");
            AppInfo.serverUrl = midlet.getAppProperty("URL");
        }
        catch (RuntimeException e)
        {
            version = "1.0.0";
            cheatEnabled = true;
            AppInfo.serverUrl = "app.example";
        }
    }

    public static void startThread()
    {
        // Priority 1 is Thread.MIN_PRIORITY, so input and paint events take precedence over the
        // loop.
        gameThread.setPriority(1);
        gameThread.start();
    }

    /**
     * The cheat sequence is tracked even while paused or in error; a paused game then swallows the
     * key as a resume request, and the error state stops the loop.
     */
    public final void keyPressed(int keyCode)
    {
        if (!inputEnabled)
        {
            return;
        }

        if (cheatEnabled && cheatCode[cheatIndex] == keyCode)
        {
            cheatIndex++;
            if (cheatIndex == 2)
            {
                cheatOn = true;
            }
            else if (cheatIndex == cheatCode.length)
            {
                cheatOn = false;
                cheatIndex = 0;
            }
        }
        else
        {
            // A wrong key resets progress to 0 without testing it again as the first code.
            cheatIndex = 0;
        }

        if (cheatOn && keyCode == 42)
        {
            debugVisible = !debugVisible;
        }

        if (paused)
        {
            resumeRequested = true;
            return;
        }

        if (hasError)
        {
            running = false;
            return;
        }

        // keys are only passed on while the screen is not waiting for input of its own
        if (screen != null && GameBase.inputState == -9999)
        {
            GameBase.onKeyPressed(keyCode);
        }
    }

    public final void keyReleased(int keyCode)
    {
        if (keyCode == -7)
        {
            return;
        }
    }

    /**
     * Before init has finished it only hands the Graphics to Text and draws nothing.
     */
    protected final void paint(Graphics g)
    {
        dirty |= painted;
        painted = true;

        Text.setGraphics(g);

        if (!initialized)
        {
            return;
        }

        if (paused)
        {
            GameCanvas.drawPaused();
        }
        else if (hasError)
        {
            GameCanvas.drawError(g);
        }
        else if (screen != null)
        {
            // While GameBase.loading is set, the screen's draw is skipped and a frame with a
            // progress bar is shown instead.
            if (GameBase.loading)
            {
                GameCanvas.drawFrame();
                drawResumeButton();
            }
            else
            {
                screen.draw();
            }
        }

        if (cheatOn)
        {
            Text.drawString("Cheat On", 0, 2, 4);
        }

        if (debugVisible)
        {
            drawMemoryInfo(g, 0, 20);
        }
    }

    public final void run()
    {
        // This lock is the same one held around screen.update and handleResult, so the first
        // update cannot start before init is done.
        synchronized (this)
        {
            if (!initialized)
            {
                init();
                initialized = true;
                dirty = false;
            }
        }

        try
        {
            while (running)
            {
                frameStart = System.currentTimeMillis();

                // While paused, no update runs; each pass repaints the paused view and, once a key
                // asked to resume, spends 300 ms in waitResume.
                if (paused)
                {
                    painted = false;
                    repaint();
                    if (resumeRequested)
                    {
                        waitResume();
                    }
                }
                else if (hasError)
                {
                    repaint();
                }
                else
                {
                    synchronized (this)
                    {
                        // update returns 0 to stay on the current screen; any other value goes to
                        // handleResult.
                        screenResult = screen.update();
                        if (screenResult != 0)
                        {
                            handleResult(screenResult);
                        }
                    }
                    painted = false;
                    repaint(0, 0, screenWidth, screenHeight);
                    // serviceRepaints blocks until paint returns, so drawing never overlaps the
                    // next update.
                    serviceRepaints();

                    // Pausing waits for the loop after hideNotify, so it always happens between
                    // frames.
                    if (hidden)
                    {
                        pause();
                    }
                }

                // At speedLevel 2 the target is 120 ms: a frame that took 45 ms sleeps 75 ms, and
                // one taking 120 ms or more only yields.
                sleepTime = frameDelays[GameState.speedLevel] - (System.currentTimeMillis() - frameStart);
                if (sleepTime > 0L)
                {
                    sleepFor(sleepTime);
                }
                else
                {
                    Thread.yield();
                }

                if (debugVisible)
                {
                    sampleMemory();
                }
            }

            // Reached when running turns false, through result 13 or 14 or a key pressed while
            // hasError is set.
            midlet.notifyDestroyed();
        }
        catch (RuntimeException e)
        {
            // The exception text goes to the error view, and the loop goes on showing it until a
            // key stops it.
            String msg = e.toString();
            reportError(msg);
            run();
        }
    }

    protected final void hideNotify()
    {
        hidden = true;
        super.hideNotify();
    }

    public final void showNotify()
    {
        // nothing to do; a paused game resumes after a key press
    }

    public final void pause()
    {
        if (!paused)
        {
            paused = true;
            Sound.stop();
        }
    }

    /**
     * Resume needs six calls at 300 ms each, about 1.8 s plus frame delays, before paused is
     * cleared.
     */
    private void waitResume()
    {
        pauseTicks++;
        try
        {
            Thread.sleep(300L);
        }
        catch (InterruptedException ignored) {}

        if (pauseTicks > 5)
        {
            pauseTicks = 0;
            paused = false;
            resumeRequested = false;
            hidden = false;
        }
    }

    /**
     * The old screen is released before the new one starts, and results not listed are ignored.
     * Result 14 stops the loop and then asks the platform to open a fixed page.
     */
    private void handleResult(int result)
    {
        Sound.stop();
        switch (result)
        {
            case 1:
                releaseScreen();
                setScreen(new BaseballMenuScreen(this));
                return;
            case 2:
                releaseScreen();
                setScreen(new InfoScreen(this));
                return;
            case 12:
                releaseScreen();
                setScreen(new SplashScreen(1));
                return;
            case 13:
                running = false;
                return;
            case 14:
                running = false;
                openMoreGames();
                break;
        }
    }

    /**
     * start runs immediately, so the screen must be fully built when it is passed in.
     */
    private void setScreen(GameBase screen)
    {
        this.screen = screen;
        this.screen.start();
    }

    private void releaseScreen()
    {
        screen.release();
        screen = null;
        // gc and yield give the runtime a chance to reclaim the released screen before the next
        // one allocates.
        System.gc();
        Thread.yield();
    }

    private static void sleepFor(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException ignored) {}
    }

    /**
     * Covers the whole physical screen, not just the design area, and adds a double border.
     */
    public static void drawFrame()
    {
        int w = screenWidth;
        int h = screenHeight;
        Draw.fillRect(0, 0, w, h, 0x006DAA);
        Draw.drawRect(0, 0, w, h, 0);
        Draw.drawRect(2, 2, w - 4, h - 4, 0);
    }

    private static void drawPaused()
    {
        drawFrame();
        Draw.drawPanel(102, centerX - 57, centerY - 7, 114, 14);
        Text.drawString("RESUME", centerX, centerY - 7 + 4, 1);
    }

    private static void drawError(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        g.drawString(errorMessage, 1, 10, 20);
        Text.selectFont(0);
        Text.drawWrapped(errorMessage, 0, 50, screenWidth, 4);
    }

    /**
     * The dark fill keeps its right edge fixed and starts loadingOffset pixels further right, so a
     * larger offset reveals more of the panel.
     */
    private void drawResumeButton()
    {
        Draw.drawPanel(102, centerX - 57 - 1, centerY - 7 - 1, 116, 16);
        Draw.fillRect(centerX - 57 + GameBase.loadingOffset, centerY - 7, 114 - GameBase.loadingOffset, 14, 0x042454);
        Text.selectFont(0);
        Text.drawString(GameBase.loadingText, centerX, centerY - 7 + 3, 1);
    }

    /**
     * Either label may be null to skip it; each is placed 2 pixels inside its edge.
     */
    public static void drawLabels(String left, String right, int x, int y, int width)
    {
        if (left != null)
        {
            Text.drawString(left, x + 2, y, 20);
        }
        if (right != null)
        {
            Text.drawString(right, x + width - 2, y, 24);
        }
    }

    public final void refreshScreen()
    {
        screenManager.refresh(screen);
    }

    public static void showScreen(GameBase screen)
    {
        screenManager.show(screen, (byte) 1);
    }

    private static void openMoreGames()
    {
        try
        {
            running = false;
            String url = new StringBuffer().append("http://games.example/moregames/index2.php?gid=").append(gameId).toString();
            midlet.platformRequest(url);
        }
        catch (Exception ignored) {}
    }

    /**
     * Only runs while the debug overlay is on. It records current heap use and the highest value
     * seen, then forces a collection before the next sample.
     */
    private void sampleMemory()
    {
        usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        if (peakMemory < usedMemory)
        {
            peakMemory = usedMemory;
        }
        System.gc();
    }

    private void drawMemoryInfo(Graphics g, int x, int y)
    {
        g.setColor(16777215);
        g.setColor(16711680);
        g.drawString(new StringBuffer().append("total:").append(Runtime.getRuntime().totalMemory()).toString(), x + 1, y, 20);
        g.drawString(new StringBuffer().append("max:").append(peakMemory).append(" ,cur:").append(usedMemory).toString(), x + 1, y + 13, 20);
    }

    /**
     * Static so any code can switch to the error view; the loop then only repaints, and the next
     * key stops it.
     */
    public static void reportError(String message)
    {
        hasError = true;
        errorMessage = message;
        System.out.println(new StringBuffer().append("Exception:").append(message).toString());
    }
}
