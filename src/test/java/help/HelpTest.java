/*
 * Drives AboutDialog and HelpBrowser with every Swing step inside invokeAndWait on the event
 * dispatch thread. One Application built per class fills the static bundles that both windows
 * read. The browser test follows an outside link, then a link to another help page, then Back, and
 * checks the page and the scroll position at each stage.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalberex.ProductResources;

import java.awt.Container;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import shared.base.core.licence.LicenceManager;

public class HelpTest {

    private static Application application;

    @BeforeClass
    public static void createApplication() {
        // The constructor sets the static bundles that HelpBrowser's title and page folder come
        // from; without it those lookups would fail on a null bundle.
        application = new Application(new ProductResources());
    }

    @Test
    public void aboutDialogShowsTheProgramAndLicenceAndCloses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final AboutDialog dialog = new AboutDialog(new JFrame(), application);
            final Container content = dialog.getContentPane();
            // Components are found by index (1: panel with the version label, 2: licence text, 3:
            // button panel), so this depends on the order in which AboutDialog adds them.
            final JLabel version = (JLabel) ((JPanel) content.getComponent(1)).getComponent(0);
            assertEquals("DalbeRex 2.08", version.getText());
            final String text = ((JTextArea) content.getComponent(2)).getText();
            // Each line LicenceManager gives for these arguments must appear somewhere in the
            // dialog's text.
            for (String line : LicenceManager.getLicenceLines(27, 2))
                assertTrue(text.contains(line));
            // The dialog is shown first so that the click on its first button can be seen to
            // dispose it, which isDisplayable then reports as false.
            dialog.setVisible(true);
            ((JButton) ((JPanel) content.getComponent(3)).getComponent(0)).doClick();
            assertFalse(dialog.isDisplayable());
        });
    }

    @Test
    public void followedLinkShowsItsPageAndBackReturnsToTheScrollPosition() throws Exception {
        // A one-element array lets the separate tasks share the browser, since a lambda can only
        // capture effectively final locals.
        final HelpBrowser[] browser = new HelpBrowser[1];
        SwingUtilities.invokeAndWait(() -> {
            browser[0] = new HelpBrowser();
            try {
                browser[0].showPage("index.html");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            browser[0].setVisible(true);
        });
        // This empty task returns only after what the first task queued has been handled, so the
        // page is shown before it is scrolled.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            final HelpBrowser b = browser[0];
            // 40 is the position that Back must restore later.
            b.scrollBar.setValue(40);
            final URL outside = b.editorPane.getPage();
            // An outside link is expected to leave the page as it was and push nothing, so Back
            // stays disabled.
            b.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(b.editorPane,
                    HyperlinkEvent.EventType.ACTIVATED, url("http://vendor.example"), "http://vendor.example"));
            assertEquals(outside, b.editorPane.getPage());
            assertFalse(b.backButton.isEnabled());
            // The relative link is resolved against the current page's URL, so it names
            // licence.html in the same help folder.
            b.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(b.editorPane,
                    HyperlinkEvent.EventType.ACTIVATED, url(outside, "licence.html"), "licence.html"));
        });
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(browser[0].editorPane.getPage().toString().endsWith("doc/licence.html"));
            // back pops 40 and index.html, shows the page and sets the scroll bar through
            // invokeLater, which is why the check waits for the next task.
            browser[0].backButton.doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(browser[0].editorPane.getPage().toString().endsWith("doc/index.html"));
            // The history held only one page, so it is empty after the pop and Back is disabled.
            assertEquals(40, browser[0].scrollBar.getValue());
            assertFalse(browser[0].backButton.isEnabled());
            browser[0].dispose();
        });
    }

    /**
     * A null context means the spec must be an absolute URL.
     */
    private static URL url(String spec) {
        return url(null, spec);
    }

    private static URL url(URL context, String spec) {
        try {
            // The checked MalformedURLException becomes an AssertionError so the helper can be
            // called inside lambdas.
            return new URL(context, spec);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
