package com.cyrenia.openapi.ide.message;

/**
 * The kinds of messages shown in the message pane. The kind is passed as an
 * <code>int</code> to the <code>printMessage</code> methods.
 */
public interface IdeMessageType {

    /** An informational message. */
    int INFO = 1;

    /** A warning. */
    int WARNING = 2;

    /** An error. */
    int ERROR = 3;
}
