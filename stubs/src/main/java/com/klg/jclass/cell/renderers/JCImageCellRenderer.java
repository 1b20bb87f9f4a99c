/*
 * Stand-in for com.klg.jclass.cell.renderers.JCImageCellRenderer of the JClass library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Draws an Image (or an ImageIcon's image) aligned in the cell.
 */
public class JCImageCellRenderer implements JCLightCellRenderer, ImageObserver {

    public void draw(Graphics gc, JCCellInfo cellInfo, Object value, boolean selected) {
        draw(gc, cellInfo, toImage(value), selected, null);
    }

    /**
     * Draws the image over the given component's background, or the cell's (selected) background
     * when no component is given.
     */
    public void draw(Graphics gc, JCCellInfo cellInfo, Image image, boolean selected, Component component) {
        if (image == null) {
            return;
        }
        Color bg = component != null ? component.getBackground()
            : selected ? cellInfo.getSelectedBackground() : cellInfo.getBackground();
        Point p = getAlignmentOffset(cellInfo, image);
        gc.drawImage(image, p.x, p.y, bg, this);
    }

    /** Where the image's top left corner goes in the cell, following the cell's alignment. */
    public Point getAlignmentOffset(JCCellInfo cellInfo, Image image) {
        return Utilities.alignedOrigin(cellInfo, image.getWidth(this), image.getHeight(this));
    }

    public Dimension getPreferredSize(Graphics gc, JCCellInfo cellInfo, Object value) {
        Image image = toImage(value);
        if (image == null) {
            return new Dimension(0, 0);
        }
        return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
    }

    protected Image toImage(Object value) {
        if (value instanceof Image) {
            return (Image) value;
        }
        if (value instanceof ImageIcon) {
            return ((ImageIcon) value).getImage();
        }
        return null;
    }

    /** Keeps receiving updates until the image is complete or failed. */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        return (infoflags & (ALLBITS | ABORT | ERROR)) == 0;
    }
}
