package app.util;

/** Text for throwables in messages. */
public final class ThrowableText {

    private ThrowableText() {
    }

    /** Describe a throwable in one line.
     * @param t The throwable.
     * @return Its class name and its message.
     */
    public static String describe(Throwable t) {
        // A null message shows as the word null after the colon.
        return t.getClass().getName() + ": " + t.getMessage();
    }
}
