package launcher;

/** Shows the help page that the program was started with. */
final class StartupArgumentTask implements Runnable {

    /** The callback that created the main window.
     */
    private final StartupCallback callback;

    /** Construct the task.
     * @param callbackIn The StartupCallback that created the main window.
     */
    StartupArgumentTask(StartupCallback callbackIn) {
        callback = callbackIn;
    }

    /** Open the help browser on the page the argument names.
     */
    @Override
    public final void run() {
        // This needs SlaveLauncher.window already set. A page that doesn't exist is reported in
        // its status line.
        SlaveLauncher.window.showHelp(callback.runner.argument);
    }
}
