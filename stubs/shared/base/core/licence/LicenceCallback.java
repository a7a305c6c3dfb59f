/* Stand-in for the maker's shared library (shared.base.core), which can't be had. */
package shared.base.core.licence;

/** Told the result of a licence check. */
public interface LicenceCallback {

    void licenceChecked(boolean isValid);
}
