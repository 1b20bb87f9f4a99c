/*
 * Models a vertical scroll range (minimum, maximum, visible amount, value) and lays it onto a
 * strip of model-space bounds, whose width also sets the height of the square arrow at each end.
 * The range setters all re-run setValue, so the value stays clamped whatever order they are called
 * in. getThumb derives the thumb from the range, and both checkPoint and paint go through it, so
 * hit testing and drawing agree. Listeners are told of changes only through processEvent, which
 * the setters do not call. paint maps its rectangles through an optional Transformer before
 * drawing.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

/**
 * Vertical scroll bar drawn inside a scrolled rectangle item (not a component): arrows at both
 * ends, a track and a thumb, in model coordinates. It is shown only while there is more to scroll
 * than fits. checkPoint tells which part a point hits, with the codes ScrollEventThread steps by:
 * 2 up arrow, 3 down arrow, 4 track above the thumb, 5 track below it, 6 thumb, 7 outside.
 */
public class GraphScrollbar implements Adjustable {
    /**
     * The value comes from AdjustmentEvent.UNIT_DECREMENT (2) and the other codes count on from
     * it. The interactor's repeat test depends on codes 2 to 5 covering exactly the arrows and the
     * track.
     */
    public static final int UP_ARROW = AdjustmentEvent.UNIT_DECREMENT;
    public static final int DOWN_ARROW = 3;
    public static final int TRACK_ABOVE = 4;
    public static final int TRACK_BELOW = 5;
    public static final int THUMB = 6;
    public static final int OUTSIDE = 7;

    /**
     * In model coordinates. Its width is also the height of each arrow button.
     */
    public Rectangle myBounds = new Rectangle();
    public int myMinimum = 0;
    public int myMaximum = 0;
    public int myVisibleAmount = 0;
    public int myValue = 0;
    public int myUnitIncrement = 1;
    /**
     * setVisibleAmount overwrites this, so a value given through setBlockIncrement lasts only
     * until the next visible-amount change.
     */
    public int myBlockIncrement = 1;
    public Vector myListeners = new Vector();

    public int getOrientation() {
        return VERTICAL;
    }

    public void reshape(int x, int y, int width, int height) {
        myBounds.setBounds(x, y, width, height);
    }

    public Rectangle getBounds() {
        // Returns a copy, so callers such as paint can transform it without moving the bar.
        return new Rectangle(myBounds);
    }

    /**
     * Shown only when the items do not all fit.
     */
    public boolean isVisible() {
        // Example: with minimum 0 and maximum 100, a visible amount of 100 hides the bar and 99
        // shows it.
        return myMaximum - myMinimum > myVisibleAmount;
    }

    public int getMinimum() {
        return myMinimum;
    }

    public void setMinimum(int min) {
        myMinimum = min;
        setValue(myValue);
    }

    public int getMaximum() {
        return myMaximum;
    }

    public void setMaximum(int max) {
        myMaximum = max;
        setValue(myValue);
    }

    public int getVisibleAmount() {
        return myVisibleAmount;
    }

    public void setVisibleAmount(int amount) {
        myVisibleAmount = amount;
        // A track click pages by one visible amount, never by less than 1.
        myBlockIncrement = Math.max(1, amount);
        setValue(myValue);
    }

    public int getValue() {
        return myValue;
    }

    /**
     * Keeps the value between the minimum and the maximum less the visible amount.
     */
    public void setValue(int value) {
        // When the visible amount is larger than the range, max falls back to the minimum and the
        // value pins there. Example: with min 0, max 100 and visible 30, a value of 90 becomes 70
        // and -5 becomes 0.
        int max = Math.max(myMinimum, myMaximum - myVisibleAmount);
        myValue = Math.max(myMinimum, Math.min(value, max));
    }

    public int getUnitIncrement() {
        return myUnitIncrement;
    }

    public void setUnitIncrement(int u) {
        myUnitIncrement = u;
    }

    public int getBlockIncrement() {
        return myBlockIncrement;
    }

