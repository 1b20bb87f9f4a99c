/*
 * Created on a press inside a scroll bar: it maps the press to model coordinates, finds which part
 * was hit, and makes the first step at once. For arrow and track presses it starts a
 * ScrollEventThread to do the repeats. Every step goes through setValue, fires an AdjustmentEvent
 * to the bar's listeners and repaints through the manager. Drags move the value only when the
 * press hit the thumb, measured from the press point and the starting value. Release stops any
 * repeater and puts the previous interactor back on the view.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.View;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Drags or clicks the scroll bar of a scrolled rectangle: a press on an arrow or on the track
 * steps once and then repeats while the button is held; a press on the thumb drags it. The
 * release hands the view back to the previous interactor.
 */
public class GraphScrollbarInteractor extends ViewInteractor implements MouseListener, MouseMotionListener {
    public GraphScrollbar myScrollbar;
    public ViewInteractor myPrevInteractor;
    public ScrollEventThread myRepeater = null;
    /**
     * Part code from checkPoint at the press. It stays fixed for this interactor's life and
     * decides both stepping and dragging.
     */
    public int myPart;
    /**
     * Press position in model units. Drag offsets are measured from here.
     */
    public int myStartY;
    public int myStartValue;

    public GraphScrollbarInteractor(View view, GraphScrollbar scrollbar, Point startPoint, ViewInteractor prev) {
        setView(view);
        // Borrows the previous interactor's manager, which step uses to repaint.
        setManager(prev.getManager());
        myScrollbar = scrollbar;
        myPrevInteractor = prev;
        // The press arrives in view coordinates, but checkPoint works in model coordinates.
        Point p = toModel(startPoint);
        myPart = scrollbar.checkPoint(p.x, p.y);
        myStartY = p.y;
        myStartValue = scrollbar.getValue();
        // Stepping on the press itself means a click released at once still moves the bar once.
        switch (myPart) {
            case GraphScrollbar.UP_ARROW:
                step(scrollbar.getValue() - scrollbar.getUnitIncrement());
                break;
            case GraphScrollbar.DOWN_ARROW:
                step(scrollbar.getValue() + scrollbar.getUnitIncrement());
                break;
            case GraphScrollbar.TRACK_ABOVE:
                step(scrollbar.getValue() - scrollbar.getBlockIncrement());
                break;
            case GraphScrollbar.TRACK_BELOW:
                step(scrollbar.getValue() + scrollbar.getBlockIncrement());
                break;
            // A thumb press waits for drags, and a press outside the bar does nothing.
            default:
                break;
        }
        // Only the arrow and track codes (2 to 5) get a repeater.
        if (myPart >= GraphScrollbar.UP_ARROW && myPart <= GraphScrollbar.TRACK_BELOW) {
            myRepeater = new ScrollEventThread(scrollbar, myPart);
        }
    }

    public Point toModel(Point viewPoint) {
        Point p = new Point(viewPoint);
        if (getTransformer() != null) {
            // Without a transformer, view and model coordinates are the same.
            getTransformer().inverse(p);
        }
        return p;
    }

    public void step(int value) {
        myScrollbar.setValue(value);
        // The value is read back after setValue has clamped it. The part code becomes the event's
        // adjustment type.
        myScrollbar.processEvent(new AdjustmentEvent(myScrollbar, 0, myPart, myScrollbar.getValue()));
        if (getManager() != null) {
            getManager().repaint();
        }
    }

    /**
     * Moves the thumb with the pointer: the pointer's way along the track is the value's share of
     * the range.
     */
    public void mouseDragged(MouseEvent e) {
        if (myPart != GraphScrollbar.THUMB) {
            return;
        }
        Rectangle b = myScrollbar.getBounds();
        // The thumb's free travel is the height less both arrows and the thumb, at least 1.
        // Example: width 10, height 120 and a thumb of 25 leave 75. With a range of 150, a drag of
        // 15 adds 30 to the value.
        int track = Math.max(1, b.height - 2 * b.width - myScrollbar.getThumb().height);
        int range = myScrollbar.getMaximum() - myScrollbar.getMinimum() - myScrollbar.getVisibleAmount();
        int dy = toModel(e.getPoint()).y - myStartY;
        // Integer division truncates, and setValue clamps at both ends of the range.
        step(myStartValue + dy * range / track);
    }

    public void mouseReleased(MouseEvent e) {
        if (myRepeater != null) {
            // Stops the repeated stepping. Null also marks that no repeater is running.
            myRepeater.interrupt();
            myRepeater = null;
        }
        // Putting the previous interactor back ends this drag session.
        getView().addViewInteractor(myPrevInteractor);
        if (getManager() != null) {
            getManager().repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }
}
