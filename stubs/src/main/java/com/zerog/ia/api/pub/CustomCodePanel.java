// Replaces com.zerog.ia.api.pub.CustomCodePanel (the installer host's custom-code API, served by no registry):
// a plain stand-in written from this project's callers, so its installer actions and panels can run.
package com.zerog.ia.api.pub;

import java.awt.Panel;

/**
 * A panel the installer shows as one of its steps: set up with the installer's variables, titled,
 * and asked whether the user may go on.
 */
public abstract class CustomCodePanel extends Panel {
    /** Builds the panel; false means it is not to be shown. */
    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    /** Called when the user goes on; false keeps the user on the panel. */
    public abstract boolean okToContinue();

    public abstract String getTitle();
}
