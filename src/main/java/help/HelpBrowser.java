package help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

import lombok.SneakyThrows;

/** The window that shows the help pages. */
final class HelpBrowser extends JFrame {

    /** The pages shown before the current one.
     */
    final Stack<String> backHistory = new Stack<String>();

    /** The scroll positions of the pages in backHistory.
     */
    final Stack<Integer> scrollHistory = new Stack<Integer>();

    /** The page shown, relative to pageBase.
     */
    String currentPage;

    /** The scroll position to show a page at.
     */
    int scrollPosition;

    /** The vertical scroll bar of the page.
     */
    final JScrollBar scrollBar;

    /** The page.
     */
    final JEditorPane editorPane = new JEditorPane();

    /** Goes back to the page before.
     */
    final JButton backButton;

    /** The folder of the help pages, such as "doc/".
     */
    final String pageBase = Application.getDocPath();

    /** Construct the help browser.
     */
    HelpBrowser() {
        super(Application.getProgramName() + " Help");
        final ViewFactory factory = new SyncImageFactory(this);
        editorPane.setEditorKit(new HTMLEditorKit() {
            @Override
            public ViewFactory getViewFactory() {
                return factory;
            }

            @Override
            public Document createDefaultDocument() {
                // Load pages at once, so that Back can restore the scroll position.
                final AbstractDocument document = (AbstractDocument) super.createDefaultDocument();
                // A negative priority makes JEditorPane.setPage load synchronously, so the page is
                // complete when showPage returns.
                document.setAsynchronousLoadPriority(-1);
                return document;
            }
        });
        editorPane.setEditable(false);
        editorPane.addHyperlinkListener(new HyperlinkHandler(this));
        final JScrollPane scrollPane = new JScrollPane(editorPane);
        scrollBar = scrollPane.getVerticalScrollBar();
        backButton = ButtonFactory.createButton("Back", "Show the page before",
                KeyEvent.VK_B, e -> back());
        // It stays disabled until a page is pushed on backHistory. A disabled button ignores both
        // clicks and its mnemonic.
        backButton.setEnabled(false);
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(backButton);
        getContentPane().add(buttonPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        setSize(600, 500);
    }

    /** Show a page.
     * @param page The page, relative to pageBase.
     * @throws IOException if the page can't be shown.
     */
    void showPage(String page) throws IOException {
        // The page is resolved on the class path. pageBase needs its trailing slash, as in "doc/"
        // + "index.html".
        final URL url = getClass().getClassLoader().getResource(pageBase + page);
        if (url == null)
            throw new IOException("Can't display page: " + pageBase + page);
        editorPane.setPage(url);
        // This is recorded only after setPage succeeded, so a failed page leaves currentPage as it
        // was.
        currentPage = page;
    }

    /** Show the page before, at the scroll position it had.
     */
    @SneakyThrows
    private void back() {
        // Both stacks are popped together and must stay the same length. An IOException from
        // showPage escapes unchecked, after both entries are gone.
        scrollPosition = scrollHistory.pop();
        showPage(backHistory.pop());
        backButton.setEnabled(!backHistory.isEmpty());
        // This is queued to run after the new page's deferred layout, which sets the scroll bar's
        // range.
        SwingUtilities.invokeLater(() -> scrollBar.setValue(scrollPosition));
    }
}
