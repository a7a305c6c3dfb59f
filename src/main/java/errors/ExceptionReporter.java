package errors;

import help.Application;

import java.awt.HeadlessException;

/** Support for reporting Uncaught Exceptions.
 * <p>
 * An uncaught exception is treated as fatal and terminates the
 * whole application.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    /** The user interface.
     */
   private Application application;

    /** Arbitrary name for myself.
     * @return my name
     */
    @Override
    public final String toString() {
        return "MyThreadUncaughtExceptionHandler";
    }

    /** Creates a new instance of the handler.
     */
   public ExceptionReporter(Application applicationIn) {
        application = applicationIn;
    }


    /** This Thread hit an uncaught exception.
     * @param t my Thread
     * @param e the exception
     */
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        String exceptionDetails, statusMessage;

        // A missing display is reported as a one-line message with exit status 1, skipping the
        // stack trace and status display.
        if (e instanceof HeadlessException) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        exceptionDetails = "Uncaught Exception in thread ["  + t.getName() + "]";
        statusMessage = "Shutting down now ..";
        // Uncaught exceptions are fatal.
        System.err.println(exceptionDetails);
        e.printStackTrace();
        // The status message is shown only when there is an application and a status display.
        if (application != null && Application.getStatusDisplay() != null) {
            Application.getStatusDisplay().showMessage(statusMessage);
            try {
                // The five second pause leaves the message on screen before the exit.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                // Ignore
            }
        }
        // Every uncaught exception ends the program with status 1.
        System.exit(1);
    }
}
