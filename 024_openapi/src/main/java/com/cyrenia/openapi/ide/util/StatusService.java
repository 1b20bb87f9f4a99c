package com.cyrenia.openapi.ide.util;

import java.awt.Component;

/**
 * A service (looked up by its class) that shows a line of status text, e.g. at the
 * bottom of the inspector. Message types: 1 plain, 2 warning, 3 error.
 */
public interface StatusService {

    /**
     * Shows a plain text; null clears the line.
     * @param text the text
     */
    void setText(String text);

    /**
     * Shows a text of a message type; null clears the line.
     * @param text the text
     * @param messageType the message type
     */
    void setText(String text, int messageType);

    /**
     * Returns the component that shows the status.
     * @return the component
     */
    Component getComponent();
}
