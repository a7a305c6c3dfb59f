package help;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.event.HyperlinkEvent;

/** The code to load and display html pages that the user requests. */

final class PageLoader implements Runnable {

    /** The hyperlink event.
     */
    private HyperlinkEvent event;

    /** A description of the event for error messages.
     */
    private String description;

    /** The HyperlinkListener.
     */
    private HyperlinkHandler listener;

    /** Construct the PageLoader.
     * @param listenerIn The invoking HyperlinkListener.
     * @param eventIn The hyperlink update event.
     * @param descriptionIn A description of the event, used in error messages.
     */
    PageLoader(HyperlinkHandler listenerIn, HyperlinkEvent eventIn,
            String descriptionIn) {
        listener = listenerIn;
        event = eventIn;
        description = descriptionIn;
    }

    /** Load and display the page that the user selected.
     */
    @Override
    public final void run() {
        String message;
        try {
            // This runs later on the event thread, after the wait cursor has been shown.
            listener.owner.editorPane.setPage(event.getURL());
        } catch (IOException ioe) {
            // The message joins the page base and the link text, for example a base of "doc/" and
            // "intro.html" gives "doc/intro.html".
            message = "Can't display page: "
                    + listener.owner.pageBase
                    + description;
            throw new RuntimeException(message);
        } finally {
            // The cursor is restored whether the page loads or fails.
            listener.owner.editorPane.setCursor(Cursor.getDefaultCursor());
        }
    }
}