    public void setBlockIncrement(int b) {
        myBlockIncrement = b;
    }

    public void addAdjustmentListener(AdjustmentListener l) {
        // A listener that is already registered is not added again, so it gets each event once.
        if (!myListeners.contains(l)) myListeners.addElement(l);
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
        myListeners.removeElement(l);
    }

    /**
     * Hands the event to every listener.
     */
    public void processEvent(AdjustmentEvent e) {
        // Listeners are called in the order they were added.
        for (int i = 0; i < myListeners.size(); i++) {
            ((AdjustmentListener) myListeners.elementAt(i)).adjustmentValueChanged(e);
        }
    }

    /**
     * The thumb's place in the track (model coordinates).
     */
    public Rectangle getThumb() {
        int arrow = myBounds.width;
        // The space between the two arrows, never negative.
        int track = Math.max(0, myBounds.height - 2 * arrow);
        // Floored at 1 so an empty range cannot divide by zero.
        int range = Math.max(1, myMaximum - myMinimum);
        // The thumb takes the visible share of the track, but is never shorter than half an arrow.
        // Example: width 10 and height 120 give a track of 100; with range 200 and visible 50, h
        // is 25.
        int h = Math.max(arrow / 2, track * myVisibleAmount / range);
        // The value's position in its travel scales the free track. In the example above, value 75
        // gives 75 * 75 / 150 = 37, so y is bounds.y + 10 + 37.
        int y = myBounds.y + arrow + (track - h) * (myValue - myMinimum) / Math.max(1, range - myVisibleAmount);
        // Capping at the track keeps the half-arrow minimum from pushing the thumb past a very
        // short track.
        return new Rectangle(myBounds.x, y, myBounds.width, Math.min(h, track));
    }

    public int checkPoint(int x, int y) {
        // A hidden bar claims no points, so presses fall through to whatever lies beneath it.
        if (!isVisible() || !myBounds.contains(x, y)) return OUTSIDE;
        int arrow = myBounds.width;
        // The up arrow is tested first, so it wins on a bar shorter than two arrows.
        if (y < myBounds.y + arrow) return UP_ARROW;
        if (y >= myBounds.y + myBounds.height - arrow) return DOWN_ARROW;
        // Between the arrows, the thumb splits the track into the parts above it and below it.
        Rectangle thumb = getThumb();
        if (y < thumb.y) return TRACK_ABOVE;
        if (y >= thumb.y + thumb.height) return TRACK_BELOW;
        return THUMB;
    }

    public void paint(Graphics g, Transformer t) {
        if (!isVisible()) return;
        // getBounds and getThumb both return new rectangles, so transforming them leaves the bar's
        // own state alone.
        Rectangle r = getBounds();
        Rectangle thumb = getThumb();
        // The arrow squares are built in model units, then transformed along with the rest.
        int arrow = r.width;
        Rectangle up = new Rectangle(r.x, r.y, r.width, arrow);
        Rectangle down = new Rectangle(r.x, r.y + r.height - arrow, r.width, arrow);
        if (t != null) {
            t.apply(r);
            t.apply(thumb);
            t.apply(up);
            t.apply(down);
        }
        g.setColor(Color.lightGray);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.gray);
        // Inset by one pixel on each side so the outline drawn next stays visible.
        g.fillRect(thumb.x + 1, thumb.y, thumb.width - 2, thumb.height);
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);
        int cx = up.x + up.width / 2;
        // The up triangle has its tip at the top centre and its base 2 pixels above the bottom.
        // The down triangle on the next line mirrors it.
        g.fillPolygon(new int[] {cx, up.x + 2, up.x + up.width - 2}, new int[] {up.y + 2, up.y + up.height - 2, up.y + up.height - 2}, 3);
        g.fillPolygon(new int[] {cx, down.x + 2, down.x + down.width - 2}, new int[] {down.y + down.height - 2, down.y + 2, down.y + 2}, 3);
    }
}
