/*
 * Tests the whole program from start to finish. Two tests start it in this JVM through
 * ProductResources.main and check the main window and the page named by the argument. The other
 * two run ChildProgram in a child JVM, because closing the main window or an uncaught exception is
 * expected to end the process, and the test reads its exit status and standard error.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalberex.ProductResources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProgramTest {

    /** Wait until the start and the startup argument have been handled. */
    private static void settle() throws Exception {
        // Each empty task returns only after everything queued before it has run; the second also
        // covers tasks that the first round queued.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void startShowsTheUnlicensedWindowAndTheArgumentsPage() throws Exception {
        ProductResources.main(new String[] {"licence.html"});
        settle();
        final SlaveWindow window = Application.getStatusDisplay();
        // The licence flag is still false when the window is built, so the title ends with " -
        // unlicensed".
        assertEquals("DalbeRex Slave - unlicensed", window.getTitle());
        assertTrue(window.isVisible());
        // showHelp keeps the browser it creates in helpBrowser, which is how the test reaches it.
        assertTrue(window.helpBrowser.isVisible());
        assertTrue(window.helpBrowser.editorPane.getPage().toString().endsWith("doc/licence.html"));
    }

    @Test
    public void missingPageIsSaidInTheStatusLine() throws Exception {
        ProductResources.main(new String[] {"nosuch.html"});
        settle();
        final SlaveWindow window = Application.getStatusDisplay();
        // showPage fails with "Can't display page: " plus the folder and page, and showHelp puts
        // that message in the status line instead of opening the browser.
        assertEquals("Can't display page: doc/nosuch.html", window.status.getText());
        assertTrue(window.isVisible());
    }

    /** Run dalberex.ChildProgram in a child JVM.
     * @return its exit status, then what it printed on standard error.
     */
    private static Object[] runChild(String action) throws Exception {
        // The child runs with this JVM's java binary and class path, so it finds ChildProgram and
        // the program's classes; its output is discarded so that a full pipe can't block it.
        final Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "dalberex.ChildProgram", action)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Standard error is read to its end before waiting, so the child can't block on a full
        // pipe; readAllBytes returns once the child closes the stream.
        final String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor is true only if the child ended within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return new Object[] {process.exitValue(), err};
    }

    @Test
    public void closingTheMainWindowEndsTheProgram() throws Exception {
        assertEquals(0, runChild("close")[0]);
    }

    @Test
    public void uncaughtExceptionIsReportedAndEndsTheProgram() throws Exception {
        final Object[] result = runChild("throw");
        // An exception thrown on the event dispatch thread is expected to end the child with
        // status 1 and a report naming the thread and the message.
        assertEquals(1, result[0]);
        final String err = (String) result[1];
        assertTrue(err, err.contains("Uncaught Exception in thread [AWT-EventQueue-0]"));
        assertTrue(err, err.contains("Test fault"));
    }
}
