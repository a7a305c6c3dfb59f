/* Stand-in for the Java Communications API (javax.comm), which no registry here serves, and for
 * a serial device, which these machines don't have: one serial port with a loopback plug fitted,
 * so that the bytes written to it come back on its input. Only what SerialConnection calls. */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.TooManyListenersException;

/** A serial port with a loopback plug. */
public class SerialPort {

    public static final int FLOWCONTROL_NONE = 0;
    public static final int FLOWCONTROL_RTSCTS_IN = 1;
    public static final int FLOWCONTROL_RTSCTS_OUT = 2;
    public static final int PARITY_NONE = 0;

    /** The bytes on the line, written and not yet read. */
    private final ArrayDeque<Byte> line = new ArrayDeque<Byte>();
    private boolean closed;
    private int receiveTimeout = -1;
    /**
     * This stub stores the listener but never sends it an event, and the notifyOn methods below do
     * nothing, unlike the Java Communications API, where they turn on notice of those line errors.
     */
    private SerialPortEventListener listener;

    private final InputStream input = new InputStream() {
        @Override
        public int read() throws IOException {
            synchronized (line) {
                final long stop = System.currentTimeMillis() + receiveTimeout;
                while (line.isEmpty()) {
                    checkOpen();
                    final long left = stop - System.currentTimeMillis();
                    if (receiveTimeout >= 0 && left <= 0)
                        return -1;
                    try {
                        line.wait(receiveTimeout >= 0 ? left : 0);
                    } catch (InterruptedException e) {
                        throw new IOException("Interrupted", e);
                    }
                }
                return line.remove() & 0xff;
            }
        }

        @Override
        public int available() throws IOException {
            synchronized (line) {
                checkOpen();
                return line.size();
            }
        }
    };

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            synchronized (line) {
                checkOpen();
                line.add((byte) b);
                line.notifyAll();
            }
        }
    };

    private void checkOpen() throws IOException {
        if (closed)
            throw new IOException("Port closed");
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() {
        synchronized (line) {
            closed = true;
            line.notifyAll();
        }
    }

    public void addEventListener(SerialPortEventListener listenerIn)
            throws TooManyListenersException {
        if (listener != null)
            throw new TooManyListenersException();
        listener = listenerIn;
    }

    public void notifyOnParityError(boolean enable) {
    }

    public void notifyOnFramingError(boolean enable) {
    }

    public void notifyOnOverrunError(boolean enable) {
    }

    public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
        receiveTimeout = timeout;
    }

    public void disableReceiveTimeout() {
        receiveTimeout = -1;
    }

    public boolean isReceiveTimeoutEnabled() {
        return receiveTimeout >= 0;
    }

    public int getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setRTS(boolean rts) {
    }

    /**
     * The flow control mode and RTS are ignored in this stub, unlike the API, which applies them
     * to the port.
     */
    public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
    }

    public int getBaudRate() {
        // Fixed values here, unlike the API, where these report the port's current settings.
        return 9600;
    }

    public int getDataBits() {
        return 8;
    }

    public int getStopBits() {
        return 1;
    }

    public int getParity() {
        return PARITY_NONE;
    }
}
