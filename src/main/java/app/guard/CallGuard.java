package app.guard;

import javax.swing.SwingUtilities;

/** Keeps blocking calls off the Swing event dispatch thread. */
public final class CallGuard {

    private CallGuard() {
    }

    /** Refuse a blocking call made on the event dispatch thread.
     * @throws IllegalStateException if called on that thread.
     */
    public static void check() {
        // Blocking here would freeze the whole user interface, so the call fails at once instead.
        if (SwingUtilities.isEventDispatchThread())
            throw new IllegalStateException("Blocking call on the event dispatch thread");
    }
}
