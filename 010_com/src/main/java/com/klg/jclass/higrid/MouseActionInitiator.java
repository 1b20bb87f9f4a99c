package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public class MouseActionInitiator implements ActionInitiator, Serializable {

    static final long serialVersionUID = 2452909788192167913L;

    /**
     * Both masks are tested against MouseEvent.getModifiers(), which combines button and key bits.
     * -1 means any.
     */
    public int button_mask;
    public int modifier;

    public static final int ANY_BUTTON_MASK = -1;

    public MouseActionInitiator(int button_mask, int modifier) {
        this.button_mask = button_mask;
        this.modifier = modifier;
    }

    public boolean isMatch(AWTEvent e) {
        if (!(e instanceof MouseEvent)) {
            return false;
        }
        MouseEvent mouseEvent = (MouseEvent) e;

        // Is at least one of the buttons in the mask pressed?
        if (button_mask == ANY_BUTTON_MASK || (mouseEvent.getModifiers() & button_mask) != 0) {
            // Does the modifier match?
            if (modifier == ANY_BUTTON_MASK || (mouseEvent.getModifiers() & modifier) != 0) {
                return true;
            }
            // In the case where there are no modifiers, (modifier == 0)
            // an equality check is needed because every bitmask contains 0.
            if (modifier == 0 && mouseEvent.getModifiers() == button_mask) {
                // For example, with button_mask 16 (BUTTON1_MASK) and modifier 0, a plain press
                // gives 16 and matches, while Shift plus button 1 gives 17 and does not.
                return true;
            }
        }
        return false;
    }
}
