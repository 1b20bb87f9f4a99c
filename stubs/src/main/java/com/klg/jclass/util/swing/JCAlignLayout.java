/*
 * Stand-in for com.klg.jclass.util.swing.JCAlignLayout of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

/**
 * Lines up labels and their fields: a JCGridLayout (2 columns unless given) in which each
 * component keeps its preferred width unless setResizeWidth lets it fill its column, and is
 * centred vertically in its row.
 */
public class JCAlignLayout extends JCGridLayout {

    protected Hashtable resizeWidth = new Hashtable();

    public JCAlignLayout() {
        this(2, 5, 5);
    }

    public JCAlignLayout(int cols, int hgap, int vgap) {
        super(0, cols, hgap, vgap);
    }

    /** Whether the component is stretched to the width of its column. */
    public void setResizeWidth(Component c, boolean resize) {
        if (resize) {
            resizeWidth.put(c, Boolean.TRUE);
        } else {
            resizeWidth.remove(c);
        }
    }

    public boolean getResizeWidth(Component c) {
        return resizeWidth.get(c) != null;
    }

    public void removeLayoutComponent(Component comp) {
        resizeWidth.remove(comp);
    }

    public void layoutContainer(Container parent) {
        super.layoutContainer(parent);
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            java.awt.Rectangle cell = c.getBounds();
            java.awt.Dimension d = c.getPreferredSize();
            int w = getResizeWidth(c) ? cell.width : Math.min(cell.width, d.width);
            int h = Math.min(cell.height, d.height);
            c.setBounds(cell.x, cell.y + (cell.height - h) / 2, w, h);
        }
    }
}
