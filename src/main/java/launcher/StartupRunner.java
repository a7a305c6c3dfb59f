package launcher;

import errors.ExceptionReporter;

import shared.base.core.licence.LicenceManager;

/** This class prepares for the main window being created
 * and starts the licence check.
 */
final class StartupRunner implements Runnable {

    /** The argument with which the main class was invoked.
     */
    final String argument;

    /** Construct the class.
     * @param s The argument the main class was invoked with.
     */
    StartupRunner(String s) {
        argument = s;
    }

    /** Install the exception handler and start the licence check.
     */
    @Override
    public final void run() {
        // Uncaught exceptions on this thread now end the program through ExceptionReporter.
        Thread.currentThread().setUncaughtExceptionHandler(new ExceptionReporter(SlaveLauncher.application));
        // Version "2.08" is passed as 2; a non-numeric code or version throws
        // NumberFormatException here.
        LicenceManager.checkLicence(Integer.parseInt(SlaveLauncher.resources.getString("progcode")),
                (int) Float.parseFloat(SlaveLauncher.resources.getString("versionno")),
                SlaveLauncher.resources.getString("progname"),
                new StartupCallback(this));
    }
}
