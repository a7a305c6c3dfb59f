/* Stand-in for the maker's shared library (shared.base.core), which can't be had. */
package shared.base.core.util;

import java.awt.Desktop;
import java.net.URI;

/** Opens addresses in the desktop's web browser. */
public final class WebBrowser {

    private WebBrowser() {
    }

    /** Open an address in the web browser, or say on standard error why that can't be done. */
    public static void open(URI uri) {
        try {
            Desktop.getDesktop().browse(uri);
        } catch (Exception e) {
            System.err.println("Can't open " + uri + " in a web browser: " + e);
        }
    }
}
