package help;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** The main window of the slave. */
public final class SlaveWindow extends JFrame {

    /** Whether the licence check found a valid licence.
     */
    private static boolean licenceValid;

    /** The application that created it.
     */
    private final Application application;

    /** The status line.
     */
    final JLabel status = new JLabel(" ");

    /** The help browser, once it has been opened.
     */
    HelpBrowser helpBrowser;

    /** Construct the main window.
     * @param name The name of the window, shown after the program name.
     * @param applicationIn The application that created it.
     */
    public SlaveWindow(String name, Application applicationIn) {
        // The licence flag is read only here, so setLicenceValid must run before the window is
        // built. A later change doesn't alter the title.
        super(Application.getProgramName() + " " + name + (licenceValid ? "" : " - unlicensed"));
        application = applicationIn;
        final ResourceBundle texts = Application.getGuiResources();
        final JMenu helpMenu = new JMenu(texts.getString("help_menu"));
        final JMenuItem contentsItem = new JMenuItem(texts.getString("helpcontents_mi"));
        contentsItem.addActionListener(e -> showHelp("index.html"));
        helpMenu.add(contentsItem);
        final JMenuItem aboutItem = new JMenuItem(texts.getString("helpabout_mi"));
        aboutItem.addActionListener(e -> new AboutDialog(this, application).setVisible(true));
        helpMenu.add(aboutItem);
        final JMenuBar menuBar = new JMenuBar();
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        status.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        getContentPane().add(status, BorderLayout.SOUTH);
        setSize(600, 400);
    }

    /** Record the result of the licence check, for the windows created after it.
     * @param isValid Whether the licence is valid.
     */
    public static void setLicenceValid(boolean isValid) {
        // This is static, so it applies to every window constructed afterwards but not to one
        // already built.
        licenceValid = isValid;
    }

    /** Open the help browser on a page, or say in the status line that it can't be shown.
     * @param page The page, relative to the product's help folder.
     */
    public void showHelp(String page) {
        // There is one browser per window, created on first use and kept. Closing it only hides a
        // JFrame, so its Back history survives.
        if (helpBrowser == null)
            helpBrowser = new HelpBrowser();
        try {
            helpBrowser.showPage(page);
            helpBrowser.setVisible(true);
        } catch (IOException e) {
            // A missing page is reported in the status line, e.g. "Can't display page:
            // doc/nosuch.html".
            showMessage(e.getMessage());
        }
    }

    /** Show a message in the status line, at once, even while the event
     * dispatch thread is busy.
     * @param message The message.
     */
    public void showMessage(String message) {
        status.setText(message);
        // Like all Swing painting, this must run on the event dispatch thread. It draws now rather
        // than when the thread is next free.
        status.paintImmediately(status.getVisibleRect());
    }
}
