/* Stand-in for the maker's licence service (shared.base.core), which can't be had.
 * It always refuses: no key, file, setting, date or argument makes a copy licensed. */
package shared.base.core.licence;

/** The licence check, which always finds this copy unlicensed. */
public final class LicenceManager {

    private LicenceManager() {
    }

    /** Check the licence and tell the callback, on the calling thread: always not valid. */
    public static void checkLicence(int progCode, int version, String progName,
            LicenceCallback callback) {
        callback.licenceChecked(false);
    }

    /** @return The five lines that describe the licence of this copy. */
    public static String[] getLicenceLines(int progCode, int version) {
        return new String[] {
            "Program code: " + progCode,
            "Version: " + version,
            "Licence: none",
            "This copy is not licensed.",
            "The licence service is not available."
        };
    }
}
