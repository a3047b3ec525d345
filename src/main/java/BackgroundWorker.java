public final class BackgroundWorker implements Runnable {

    BaseScreen target;

    public final void startWorker(BaseScreen screen) {
        target = screen;
        Thread thread = new Thread(this);
        // Lowest thread priority keeps the task from starving the UI thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * The flag is ignored; this behaves the same as startWorker.
     */
    public final void startWorkerWithFlag(BaseScreen screen, byte flag) {
        target = screen;
        Thread thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public final void run() {
        target.runTask();
    }
}
