/*
 * Stand-in for com.dlsc.djt.DjtExpandableFrame of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * A DJT window whose content is made of regions (top, center, bottom, left, right); setting a
 * region replaces what it held.
 */
public class DjtExpandableFrame extends DjtFrame {

    public DjtExpandableFrame() {
        super();
        getContentPane().setLayout(new BorderLayout());
    }

    public DjtExpandableFrame(String title) {
        super(title);
        getContentPane().setLayout(new BorderLayout());
    }

    protected void setRegion(String region, Component c) {
        Container content = getContentPane();
        Component old = ((BorderLayout) content.getLayout()).getLayoutComponent(region);
        if (old != null) {
            content.remove(old);
        }
        if (c != null) {
            content.add(c, region);
        }
        content.validate();
        content.repaint();
    }

    public void setTop(Component c) {
        setRegion(BorderLayout.NORTH, c);
    }

    public void setCenter(Component c) {
        setRegion(BorderLayout.CENTER, c);
    }

    public void setBottom(Component c) {
        setRegion(BorderLayout.SOUTH, c);
    }

    public void setLeft(Component c) {
        setRegion(BorderLayout.WEST, c);
    }

    public void setRight(Component c) {
        setRegion(BorderLayout.EAST, c);
    }
}
