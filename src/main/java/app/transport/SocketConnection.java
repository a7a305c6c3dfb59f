/*
 * Adapts a connected TCP socket to the Connection interface with the same read contract as the
 * serial transport: wait in 200 ms slices for one byte, then take what is already buffered. Writes
 * and each read slice hold one private lock; a failure or end of stream closes the socket and sets
 * it to null, after which I/O reports the connection as closed.
 */
package app.transport;

import app.guard.CallGuard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import lombok.SneakyThrows;

final public class SocketConnection implements Connection {

    /**
     * Null once closed; volatile so other threads see the close.
     */
    private volatile Socket socket;
    private InputStream input;
    private OutputStream output;
    private final Object lock = new Object();

    /**
     * Rejects an unconnected or closed socket; TCP_NODELAY makes short writes go out at once
     * instead of being held for coalescing.
     */
    @SneakyThrows
    public SocketConnection(final Socket socket_) {
        socket = socket_;
        if (!socket.isConnected())
            throw new IllegalArgumentException("Socket is not connected");
        if (socket.isClosed())
            throw new IllegalArgumentException("Socket is closed");
        socket.setTcpNoDelay(true);
        input = socket.getInputStream();
        output = socket.getOutputStream();
    }

    // accessing to socket - synchronized
    public final void write(final byte[] buffer, final int offset, final int len)
            throws IOException
    {
        CallGuard.check();
        synchronized (lock) {
            if (socket == null)
                throw new ConnectionClosedException("I100", "Connection closed");
            try {
                output.write(buffer, offset, len);
            } catch (IOException e) {
                socket.close();
                socket = null;
                // A peer reset is reported as a closed connection; other IOExceptions are rethrown
                // unchanged.
                if (e.getMessage().equals("Connection reset"))
                    throw new ConnectionClosedException("I100",
                                                        "Connection closed");
                throw e;
            }
        }
    }

    public final int read(final byte[] buffer, int offset, int len,
                          int time_to_wait)
            throws IOException, InterruptedException
    {
        CallGuard.check();
        if (len == 0)
            return 0;
        // Read first byte - polling
        boolean wasOk = false;
        // time_to_wait shrinks only by whole timed-out slices, so 450 ms runs as 200, 200 and 50
        // ms slices before TimedOutException.
        while (time_to_wait > 0) {
            if (Thread.interrupted())
                throw new InterruptedException();
            synchronized (lock) {
                if (socket == null)
                    throw new ConnectionClosedException("I100",
                                                        "Connection closed");
                int  timeout = 200;
                if (time_to_wait <= timeout)
                    timeout = time_to_wait;
                socket.setSoTimeout(timeout);
                try {
                    int c = input.read();
                    // End of stream means the peer closed, so the caller gets
                    // ConnectionClosedException rather than a timeout.
                    if (c < 0) {
                        socket.close();
                        socket = null;
                        throw new ConnectionClosedException("I100",
                                                            "Connection closed");
                    }
                    buffer[offset++] = (byte) c;
                    --len;
                    wasOk = true;
                    break;
                } catch (SocketTimeoutException e) {
                    time_to_wait -= timeout;
                } catch (IOException e) {
                    // close the socket, ignoring errors on closing
                    CallGuard.check();
                    // The lock is already held and Java monitors are reentrant, so this succeeds;
                    // the null check keeps a second close from running.
                    synchronized (lock) {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (Exception e1) {
                            }
                            socket = null;
                        }
                    }
                    if (e.getMessage().equals("Connection reset"))
                        throw new ConnectionClosedException("I100",
                                                            "Connection closed");
                    throw e;
                }
            }
            Thread.yield();
        } // wend
        if (! wasOk)
            throw new TimedOutException("I120", "Timed out");
        if (len == 0)
            return 1;
        // Read what is already available
        synchronized (lock) {
            if (socket == null)
                throw new ConnectionClosedException("I100",
                                                    "Connection closed");
            // With a 1 ms timeout, a read that would have to wait ends with an exception that the
            // catch below turns into returning the single byte already read.
            socket.setSoTimeout(1);
            int count = 1;
            try {
                int c = input.available();
                if (c == 0)
                    return count;
                if (c > len)
                    c = len;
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
     * Sockets have no line-error flags, so there is nothing to report.
     */
    public final void checkErrors() {
    }

    /**
     * Returns a new array of all bytes reported available, or null when closed, empty or on
     * failure; the timeout last set by read stays in force.
     */
    public final byte[] readAvailable() {
        CallGuard.check();
        synchronized (lock) {
            if (socket == null)
                return null;
            try {
                int len = input.available();
                if (len == 0)
                    return null;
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
