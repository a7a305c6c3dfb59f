/*
 * Tests SocketConnection over a real TCP pair on the loopback address: before each test a server
 * socket on a free port accepts the client socket that the connection wraps, and the accepted peer
 * socket plays the far end. The tests cover offsets in write and read, timeouts, a closed peer and
 * a read on the event dispatch thread.
 */
package app.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SocketConnectionTest {

    private ServerSocket server;
    private Socket client;
    private Socket peer;
    private SocketConnection connection;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of one is enough for the single
        // client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        // The client has already connected and waits in the backlog, so accept returns at once.
        peer = server.accept();
        connection = new SocketConnection(client);
    }

    @After
    public void close() throws Exception {
        // All three sockets are closed after every test, so each test starts on a fresh pair.
        client.close();
        peer.close();
        server.close();
    }

    @Test
    public void writeSendsTheBytesAtTheOffsetAndReadReturnsThePeersBytes() throws Exception {
        // Offset 1 and length 3 must send 1, 2, 3 and skip the 9; readFully on the peer waits for
        // exactly those three bytes.
        connection.write(new byte[] {9, 1, 2, 3}, 1, 3);
        final byte[] sent = new byte[3];
        new DataInputStream(peer.getInputStream()).readFully(sent);
        assertArrayEquals(new byte[] {1, 2, 3}, sent);

        peer.getOutputStream().write(new byte[] {4, 5});
        final byte[] buffer = new byte[4];
        // Up to 3 bytes go in at offset 1, but only 2 arrived, so read must return 2 and leave
        // buffer[0] and buffer[3] at zero.
        assertEquals(2, connection.read(buffer, 1, 3, 1000));
        assertArrayEquals(new byte[] {0, 4, 5, 0}, buffer);
    }

    @Test
    public void readTimesOutWhenNothingArrives() {
        assertThrows(TimedOutException.class, () -> connection.read(new byte[1], 0, 1, 300));
    }

    @Test
    public void readAfterThePeerClosedSaysSo() throws Exception {
        // Once the peer has closed, both read and write are expected to fail with
        // ConnectionClosedException, not with a timeout.
        peer.close();
        assertThrows(ConnectionClosedException.class, () -> connection.read(new byte[1], 0, 1, 1000));
        assertThrows(ConnectionClosedException.class, () -> connection.write(new byte[1], 0, 1));
    }

    @Test
    public void readOnTheEventDispatchThreadIsRefused() throws Exception {
        final AtomicReference<Exception> refused = new AtomicReference<Exception>();
        // The exception is caught inside the task and kept, because invokeAndWait would otherwise
        // wrap it in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                connection.read(new byte[1], 0, 1, 100);
            } catch (Exception e) {
                refused.set(e);
            }
        });
        // If read had returned normally the reference stays null, instanceof is false and the test
        // fails.
        assertTrue(refused.get() instanceof IllegalStateException);
    }
}
