package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * This class defines a keyStroke.
 */
public class KeyActionInitiator
    implements ActionInitiator, Serializable {

    static final long serialVersionUID = -8443878208369210093L;

    public int keycode;
    public int modifier;

    //
    // Constructor
    //

    /**
     * Construct a KeyActionInitiator for use with a controller CellAction.
     * @param keycode	The key value (in java.awt.event.KeyEvent)
     * @param modifier	The modifier value (one from java.awt.event.InputEvent, or 0 for no modifier)
     */
    public KeyActionInitiator(int keycode, int modifier) {
        this.keycode = keycode;
        this.modifier = modifier;
    }

    //
    // Methods
    //

    /**
     * Test if the given event is an instance of this key action.
     * @param e	The event
     * @return	true if the given event is an instance of this key action, false otherwise.
     */
    public boolean isMatch(AWTEvent e) {
        if (! (e instanceof KeyEvent)) {
            return false;
        }
        KeyEvent ke = (KeyEvent) e;
        // A modifier of -1 matches the key whatever modifiers are held.
        if (modifier == -1) {
            return keycode == ke.getKeyCode();
        }

        // Otherwise the modifiers must match exactly, so Ctrl+Shift+X does not match a Ctrl+X
        // initiator.
        return ( (keycode == ke.getKeyCode()) && (modifier == ke.getModifiers()));
    }

}
