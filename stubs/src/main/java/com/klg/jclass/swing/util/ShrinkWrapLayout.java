/*
 * Stand-in for com.klg.jclass.swing.util.ShrinkWrapLayout of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Gives every child the container's whole inside area; the container's size is that of its
 * largest child.
 */
public class ShrinkWrapLayout implements LayoutManager, java.io.Serializable {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = preferred ? parent.getComponent(i).getPreferredSize()
                                    : parent.getComponent(i).getMinimumSize();
            w = Math.max(w, d.width);
            h = Math.max(h, d.height);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            parent.getComponent(i).setBounds(in.left, in.top,
                parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
        }
    }
}
