package com.ctc.webbean.util.io;

import com.ctc.webbean.util.RequestTimer;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream wrapping a DataInputStream that supports timeouts.
 */
public class TimedInputStream extends InputStream implements Timeable {

    /**
     * Wraps the caller's stream so the DataInput reads such as readLine and readUTF are available;
     * every delegated call is bracketed by startTimer and stopTimer.
     */
    private DataInputStream dataInputStream;
    private RequestTimer timer;
    private int timeout;
    /**
     * Set only by timeout() and never cleared, so once true every later IOException from a wrapped
     * call is reported as a TimeoutException.
     */
    private volatile boolean hasTimedOut;

    /**
     * no-arg constructor.
     */
    private TimedInputStream() {
    }

    /**
     * Constructor.
     * @param inputStream The underlying InputStream
     * @param timeout The timeout. A value of 0 or less disables the timeout.
     */
    public TimedInputStream(InputStream inputStream, int timeout) {
        dataInputStream = new DataInputStream(inputStream);
        hasTimedOut = false;
        this.timeout = timeout;
        // With a timeout of 0 or less the timer stays null, so startTimer, stopTimer and
        // cancelTimer do nothing and the stream acts as a plain DataInputStream.
        if (timeout > 0) {
            timer = new RequestTimer(this, timeout);
            timer.start();
        }
    }

    /**
     * Close the timer and the underlying DataInputStream.
     */
    public void close() throws IOException {
        // After a timeout, close() is entered from timeout() itself, so the close is not timed
        // again.
        try {
            if (hasTimedOut) {
                dataInputStream.close();
            }
            else {
                // Otherwise the close is bracketed by the timer like any other call.
                startTimer();
                dataInputStream.close();
                stopTimer();
            }
        }
        finally {
            // Runs on every path, so the timer is cancelled even when the close fails.
            cancelTimer();
        }
    }

    /**
     * Resets this InputStream.
     */
    public void reset() throws IOException {
        // Every wrapped call follows this pattern: start the timer, delegate, and stop it in
        // finally, so the timer is stopped whether the call returns or throws.
        startTimer();
        try {
            dataInputStream.reset();
        }
        catch (IOException io) {
            // An IOException raised after timeout() closed the stream is reported as a
            // TimeoutException; any other IOException is rethrown unchanged.
            if (hasTimedOut) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Provides capability to mark a specific byte.
     */
    public void mark(int pos) {
        // mark and markSupported throw no checked exception, so there is nothing to translate and
        // no try block is needed.
        startTimer();
        dataInputStream.mark(pos);
        stopTimer();
    }

    /**
     * Determines if marking is supported.
     */
    public boolean markSupported() {
        startTimer();
        boolean rc = dataInputStream.markSupported();
        stopTimer();
        return rc;
    }

    /**
     * Gets the number of bytes available in the stream.
     */
    public int available() throws IOException {
        startTimer();
        try {
            return dataInputStream.available();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads the next byte from the data stream.
     */
    public int read() throws IOException {
        startTimer();
        try {
            return dataInputStream.read();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads the next set of bytes from the data stream.
     * @param bytes the byte array that will be valued from the read.
     * @return the number of bytes actually read.
     */
    public int read(byte[] bytes) throws IOException {
        startTimer();
        try {
            return dataInputStream.read(bytes);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads the next set of bytes from the data stream.
     * @param b the byte array that will be valued from the read.
     * @param off the offset at which to start the read.
     * @param len the number of bytes to read
     * @return the number of bytes actually read.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        startTimer();
        try {
            return dataInputStream.read(b, off, len);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads the next set of bytes from the data stream.
     * @param bytes the byte array that will be valued from the read.
     */
    public void readFully(byte[] bytes) throws IOException {
        startTimer();
        try {
            dataInputStream.readFully(bytes);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads the next set of bytes from the data stream.
     * @param bytes the byte array that will be valued from the read.
     * @param offset the offset, in the byte array, at which to start the read.
     * @param length the number of bytes to read
     */
    public void readFully(byte[] bytes, int offset, int length) throws IOException {
        startTimer();
        try {
            dataInputStream.readFully(bytes, offset, length);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /*
     * Reads a line of text from the data stream.
     */
    public String readLine() throws IOException {
        startTimer();
        try {
            return dataInputStream.readLine();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Skips a specified number of bytes.
     * @param skipVal the number of bytes to skip.
     */
    public int skipBytes(int skipVal) throws IOException {
        startTimer();
        try {
            return dataInputStream.skipBytes(skipVal);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a boolean value from the data stream.
     */
    public boolean readBoolean() throws IOException {
        startTimer();
        try {
            return dataInputStream.readBoolean();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a byte value from the data stream.
     */
    public byte readByte() throws IOException {
        startTimer();
        try {
            return dataInputStream.readByte();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads an unsigned byte value from the data stream
     */
    public int readUnsignedByte() throws IOException {
        startTimer();
        try {
            return dataInputStream.readUnsignedByte();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a short value from the data stream.
     */
    public short readShort() throws IOException {
        startTimer();
        try {
            return dataInputStream.readShort();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a unsigned short value from the data stream.
     */
    public int readUnsignedShort() throws IOException {
        startTimer();
        try {
            return dataInputStream.readUnsignedShort();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a char from the data stream.
     */
    public char readChar() throws IOException {
        startTimer();
        try {
            return dataInputStream.readChar();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads an integer from the data stream.
     */
    public int readInt() throws IOException {
        startTimer();
        try {
            return dataInputStream.readInt();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a long from the data stream.
     */
    public long readLong() throws IOException {
        startTimer();
        try {
            return dataInputStream.readLong();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a UTF String from the data stream.
     */
    public String readUTF() throws IOException {
        startTimer();
        try {
            return dataInputStream.readUTF();
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Reads a UTF String from the given DataInput.
     */
    public String readUTF(DataInput in) throws IOException {
        // Reads from the given DataInput, not from the wrapped stream, yet the timer and the
        // timeout translation still apply.
        startTimer();
        try {
            return DataInputStream.readUTF(in);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Skips a specified number of bytes.
     * @param skipVal the number of bytes to skip.
     */
    public long skip(long skipVal) throws IOException {
        startTimer();
        try {
            return dataInputStream.skip(skipVal);
        }
        catch (IOException io) {
            if (hasTimedOut == true) {
                throw new TimeoutException("timeout has been reached");
            }
            else {
                throw io;
            }
        }
        finally {
            stopTimer();
        }
    }

    /**
     * Signifies that a timeout has occurred on this object.
     */
    public void timeout() {
        // The flag must be set before close(). close() then skips restarting the timer, and a read
        // failing because the stream was closed sees the flag and throws TimeoutException.
        hasTimedOut = true;
        try {
            // Errors from closing are dropped because timeout() declares no exception; a pending
            // read reports the timeout instead.
            this.close();
        }
        catch (IOException io) {
            // do nothing
        }
    }

    /**
     * The null checks here and below cover the case where the constructor was given a timeout of 0
     * or less and created no timer.
     */
    public void startTimer() {
        if (timer != null) {
            timer.startTimer();
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.stopTimer();
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancelTimer();
        }
    }

}
