package dalberex;

import help.Application;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/** Run by ProgramTest in a child JVM: starts the program through Bootstrap, then
 * closes its main window ("close") or throws on the event dispatch thread ("throw").
 */
public final class ChildProgram {

    public static void main(String[] args) {
        Bootstrap.main(new String[0]);
        SwingUtilities.invokeLater(() -> {
            // WINDOW_CLOSING is what the title bar's close button sends, so the window's listeners
            // run as for a user close.
            if (args[0].equals("close"))
                Application.getStatusDisplay().dispatchEvent(
                        new WindowEvent(Application.getStatusDisplay(), WindowEvent.WINDOW_CLOSING));
            else
                throw new IllegalStateException("Test fault");
        });
    }
}
