/* Stand-in for the Java Communications API (javax.comm), which no registry here serves. */
package javax.comm;

import java.util.EventListener;

/** Told of the events of a serial port. */
public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
