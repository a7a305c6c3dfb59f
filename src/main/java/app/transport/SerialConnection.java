/*
 * Wraps a javax.comm SerialPort as a Connection with blocking writes, deadline-bounded reads and
 * line-error checks. The constructor first measures the smallest receive timeout the driver
 * honours, then takes the streams, applies the flow-control mode and asks for parity, framing and
 * overrun events. Every port access runs under one private lock, and a null port means closed: an
 * I/O failure closes and nulls it, after which write and read throw ConnectionClosedException and
 * readAvailable returns null.
 */
package app.transport;

import app.util.ThrowableText;
import app.guard.CallGuard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;

import lombok.SneakyThrows;

public class SerialConnection implements Connection {

    /**
     * Null once the port has been closed here; checked under the lock before each use, and
     * volatile so other threads see the close.
     */
    private volatile SerialPort port;
    private InputStream input;
    private OutputStream output;
    private String flowControl = "high";
    private int readTimeout = 100;
    private final Object lock = new Object();
    volatile boolean parityError;
    volatile boolean framingError;
    volatile boolean overrunError;

    @SneakyThrows
    public SerialConnection(SerialPort port_) {
      port = port_;
      synchronized (lock) {
            // Calibration must run first, because it can close the port and throw before any
            // stream is taken.
            calibrateReceiveTimeout();
            input = port.getInputStream();
            if (input == null) {
                port.close();
                port = null;
                throw new SerialPortException("I108", "Port isn't readable");
            }
            output = port.getOutputStream();
            if (output == null) {
                port.close();
                port = null;
                throw new SerialPortException("I109", "Port isn't writable");
            }
            setFlowControl(flowControl);
            try {
                port.addEventListener(new SerialEventListener(this));
            } catch (TooManyListenersException e) {}
            port.notifyOnParityError(true);
            port.notifyOnFramingError(true);
            port.notifyOnOverrunError(true);
        }
    }

    /**
     * Binary search for the smallest receive timeout in 0..1000 ms that the driver reports as
     * enabled. An accepted probe lowers the upper bound and a refused one raises the lower bound,
     * until the two are adjacent and the upper one is kept. Example: a driver accepting only 50 ms
     * or more probes 500, 250, 125, 62, 31, 46, 54, 50, 48, 49 and ends with readTimeout 50. If
     * 1000 is refused or the driver rejects the call, the port is closed and I107 is thrown.
     */
    @SneakyThrows
    private void calibrateReceiveTimeout() {
       try {
        
    	    // Firstly check if it works at all
            port.enableReceiveTimeout(1000);
            if (! port.isReceiveTimeoutEnabled()) {
                port.close();
                port = null;
                throw new SerialPortException("I107",
                                              "Unusable serial driver: receive timeout doesn't work");
            }
            // now perform binary search
            final int upperBound = 1000;
            int tmin = 0, tmax = upperBound;
            while (tmax > tmin + 1) {
                assert tmin < (tmin + tmax)/2;
                assert (tmin + tmax)/2 < tmax;
                int test = (tmin + tmax)/2;
                port.enableReceiveTimeout(test);
                if (port.isReceiveTimeoutEnabled()) {
                    tmax = test;
                } else {
                    tmin = test;
                }
            }
            // The probes leave the last tested value set, so the timeout is cleared before normal
            // use.
            port.disableReceiveTimeout();
            readTimeout = tmax;
       } catch (javax.comm.UnsupportedCommOperationException e) {
           port.close();
           port = null;
           throw new SerialPortException("I107",
                                         "Unusable serial driver: " + ThrowableText.describe(e));
       }
    }

    /**
     * Raises a request to the calibrated minimum before enabling it, so with the driver above a 5
     * ms request becomes 50 ms; returns the timeout the driver reports back.
     */
    private int applyReadTimeout(int timeout) {
        if (timeout < readTimeout)
            timeout = readTimeout;
        try {
            port.enableReceiveTimeout(timeout);
            return port.getReceiveTimeout();
        } catch (javax.comm.UnsupportedCommOperationException e) {
           throw new IllegalStateException("setTimout failed");
        }
    }

    @SneakyThrows
    private void setRts(boolean value) {
        try {
            port.setRTS(value);
        } catch (Exception e) {
            SerialPortException sp =
                new SerialPortException("I110",
                                        "Can't set serial port parameters");
            sp.initCause(e);
            throw sp;
        }
    }

