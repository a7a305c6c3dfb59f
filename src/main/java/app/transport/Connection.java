package app.transport;

import java.io.IOException;

/** A connection that exchanges bytes with a peer, over a socket or a serial port. */
public interface Connection {

    /** Send bytes to the peer.
     * @param buffer The bytes to send.
     * @param offset Where they start in the buffer.
     * @param len How many to send.
     */
    void write(byte[] buffer, int offset, int len) throws IOException;

    /** Read bytes from the peer, waiting for the first one.
     * @param buffer Where to put them.
     * @param offset Where they start in the buffer.
     * @param len How many to read at most.
     * @param time_to_wait How long to wait for the first byte, in milliseconds.
     * @return How many bytes were read.
     */
    int read(byte[] buffer, int offset, int len, int time_to_wait)
            throws IOException, InterruptedException;

    /** Report an error that the line has signalled since the last read. */
    void checkErrors() throws IOException;

    /** The bytes that have arrived and not been read, without waiting.
     * @return The bytes, or null if there are none.
     */
    byte[] readAvailable();
}
