/*
 * Stand-in for com.dlsc.djt.DjtFrame of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * A top-level window of the DJT components.
 */
public class DjtFrame extends JFrame {

    public DjtFrame() {
        super();
    }

    public DjtFrame(String title) {
        super(title);
    }

    /** Moves the window to the middle of the screen. */
    public void center() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }
}
