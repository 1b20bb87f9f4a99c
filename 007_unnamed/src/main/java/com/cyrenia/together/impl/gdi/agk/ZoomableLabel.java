package com.cyrenia.together.impl.gdi.agk;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Text label whose font follows the zoom of the view. The measured text size (label width and
 * height) is kept apart from the item's bounds; the text is placed in the bounds by the alignment.
 */
public class ZoomableLabel extends LabelItem {
    public boolean isEditableAttr = true;
    public int myLabelWidth = 0;
    public int myLabelHeight = 0;

    public ZoomableLabel() {
        this(null, "");
    }

    public ZoomableLabel(Point location, String text) {
        this(location, text, LEFT, true);
    }

    public ZoomableLabel(Point location, String text, int alignment, boolean editable) {
        myLabel = (text == null) ? "" : text;
        myAlignment = alignment;
        isEditableAttr = editable;
        if (location != null) {
            myBounds.setLocation(location);
        }
        invalidateRectangle();
    }

    public boolean isEditable() {
        return isEditableAttr;
    }

    public void setLabel(String label) {
        super.setLabel(label);
        invalidateRectangle();
    }

    /**
     * Changes the text without measuring it again (used while painting line by line).
     */
    public void setLabelWithoutValidate(String label) {
        super.setLabel(label);
    }

    public void setFont(java.awt.Font f) {
        super.setFont(f);
        invalidateRectangle();
    }

    /**
     * The label's font at another point size (for zoomed painting and editing).
     */
    public Font getFont(int size) {
        Font f = getFont();
        return ResourceFactory.getFont(f.getName(), f.getStyle(), size);
    }

    public int calcLabelWidth(FontMetrics fm) {
        if (fm == null) return 0;
        String label = getLabel();
        return (label == null) ? 0 : fm.charsWidth(label.toCharArray(), 0, label.length());
    }

    public int calcLabelHeight(FontMetrics fm) {
        return (fm == null) ? 0 : fm.getHeight();
    }

    public FontMetrics getFontMetrics() {
        return Toolkit.getDefaultToolkit().getFontMetrics(getFont());
    }

    public int getDefaultLabelWidth() {
        return calcLabelWidth(getFontMetrics());
    }

    public int getDefaultLabelHeight() {
        return calcLabelHeight(getFontMetrics());
    }

    public int getLabelWidth() {
        return myLabelWidth;
    }

    public void setLabelWidth(int width) {
        myLabelWidth = width;
    }

    public int getLabelHeight() {
        return myLabelHeight;
    }

    public void setLabelHeight(int height) {
        myLabelHeight = height;
    }

    /**
     * Measures the text again; a label that adjusts its size takes the text's size.
     */
    public void invalidateRectangle() {
        myLabelWidth = getDefaultLabelWidth();
        myLabelHeight = getDefaultLabelHeight();
        if (isToAdjustAttr) {
            resize(myLabelWidth, myLabelHeight);
        }
    }

    /**
     * Without an explicit or layout preferred size, the preferred size is the text's.
     */
    public int getPreferredWidth() {
        int w = super.getPreferredWidth();
        return (w != -1) ? w : getDefaultLabelWidth();
    }

    public int getPreferredHeight() {
        int h = super.getPreferredHeight();
        return (h != -1) ? h : getDefaultLabelHeight();
    }

    /**
     * Offset of the text from the left side of the bounds, by the alignment.
     */
    public int getXShift() {
        int free = w() - myLabelWidth;
        if (free <= 0) return 0;
        if (myAlignment == CENTER) return free / 2;
        if (myAlignment == RIGHT) return free;
        return 0;
    }

    /**
     * The box the text takes, in view coordinates when a transformer is given.
     */
    public void labelBox(Rectangle r, Transformer t) {
        r.setBounds(x() + getXShift(), y(), myLabelWidth, myLabelHeight);
        if (t != null) t.apply(r);
    }

    public void paint(Graphics g, Transformer t) {
        paint(g, t, x(), y(), getLabelHeight());
    }

    /**
     * Draws the text in a line of the given height whose top left corner is (x, y) in model
     * coordinates, with the font scaled by the zoom.
     */
    public void paint(Graphics g, Transformer t, int x, int y, int labelHeight) {
        String label = getLabel();
        Font font = getFont();
        Rectangle r = new Rectangle(x + getXShift(), y, myLabelWidth, labelHeight);
        if (t != null) {
            t.apply(r);
            int size = Math.round(font.getSize() * t.getYZoom());
            if (size < 1) return;
            if (size != font.getSize()) font = getFont(size);
        }
        g.setFont(font);
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics(font);
        int baseline = r.y + fm.getAscent();
        drawString(g, label, r.x, baseline, t);
        if (isUnderlined() && label != null && label.length() > 0) {
            g.drawLine(r.x, baseline + 1, r.x + fm.stringWidth(label), baseline + 1);
        }
    }

    public void drawString(Graphics g, String str, int x, int y, Transformer t) {
        if (str != null && str.length() > 0) {
            g.drawString(str, x, y);
        }
    }
}
