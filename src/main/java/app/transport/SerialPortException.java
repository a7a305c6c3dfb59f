package app.transport;

import java.io.IOException;

/** The serial port can't be used, or its line signalled an error. */
public class SerialPortException extends IOException {

    /** Construct the exception.
     * @param code The message code.
     * @param message The message.
     */
    public SerialPortException(String code, String message) {
        // The message reads code then text, as in "I116: Parity error".
        super(code + ": " + message);
    }
}