    /**
     * "flow" uses RTS/CTS both ways; "high" and "low" disable flow control and hold RTS at that
     * level; "rs485" disables it with RTS low, raised only while write transmits; any other string
     * disables flow control and leaves RTS untouched. The mode is stored even when the port is
     * closed.
     */
    @SneakyThrows
    public final void setFlowControl(String mode) {
        synchronized (lock) {
            flowControl = mode;
            if (port == null)
                return;
            try {
                if (mode.equals("flow")) {
                    port.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN
                                            | SerialPort.FLOWCONTROL_RTSCTS_OUT);
                } else {
                    port.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                    if (mode.equals("high") || mode.equals("low")) {
                        port.setRTS(mode.equals("high"));
                    } else if (mode.equals("rs485")) {
                        port.setRTS(false);
                    }
                }
            } catch (Exception e) {
                // Driver failures are fatal only for the modes that need RTS control; for the
                // other modes they are ignored and the mode stays recorded.
                if (mode.equals("flow") || mode.equals("rs485")) {
                    SerialPortException sp =
                        new SerialPortException("I112",
                                                "Can't set RTS");
                    sp.initCause(e);
                    throw sp;
                }
            }
        }
    }


    /**
     * Holding the lock for the whole call keeps writes from interleaving with each other or with a
     * read slice; a write failure closes the port and rethrows.
     */
    @SneakyThrows
    public final void write(final byte[] buffer, final int offset, final int len)
    {
        CallGuard.check();
        synchronized (lock) {
        	    if (port == null)
        	    	    throw new ConnectionClosedException("I100", "Connection closed");
	        // in rs485 mode RTS is raised while transmitting
	        boolean rs485 = flowControl.equals("rs485");
	        if (rs485)
	            setRts(true);
	        long t1 = System.currentTimeMillis();
	        try {
	            output.write(buffer, offset, len);
	        } catch (IOException e) {
    	    		port.close();
        	    port = null;
	        	throw e;
	        }	
            try {
                output.flush();
            } catch (IOException e) {
            }
	        // RTS is held until the estimated time for the frames to go out has passed since the
	        // write began.
	        if (rs485) {
	            long t2 = System.currentTimeMillis();
	            int bits_to_go = port.getDataBits() + port.getStopBits() + 1;
	            if (port.getParity() != SerialPort.PARITY_NONE)
	                bits_to_go += 1;
	            // Example: 8 data bits, one stop bit and no parity give 10 bits per byte; 10 bytes
	            // at 9600 baud give 10 * 10 * 1000 / 9600 = 10.4, truncated to 10 ms.
	            long dt = (long) (len * (bits_to_go
	                                     * 1000.0 / port.getBaudRate()));
	            if (t2 - t1 < dt) {
	                Thread.sleep(dt - (t2 - t1));
	            }
	            setRts(false);
	        }
        }
    }

    public final void checkErrors() throws SerialPortException
    {
        if (parityError)
            throw new SerialPortException("I116", "Parity error");
        if (framingError)
            throw new SerialPortException("I117", "Framing error");
        if (overrunError)
            throw new SerialPortException("I118", "Overrun error");
    }

    /**
     * Waits up to time_to_wait ms for the first byte, then adds only bytes already buffered, so it
     * returns 1 to len bytes or throws TimedOutException; a time_to_wait of zero or less times out
     * at once. Example: len 10 and 1000 ms, with a byte after 300 ms and 4 more buffered, returns
     * 5.
     */
    @SneakyThrows
    public final int read(final byte[] buffer, int offset, int len,
                          final int time_to_wait)
    {
        CallGuard.check();
    	    if (len == 0)
    	    	    return 0;
    	    parityError = false;
    	    framingError = false;
    	    overrunError = false;
    	    boolean wasOk = false;
    	    // Read first byte - polling
        long tstop = System.currentTimeMillis() + time_to_wait;
        while (true) {
            int timeout = (int) (tstop - System.currentTimeMillis());
            if (timeout <= 0)
                break;
            if (Thread.interrupted())
                throw new InterruptedException();
            synchronized (lock) {
                if (port == null)
                	throw new ConnectionClosedException("I100",
                                                            "Connection closed");
	        	
		    // Each blocking read is capped at 200 ms so the lock is released often for writers and
		    // interrupts are noticed between slices.
		    applyReadTimeout(timeout > 200? 200: timeout);
	            int c;
        	    try {
        	    	    c = input.read();
                } catch (IOException e) {
		    port.close();
		    port = null;
		    throw e;
		}
                if (c >= 0) {
                    buffer[offset++] = (byte) c;
                    --len;
                    wasOk = true;
                    break;
                }
            }
            Thread.yield();
        }
        if (! wasOk)
            throw new TimedOutException("I120", "Timed out");
	if (len == 0)
            return 1;
        // Read what is already available
        synchronized (lock) {
        	if (port == null)
        	        throw new ConnectionClosedException("I100",
        	                                            "Connection closed");
        	int count = 1;
        	try {
	                int c = input.available();
	                if (c == 0)
	                    return count;
	                if (c > len)
	                    c = len;
                        // The bulk read uses the short calibrated timeout, not the last polling
                        // slice; c was clipped to len so the caller's range is not overrun.
                        applyReadTimeout(readTimeout);
	                c = input.read(buffer, offset, c);
	                if (c > 0)
	                    count += c;
    		} catch (IOException e) {
            	    // we have already one byte,
                    // still have to return it to user
        	}
        	return count;
        }
    }

    /**
     * Returns a new array sized to what the stream reports available, or null when closed, empty
     * or on failure.
     */
    public final byte[] readAvailable() {
        CallGuard.check();
        synchronized (lock) {
            if (port == null)
        	    	return null;
            try {
        	    	int len = input.available();
	        	if (len == 0)
        	    	    return null;
                        applyReadTimeout(readTimeout);
        	    	byte[] data = new byte[len];
	        	input.read(data, 0, len);
        	    	return data;
	        } catch (IOException e) {
    	    		// Just swallow the exception, best-effort reading
        	    	return null;
        	}
        }
    }
}
