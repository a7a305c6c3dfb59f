package app.transport;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/** Notes the line errors that the serial port signals, for checkErrors(). */
final class SerialEventListener implements SerialPortEventListener {

    /** The connection whose port signals the events.
     */
    private final SerialConnection connection;

    /** Construct the listener.
     * @param connectionIn The connection to note the errors in.
     */
    SerialEventListener(SerialConnection connectionIn) {
        connection = connectionIn;
    }

    @Override
    public final void serialEvent(SerialPortEvent event) {
        // This only raises a flag. The connection's checkErrors() turns it into an exception on
        // its next call.
        switch (event.getEventType()) {
        case SerialPortEvent.PE:
            connection.parityError = true;
            break;
        case SerialPortEvent.FE:
            connection.framingError = true;
            break;
        case SerialPortEvent.OE:
            connection.overrunError = true;
            break;
        // Any other event type is ignored.
        default:
            break;
        }
    }
}
