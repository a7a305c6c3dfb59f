package launcher;

import shared.base.core.licence.LicenceCallback;

import help.SlaveWindow;
import help.Application;

import javax.swing.SwingUtilities;

/** The callback to invoke when the licence check is complete. */
final class StartupCallback implements LicenceCallback {

    /** The class that created it.
     */
    final StartupRunner runner;

    /** Construct the class.
     * @param orig The StartupRunner that constructed it.
     */
    StartupCallback (StartupRunner orig) {
        runner = orig;
    }

    /** This is called when the licence check is complete so
     * launch the application.
     * @param isValidIn the result of the licence check.
     */
    @Override
    public final void licenceChecked(boolean isValidIn) {
        // The licence result is stored before the main window is built.
        SlaveWindow.setLicenceValid(isValidIn);
        SlaveLauncher.window = new SlaveWindow("Slave", SlaveLauncher.application);
        SlaveLauncher.window.addWindowListener(new MainWindowListener(this));
        SlaveLauncher.window.setVisible(true);
        Application.setMainWindow(SlaveLauncher.window);
        new SlaveLauncher();
        // Handle the startup argument once the main window has been created.
        if (!runner.argument.equals("")) {
            // The argument is handled on a later pass of the event queue, after the window setup
            // above.
            SwingUtilities.invokeLater(new StartupArgumentTask(this));
        }
    }

}
