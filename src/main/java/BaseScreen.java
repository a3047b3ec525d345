/**
 * This class refer to themes/screens of this game.
 */
public abstract class BaseScreen implements GameTables {
    /**
     * -9999 marks that no key is waiting. pollKey restores it after each read.
     */
    public static int pendingKey = -9999;
    public static int timer;
    public static int delay;
    public static boolean showingDialog;
    public static int dialogOffset;
    public static int loadingPercent;
    public static String dialogText;

    /**
     * Pend this key for this theme.
     */
    public static void setPendingKey(int key) {
        pendingKey = key;
    }

    /**
     * @return what happens when the user press a key.
     */
    public final int pollKey() {
        // Read and clear together, so each queued key reaches handleKey once. With nothing queued,
        // handleKey receives -9999.
        int touch = pendingKey;
        pendingKey = -9999;

        return handleKey(touch);
    }

    /**
     * When the user press some key.
     */
    public int handleKey(int key) {
        return 0;
    }

    /**
     * The drawing of the themes.
     */
    abstract void draw();

    /**
     * Initialize the theme.
     */
    abstract void init();

    /**
     * Update the theme.
     */
    abstract void update();

    /**
     * Unload the screen data from memory.
     */
    abstract void release();

    /**
     * The background work of the screen, run by BackgroundWorker on its own thread.
     */
    void runTask() {
        update();
    }
}
