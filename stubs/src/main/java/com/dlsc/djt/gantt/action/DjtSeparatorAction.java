/*
 * Stand-in for com.dlsc.djt.gantt.action.DjtSeparatorAction of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt.action;

import java.awt.event.ActionEvent;

/**
 * Stands for a separator in a list of actions: tool bars and menus put a separator where it is.
 */
public class DjtSeparatorAction extends DjtAbstractAction {

    public DjtSeparatorAction() {
        super("-");
        super.setEnabled(false);
    }

    /** A separator does nothing when performed. */
    public void actionPerformed(ActionEvent e) {
    }
}
