package com.cyrenia.openapi.ide.message;

/**
 * A place messages can be printed to, e.g. a page of the message pane.
 */
public interface IdeMessageView extends IdeMessageType {

    /**
     * Prints a message.
     * @param kind the message kind, see {@link IdeMessageType}
     * @param message the message text
     */
    void printMessage(int kind, String message);

    /**
     * Prints a message with details and the source position it refers to.
     * @param kind the message kind, see {@link IdeMessageType}
     * @param message the message text
     * @param detailed the detailed text, or null
     * @param position the position (e.g. a URL of a source place), or null
     */
    void printMessage(int kind, String message, String detailed, String position);
}
