package help;

import java.util.ResourceBundle;

/** The running application: the details of the product and its main window. */
public final class Application {

    /** The details of the product.
     */
    private static ResourceBundle resources;

    /** The texts of the user interface.
     */
    private static ResourceBundle guiResources;

    /** The main window, once it has been created.
     */
    private static SlaveWindow mainWindow;

    /** Construct the application.
     * @param resourcesIn The details of the product.
     */
    public Application(ResourceBundle resourcesIn) {
        // The fields are static, so the latest Application constructed wins. The static getters
        // fail with NullPointerException before the first one.
        resources = resourcesIn;
        // The bundle named by the "guiresources" key must exist, or construction throws
        // MissingResourceException.
        guiResources = ResourceBundle.getBundle(resources.getString("guiresources"));
    }

    public static String getProgramName() {
        return resources.getString("progname");
    }

    public static String getVersion() {
        return resources.getString("versionno");
    }

    public static String getProgramCode() {
        return resources.getString("progcode");
    }

    /** @return The folder of the help pages, such as "doc/". */
    static String getDocPath() {
        return resources.getString("docpath");
    }

    public static ResourceBundle getGuiResources() {
        return guiResources;
    }

    public static void setMainWindow(SlaveWindow window) {
        mainWindow = window;
    }

    /** @return The main window, which shows status messages, or null before it exists. */
    public static SlaveWindow getStatusDisplay() {
        return mainWindow;
    }
}
