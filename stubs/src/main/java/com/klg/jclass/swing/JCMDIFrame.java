/*
 * Stand-in for com.klg.jclass.swing.JCMDIFrame of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing;

import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * An internal frame of a JCMDIPane that may bring its own menu bar and tool bar, shown by the
 * pane while the frame is active.
 */
public class JCMDIFrame extends JInternalFrame {

    protected JMenuBar mdiMenuBar;
    protected JToolBar mdiToolBar;

    public JCMDIFrame() {
        this("");
    }

    public JCMDIFrame(String title) {
        super(title, true, true, true, true);
    }

    public JMenuBar getMDIMenuBar() {
        return mdiMenuBar;
    }

    public void setMDIMenuBar(JMenuBar menuBar) {
        mdiMenuBar = menuBar;
    }

    public JToolBar getMDIToolBar() {
        return mdiToolBar;
    }

    public void setMDIToolBar(JToolBar toolBar) {
        mdiToolBar = toolBar;
    }

    /** Takes back the content pane the MDI pane borrowed while the frame was maximized. */
    public void restoreContainer(Container contents) {
        setContentPane(contents);
        revalidate();
    }
}
