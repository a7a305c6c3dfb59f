package help;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * This is a specialized HTMLFactory that loads images
 * synchronously.
 */
final class SyncImageFactory extends HTMLEditorKit.HTMLFactory {

    SyncImageFactory(HelpBrowser helpBrowser) {
    }

    /**
     * Views are the default ones, except that images load synchronously, so each image is loaded
     * when its view is created instead of arriving after the page is shown.
     */
    @Override
    public final View create(Element elementIn) {
        View viewOut;
        // Get the default view.
        if ((viewOut = (super.create(elementIn))) instanceof ImageView) {
            ((ImageView) viewOut).setLoadsSynchronously(true);
        }
        return viewOut;
    }
}
