package app.transport;

import java.io.IOException;

/** The connection has been closed, by this end or by the peer. */
public class ConnectionClosedException extends IOException {

    /** Construct the exception.
     * @param code The message code.
     * @param message The message.
     */
    public ConnectionClosedException(String code, String message) {
        // The code comes first, then a colon and the text.
        super(code + ": " + message);
    }
}
