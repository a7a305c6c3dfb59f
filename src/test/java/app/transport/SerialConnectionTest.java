/*
 * Tests SerialConnection over the SerialPort built here, whose input hands back whatever was
 * written to its output, so one connection acts as both ends of the line.
 */
package app.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;

import org.junit.Test;

public class SerialConnectionTest {

    private final SerialPort port = new SerialPort();
    private final SerialConnection connection = new SerialConnection(port);

    @Test
    public void rs485WriteComesBackThroughTheLoopback() throws Exception {
        // With "rs485" set, the two bytes written from offset 1 (1 and 2, never the leading 7) are
        // expected to come back: one read takes 1, readAvailable then gives the rest {2}, and null
        // once the line is empty.
        connection.setFlowControl("rs485");
        connection.write(new byte[] {7, 1, 2}, 1, 2);
        final byte[] buffer = new byte[1];
        assertEquals(1, connection.read(buffer, 0, 1, 1000));
        assertArrayEquals(new byte[] {1}, buffer);
        assertArrayEquals(new byte[] {2}, connection.readAvailable());
        assertNull(connection.readAvailable());
    }

    @Test
    public void parityErrorIsReportedByCheckErrors() {
        // The event goes straight to the listener, which sets connection.parityError; checkErrors
        // is expected to turn that flag into code I116, joined to the message by ": ".
        new SerialEventListener(connection).serialEvent(new SerialPortEvent(port, SerialPortEvent.PE));
        final SerialPortException e = assertThrows(SerialPortException.class, connection::checkErrors);
        assertEquals("I116: Parity error", e.getMessage());
    }

    @Test
    public void readTimesOutWhenNothingArrives() {
        // Nothing has been written, so the line stays empty and the 300 ms wait must end in
        // TimedOutException.
        assertThrows(TimedOutException.class, () -> connection.read(new byte[1], 0, 1, 300));
    }
}
