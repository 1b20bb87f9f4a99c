/*
 * Stand-in for com.klg.jclass.util.swing.JCGridLayout of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A grid of rows and columns (0 rows: as many as needed) whose columns are as wide as their widest
 * component and rows as high as their highest, unlike GridLayout's equal cells. Extra width goes
 * to the last column.
 */
public class JCGridLayout implements LayoutManager, java.io.Serializable {

    protected int rows;
    protected int cols;
    protected int hgap;
    protected int vgap;

    public JCGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    public JCGridLayout(int rows, int cols, int hgap, int vgap) {
        this.rows = rows;
        this.cols = Math.max(1, cols);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    protected int[][] sizes(Container parent, boolean preferred) {
        int n = parent.getComponentCount();
        int nrows = rows > 0 ? Math.max(rows, (n + cols - 1) / cols) : (n + cols - 1) / cols;
        int[] widths = new int[cols];
        int[] heights = new int[nrows];
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            widths[i % cols] = Math.max(widths[i % cols], d.width);
            heights[i / cols] = Math.max(heights[i / cols], d.height);
        }
        return new int[][] {widths, heights};
    }

    protected Dimension layoutSize(Container parent, boolean preferred) {
        int[][] s = sizes(parent, preferred);
        Insets in = parent.getInsets();
        int w = in.left + in.right + Math.max(0, s[0].length - 1) * hgap;
        int h = in.top + in.bottom + Math.max(0, s[1].length - 1) * vgap;
        for (int i = 0; i < s[0].length; i++) {
            w += s[0][i];
        }
        for (int i = 0; i < s[1].length; i++) {
            h += s[1][i];
        }
        return new Dimension(w, h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent) {
        int[][] s = sizes(parent, true);
        int[] widths = s[0];
        int[] heights = s[1];
        Insets in = parent.getInsets();
        int extra = parent.getWidth() - preferredLayoutSize(parent).width;
        if (extra > 0) {
            widths[widths.length - 1] += extra;
        }
        int n = parent.getComponentCount();
        int y = in.top;
        for (int r = 0, i = 0; r < heights.length; r++) {
            int x = in.left;
            for (int c = 0; c < widths.length; c++, i++) {
                if (i < n) {
                    parent.getComponent(i).setBounds(x, y, widths[c], heights[r]);
                }
                x += widths[c] + hgap;
            }
            y += heights[r] + vgap;
        }
    }
}
