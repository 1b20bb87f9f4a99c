/*
 * Shows a clickable 3x3 grid for picking a horizontal and vertical alignment, each stored as -1, 0
 * or 1. mouseReleased maps the click point to a grid cell, writes alignH and alignV, repaints, and
 * then notifies the ItemListeners. paint reads the same two fields to fill the selected cell gray.
 * Both methods compute cell sizes the same way, so a click always maps to the cell drawn under it.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class DTDAlignmentCtrl extends JComponent implements MouseListener, ItemSelectable {
    public int alignV; // -1 top, 0 center, 1 bottom
    public int alignH; // -1 left, 0 center, 1 right
    public DTDAlignmentCtrl() {
        super();
        addMouseListener(this);
    }

    public void addItemListener(ItemListener e){
        listenerList.add(ItemListener.class, e);
    }

    protected void fireItemStateChanged(){
        Object[] theListeners = listenerList.getListenerList();
        ItemEvent theItemEvent  = null;

        // The listener list stores (class, listener) pairs, so it is walked backwards two entries
        // at a time, and only pairs whose class is ItemListener are notified.
        for (int i = theListeners.length-2; i >= 0; i -=2 ) {
            if (theListeners[i] == ItemListener.class) {
                // The event is created only once an ItemListener is found and is then shared by
                // all of them; its state is always SELECTED.
                if (theItemEvent == null)
                    theItemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
                ((ItemListener)theListeners[i+1]).itemStateChanged(theItemEvent);
            }
        }
    }

    public Dimension getMinimumSize() {
        // Three cells of the smallest clamped size (8 by 6), plus one pixel for the closing right
        // and bottom grid lines.
        return new Dimension(8*3+1, 6*3+1);
    }

    public Dimension getPreferredSize() {
        return new Dimension(16*3+1, 12*3+1);
    }

    public synchronized Object[] getSelectedObjects(){
        return null;
    }

    public void mouseClicked(MouseEvent mouseEvent) {}

    public void mouseEntered(MouseEvent mouseEvent) {}

    public void mouseExited(MouseEvent mouseEvent) {}

    public void mousePressed(MouseEvent mouseEvent) {}

    public void mouseReleased(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        Dimension sz = getSize();
        // compute the bounding rects
        int icx = (sz.width -1) / 3;
        // Must match the clamping in paint: a 49x37 control gives cells 16 wide and 12 high.
        if (icx < 8) icx = 8;
        if (icx > 20) icx = 20;
        int icy = (sz.height - 1) / 3;
        if (icy < 6) icy = 6;

        // compute the clicked cell
        x /= icx;
        y /= icy;
        // For a click at (40, 5) that becomes cell (2, 0), which means alignH 1 and alignV -1
        // (right, top); points past the third column or row are ignored.
        if (x < 0 || x >= 3 || y < 0 || y >= 3)
            return;
        this.alignH = x - 1;
        this.alignV = y - 1;
        repaint();
        // fire event
        fireItemStateChanged();
    }

    public void paint(Graphics g) {
        Dimension sz = getSize();
        // compute the bounding rects
        int icx = (sz.width -1) / 3;
        if (icx < 8) icx = 8;
        if (icx > 20) icx = 20;
        int icy = (sz.height - 1) / 3;
        if (icy < 6) icy = 6;

        // draw cell margins
        g.setColor(Color.black);
        for (int cnt = 0; cnt < 3; cnt++) {
            // The loop draws the lines at index 0 to 2; the lines below close the grid's right and
            // bottom edges.
            g.drawLine(0, cnt * icy, 3 * icx, cnt * icy);
            g.drawLine(cnt * icx, 0, cnt * icx, 3 * icy);
        }
        g.drawLine(0, 3 * icy, 3 * icx, 3 * icy);
        g.drawLine(3 * icx, 0, 3 * icx, 3 * icy);

        // paint the selection
        // invert the cell based on alignH, alignV
        int src_x = 1 + alignH;
        int src_y = 1 + alignV;
        // cnt / 3 gives the column and cnt % 3 the row; each fill is inset by one pixel so the
        // grid lines stay visible.
        for (int cnt = 0; cnt < 9; cnt++) {
            int x = cnt / 3;
            int y = cnt % 3;
            if (x == src_x && y == src_y)
                g.setColor(Color.gray);
            else
                g.setColor(Color.white);
            x *= icx;
            y *= icy;
            // draw rect
            g.fillRect(x + 1, y + 1, icx - 1, icy - 1);
        }
    }

    public void removeItemListener(ItemListener e){
        listenerList.remove(ItemListener.class, e);
    }

}
