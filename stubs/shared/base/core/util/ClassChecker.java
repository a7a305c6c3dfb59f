/* Stand-in for the maker's shared library (shared.base.core), which can't be had. */
package shared.base.core.util;

/** Tells whether a class is there. */
public final class ClassChecker {

    private ClassChecker() {
    }

    /** @return true when the named class can be loaded. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
