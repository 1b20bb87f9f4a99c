package com.cyrenia.openapi.util.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener that calls <code>invokePopup</code> when a mouse event is the popup
 * trigger of the platform (on press or on release, as the platform has it).
 */
public abstract class PopupTriggerHandler extends MouseAdapter {

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            invokePopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            invokePopup(e);
        }
    }

    /**
     * Shows the popup menu for the event.
     * @param e the mouse event
     */
    public abstract void invokePopup(MouseEvent e);
}
