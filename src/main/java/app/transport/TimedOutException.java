package app.transport;

import java.io.IOException;

/** Nothing arrived within the time to wait. */
public class TimedOutException extends IOException {

    /** Construct the exception.
     * @param code The message code.
     * @param message The message.
     */
    public TimedOutException(String code, String message) {
        // Same "code: text" form as the other transport exceptions.
        super(code + ": " + message);
    }
}
