/* Stand-in for the Java Communications API (javax.comm), which no registry here serves. */
package javax.comm;

import java.util.EventObject;

/** An event of a serial port: a parity, framing or overrun error. */
public class SerialPortEvent extends EventObject {

    public static final int PE = 1;
    public static final int FE = 2;
    public static final int OE = 3;

    private final int eventType;

    /**
     * Unlike javax.comm's four-argument constructor, this one has no old and new values.
     */
    public SerialPortEvent(SerialPort port, int eventTypeIn) {
        super(port);
        eventType = eventTypeIn;
    }

    public int getEventType() {
        return eventType;
    }
}
