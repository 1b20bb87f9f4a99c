/*
 * Stand-in for com.klg.jclass.swing.JCMDIWindowMenu of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing;

/**
 * The "Window" menu of a JCMDIPane's menu bar, which the pane fills with its layout actions and
 * one item per frame.
 */
public class JCMDIWindowMenu extends javax.swing.JMenu {

    public JCMDIWindowMenu() {
        super("Window");
        setMnemonic('W');
    }
}
