package help;

import java.awt.Cursor;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import shared.base.core.util.WebBrowser;

/** A link has been selected so display it. */
final class HyperlinkHandler implements HyperlinkListener {

    /** The help browser containing the hyperlink.
     */
    final HelpBrowser owner;

    /**
     * Construct the handler.
     * @param helpBrowser The help browser to be "controlled".
     */
    HyperlinkHandler(HelpBrowser helpBrowser) {
        owner = helpBrowser;
    }

    /**
     * Display the correct page in response to a hyperlink event.
     * @param e The hyperlink event to be processed.
     */
    @Override
    public final void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks are handled; entering and leaving a link are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            final URL url;
            final String protocol;

            url = e.getURL();
            protocol = url.getProtocol();
            // Pages from the help jar or local files open in this browser; any other protocol goes
            // to the system web browser.
            if (protocol.equals("jar") || protocol.equals("file")) {
                // The current page and scroll position are saved before currentPage changes, so
                // Back can restore both.
                owner.backHistory.push(owner.currentPage);
                owner.scrollPosition = owner.scrollBar.getValue();
                owner.scrollHistory.push(owner.scrollPosition);
                String pageSuffix = e.getDescription();
                // The link text as written is stored, not the resolved URL.
                owner.currentPage = pageSuffix;
                owner.editorPane.setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Execute this later to give the hourglass cursor time
                // to be actually displayed.
                SwingUtilities.invokeLater(new PageLoader(this, e, pageSuffix));
                // The history now holds at least one page, so Back can be used.
                owner.backButton.setEnabled(true);
            } else {
                try {
                    // A URL that cannot become a URI is ignored, so the click does nothing.
                    WebBrowser.open(url.toURI());
                } catch (URISyntaxException ex) {
                    // ignore
                }
            }
        }
    }
}
