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
     * Prints a message with the link (e.g. an editor URL of a source place) it opens.
     * @param kind the message kind, see {@link IdeMessageType}
     * @param message the message text
     * @param detailed the link the message opens, or null
     * @param position the anchor (help topic), or null
     */
    void printMessage(int kind, String message, String detailed, String position);
}
