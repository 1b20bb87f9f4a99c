/*
 * Stand-in for com.klg.jclass.util.swing.JCBrace of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/**
 * Invisible spacers that keep components apart in a layout.
 */
public class JCBrace {

    /** A spacer of the given height that takes no width. */
    public static Component createVerticalBrace(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /** A spacer of the given width that takes no height. */
    public static Component createHorizontalBrace(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }
}
