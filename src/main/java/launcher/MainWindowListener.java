package launcher;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the program when its main window is closed. */
final class MainWindowListener extends WindowAdapter {

    /** Construct the listener.
     * @param callback The StartupCallback that created the main window.
     */
    MainWindowListener(StartupCallback callback) {
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // This ends the whole JVM with status 0, whatever other windows are open.
        System.exit(0);
    }
}
