package launcher;

import help.Application;
import help.SlaveWindow;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/** Launches the slave application: the licence check, then the main window. */
public final class SlaveLauncher {

    /** The details of the product.
     */
    static ResourceBundle resources;

    /** The application.
     */
    static Application application;

    /** The main window, once the licence check is complete.
     */
    static SlaveWindow window;

    /** Launch the application.
     * @param resourcesIn The details of the product.
     * @param argument The argument the program was started with, or "".
     */
    public static void launch(ResourceBundle resourcesIn, String argument) {
        resources = resourcesIn;
        // This must come first: Application's static getters give the program name the window's
        // title uses.
        application = new Application(resources);
        // Window creation is queued on the event dispatch thread, so launch returns before the
        // window exists.
        SwingUtilities.invokeLater(new StartupRunner(argument));
    }
}
