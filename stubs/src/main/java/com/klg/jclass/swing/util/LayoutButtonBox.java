/*
 * Stand-in for com.klg.jclass.swing.util.LayoutButtonBox of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing.util;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * The restore, minimize and close buttons a JCMDIPane puts into the menu bar while a frame is
 * maximized (control types 1, 2 and 3).
 */
public class LayoutButtonBox extends JPanel {

    protected LayoutButton restore = new LayoutButton(LayoutButton.MINIMIZE);
    protected LayoutButton iconify = new LayoutButton(LayoutButton.ICONIFY);
    protected LayoutButton close = new LayoutButton(LayoutButton.CLOSE);

    public LayoutButtonBox(ActionListener listener) {
        super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        setOpaque(false);
        add(restore);
        add(iconify);
        add(close);
        restore.addActionListener(listener);
        iconify.addActionListener(listener);
        close.addActionListener(listener);
    }

    /** Enables the buttons that the maximized frame allows. */
    public void setMaximizedFrame(JInternalFrame f) {
        iconify.setEnabled(f != null && f.isIconifiable());
        close.setEnabled(f != null && f.isClosable());
        restore.setEnabled(f != null);
    }
}
