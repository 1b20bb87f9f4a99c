/*
 * Wraps a programmatic click of a Swing button as a Runnable; whether the button is enabled is
 * checked when run, not when built.
 */
package unnamed;

import javax.swing.AbstractButton;

/**
 * Clicks the button if it is enabled.
 */
public final class ButtonClickRunnable implements Runnable {

    public final AbstractButton button;

    public ButtonClickRunnable(AbstractButton button) {
        this.button = button;
    }

    public void run() {
        if(button.isEnabled()) {
            button.doClick();
        }
    }
}
