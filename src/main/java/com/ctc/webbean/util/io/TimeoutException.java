/*
 * IOException subtype that TimedInputStream throws when an operation fails after its timer has
 * fired.
 */
package com.ctc.webbean.util.io;

import java.io.IOException;

/**
 * A Timeout exception.
 *
 */
public class TimeoutException extends IOException {

    /**
     * no-arg constructor
     */
    public TimeoutException() {
        super();
    }

    public TimeoutException(String msg) {
        super(msg);
    }

}
