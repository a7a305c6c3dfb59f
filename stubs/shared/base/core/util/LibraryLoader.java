/* Stand-in for the maker's shared library (shared.base.core), which can't be had. */
package shared.base.core.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/** Makes the class loader that the product runs in. */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    /** Create a class loader over the product's extra jars.
     * @param prefix The folder the jars are in.
     * @param jars The names of the jars; those found in the folder are loaded.
     * @param productDir The folder the native libraries must be in.
     * @param patterns The file names of the native libraries.
     * @return A loader over the jars, whose parent is the system class loader.
     * @throws IllegalStateException naming a native library that isn't there.
     */
    public static ClassLoader createClassLoader(String prefix, List<String> jars,
            String productDir, List<String> patterns) {
        for (String pattern : patterns) {
            final File library = new File(productDir, pattern);
            if (!library.isFile())
                throw new IllegalStateException("Missing library: " + library);
        }
        final List<URL> urls = new ArrayList<URL>();
        for (String jar : jars) {
            final File file = new File(prefix, jar);
            if (file.isFile()) {
                try {
                    urls.add(file.toURI().toURL());
                } catch (MalformedURLException e) {
                    throw new IllegalStateException("Bad jar name: " + file, e);
                }
            }
        }
        return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader());
    }
}
