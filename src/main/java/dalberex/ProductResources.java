/*
 * Supplies the product's fixed settings as string key/value pairs through ListResourceBundle. Its
 * main passes a fresh instance, together with the first command-line argument (or an empty string
 * when there is none), to SlaveLauncher.launch.
 */
package dalberex;

import launcher.SlaveLauncher;

import java.util.HashMap;
import java.util.ListResourceBundle;

/** The details of this product, in the format used by
 * java.util.ResourceBundle.
 */
public class ProductResources extends ListResourceBundle {

    /**
     * At startup progcode is parsed as an int and versionno as a float that is then cast to int,
     * so 2.08 becomes 2. Both values must therefore stay numeric.
     */
    private Object[][] contents = {
        {"versionno", "2.08"},
        {"fqprogname", "dalberex.DalbeRex"},
        {"progname", "DalbeRex"},
        {"progcode", "27"},
        {"dtdpath", "resource/dalberex.dtd"},
        {"dtdfile", "dalberex.dtd"},
        {"docpath", "doc/"},
        {"imagepath", "image/"},
        {"guiresources", "resources.GuiResources"},
        {"exresources", "resources.ExceptionResources"}

    };
    private HashMap lookup = new HashMap(contents.length);

    public ProductResources() {
        for(int i = 0; i < contents.length; i++) {
            lookup.put(contents[i], contents[i][0]);
        }
    }

    @Override
    protected Object[][] getContents() {
        return contents;
    }

    public static void main(String[] args) {
		String mainArg = "";
		if(args != null && args.length > 0) {
			mainArg  = args[0];
		}
        SlaveLauncher.launch(new ProductResources(), mainArg);
    }
}
