package com.ctc.webbean.util.io;

/**
 * An interface that defines the Timeable operations.
 *
 */
public interface Timeable {

    /**
     * Performs the timeout operation.
     */
    public void timeout();

    /**
     * Starts the underlying timer.
     */
    public void startTimer();

    /**
     * Stops the underlying timer.
     */
    public void stopTimer();

    /**
     * Cancels/closes the underlying timer.
     */
    public void cancelTimer();

}
