/* Stand-in for the Java Communications API (javax.comm), which no registry here serves. */
package javax.comm;

/** The driver doesn't support the operation asked of it. */
public class UnsupportedCommOperationException extends Exception {
}
