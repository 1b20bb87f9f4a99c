package com.cyrenia.openapi.util;

/**
 * Thrown by a listener to reject a dispatched event.
 */
public class VetoException extends Exception {
    public VetoException() {
    }

    public VetoException(String vetoMessage) {
        super(vetoMessage);
    }
}
