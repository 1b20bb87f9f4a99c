package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This class represents any DTDPanel component with a mouse tracking capability.
 * It allows user to drag and resize objects over the panel.
 * It also allows selecting components by drawing a rectangle using a mouse.
 *
 */

abstract class DTDAbstractTracker extends JComponent
            implements MouseMotionListener, MouseListener {
    // mouse state code
    public static final int MSC_L = 0x01; // 0001
    public static final int MSC_T = 0x02; // 0010
    public static final int MSC_R = 0x04; // 0100
    public static final int MSC_B = 0x08; // 1000
    public static final int MSC_LT = MSC_L | MSC_T; // 0011
    public static final int MSC_RT = MSC_T | MSC_R; // 0110
    public static final int MSC_RB = MSC_R | MSC_B; // 1100
    public static final int MSC_LB = MSC_L | MSC_B; // 1001
    public static final int MSC_C = 0x10; // 0001 0000
    public static final int[] mscode2cursor;
    static {
        // The table is indexed directly by a mouse state code, so its length must exceed the
        // largest code, MSC_C (16). Indexes with no entry stay 0, which is the default cursor.
        mscode2cursor = new int[MSC_C + 1];
        mscode2cursor[MSC_L] = Cursor.W_RESIZE_CURSOR;
        mscode2cursor[MSC_T] = Cursor.N_RESIZE_CURSOR;
        mscode2cursor[MSC_LT] = Cursor.NW_RESIZE_CURSOR;
        mscode2cursor[MSC_R] = Cursor.E_RESIZE_CURSOR;
        mscode2cursor[MSC_RT] = Cursor.NE_RESIZE_CURSOR;
        mscode2cursor[MSC_B] = Cursor.S_RESIZE_CURSOR;
        mscode2cursor[MSC_RB] = Cursor.SE_RESIZE_CURSOR;
        mscode2cursor[MSC_LB] = Cursor.SW_RESIZE_CURSOR;
        mscode2cursor[MSC_C] = Cursor.MOVE_CURSOR;
    }
    /**
     * Border zones are 4 pixels wide. On a 20x20 component, x in 16..19 is the right edge and x in
     * 0..3 is the left edge.
     */
    public static final int SENSITIVE = 4; // pixels from a border that is sensitive to mouse
    /**
     * Drag state is static, so only one tracker can be dragging at a time across all instances.
     * The code relies on mouse events arriving one after another on a single thread.
     */
    private static int dragMSC;      // mouse state code
    private static boolean dragging; // current drag state
    // not sure if a static variable can be accessible by a thread
    // when the variable is being used by another.
    // but at least the framework has to ensure serial execution of
    // those mouse events (single thread).
    private static Point dragPt = new Point(); // a pt is an offset to one of the reference point,
        // depending on MSC. e.g. if it's MSC_L, then pt will be left offset.
    private static Vector dragEraseContainers = new Vector(); // 1. a vector containing all the containers that are shown the drag rectangle
    /**
     * This list is kept parallel to dragEraseContainers, so element i of each describes the same
     * XOR rectangle. Both lists must always be added to and cleared together.
     */
    private static Vector dragEraseRects = new Vector(); // 2. a vector containing the rectangles showing in (1)
    
    /**
     * This flag is static but the selection points are per instance. The flag only says that some
     * tracker is in multiple selection.
     */
    private static boolean mulSelMode; // the state of mulsel
    private Point mulSelPt1 = new Point(); // multiple selection rectangle points
    private Point mulSelPt2 = new Point();
    
    // Initialize
    public DTDAbstractTracker() {
        // prepare for mouse interactions
        setLayout(null);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    // to erase old drag rectangle over the screen
    // uses two static vector to access old drag rectangle
    // and change the set's state.
    private void EraseOldDragRects() {
        // Drawing the same rectangle again in XOR mode restores the pixels underneath, so
        // inverting each saved rectangle erases it.
        for (int cnt = 0; cnt < dragEraseContainers.size(); cnt++) {
            // get container
            Container o = (Container)dragEraseContainers.elementAt(cnt);
            // get corresponding rectangle
            Rectangle r = (Rectangle)dragEraseRects.elementAt(cnt);
            InvertDragRect(o, r);
        }
        dragEraseContainers.removeAllElements();
        dragEraseRects.removeAllElements();
    }

    // draws an inverted drag rectangle based on given params
    private void InvertDragRect(Container container, Rectangle rc) {
        // draw a rectangle with certain width
        int rx = rc.x;
        int ry = rc.y;
        int rcx = rc.width;
        int rcy = rc.height;
        int th = 3; // thickness
        Graphics g = container.getGraphics();
        g.setColor(Color.white);
        g.setXORMode(Color.black);
        // top line
        int bnd = th;
        // If the rectangle is no taller than two line thicknesses, a single top band of the full
        // height covers it. Drawing separate top and bottom bands would overlap, and XOR would
        // cancel the overlapping pixels.
        if (rcy <= 2 * th) {
            bnd = rcy;
        }
        g.fillRect(rx, ry, rcx, bnd);
        if (rcy <= 2 * th) {
            // no need to draw other line
            g.setPaintMode();
            g.dispose();
            return;
        }
        // bottom line
        g.fillRect(rx, ry + rcy - th, rcx, th);
        // left line
        bnd = th;
        // The same rule applies across the width. If the rectangle is at most 6 pixels wide, the
        // left band alone fills it, which keeps every pixel XORed exactly once.
        if (rcx <= 2 * th) {
            bnd = rcx;
        }
        // The left and right bands skip th pixels at each end because the top and bottom bands
        // already cover the corners. XORing a corner twice would clear it.
        g.fillRect(rx, ry + th, bnd, rcy - 2 * th);
        if (rcx <= 2 * th) {
            // no need to draw other line
            g.setPaintMode();
            g.dispose();
            return;
        }
        // right line
        g.fillRect(rx + rcx - th, ry + th, th, rcy - 2 * th);
        // clean up
        g.setPaintMode();
        g.dispose();
    }

    // this method determines which container this tracker shows the drag
    // rectangle inside.
    public Container containerShowsDrag() {
        // The default is the parent. Subclasses may return an ancestor, and dragMove then converts
        // the rectangle into that container's coordinates.
        return getParent();
    }

    // current drag-state msc
    public int currentDragMSC() {
        return DTDAbstractTracker.dragMSC;
    }

    // begins a dragging process when mouse is pressed in the
    // coordinates x_ms, y_ms, which are measured in terms of the
    // component binded to the tracker.
    public void dragBegin(int x_ms, int y_ms) {
        // erase all rectangles
        dragEraseContainers.removeAllElements();
        dragEraseRects.removeAllElements();
        // measure all current rectangles
        dragMSC = getMouseCode(x_ms, y_ms, dragPt); // measure m-state
        // A code of 0 means the press was outside the component or on a disabled zone, so no drag
        // starts.
        if (dragMSC != 0) {
            dragging = true;
        }
    }

    // ends a dragging process when mouse is released in the
    // coordinates x_ms, y_ms, which are measured in terms of the
    // component binded to the tracker.
    public void dragEnd(int x_ms, int y_ms) {
        if (!dragging) {
            return; // no dragging
        }
        dragging = false;
        // delete old rects
        EraseOldDragRects();
        Rectangle rc = new Rectangle();
        // may have multiple rectangles in a multi selection set.
        // some may be containers, some may be not.
        Vector v = null;
        // Only a move (MSC_C) carries the other selected trackers along. An edge or corner resize
        // applies to this tracker alone.
        boolean shots = (dragMSC == MSC_C); // moving the whole selection
        if (!shots) { // only one
        } else { // multiple
            v = getAllSelected();
        }
        // for each object
        for (int cnt = -1;
                 cnt < ((v != null)? v.size(): 0);
                 cnt++) {
            // Index -1 handles this tracker first. Any later occurrence of it in the selection
            // list is skipped, so it is committed only once.
            DTDAbstractTracker ctrl = null;
            if (cnt == -1) {
                ctrl = this;
            } else {
                ctrl = (DTDAbstractTracker)v.elementAt(cnt);
                // this one processed already
                if (ctrl == this)
                    continue;
            }
            // commit dragging
            ctrl.makeDragRect(x_ms - dragPt.x, y_ms - dragPt.y, rc, true);
            ctrl.onMove();
        }
    }

    // moves certain components when mouse is moved to x_ms, y_ms
    public void dragMove(int x_ms, int y_ms) {
        if (!dragging) {
            return;
        }
        Rectangle rc = new Rectangle();// common temp rect
        // may have multiple rectangles in a multi selection set.
        // some may be containers, some may be not.
        if (dragMSC == MSC_C && (dragSels == null))
            dragSels = getAllSelected();
        // erase old rects
        EraseOldDragRects();
        for (int cnt = -1;
             cnt < ((dragSels != null)? dragSels.size(): 0);
             cnt++) {
            DTDAbstractTracker ctrl = null;
            if (cnt == -1) {
                ctrl = this;
            } else {
                ctrl = (DTDAbstractTracker)dragSels.elementAt(cnt);
                // this one processed already
                if (ctrl == this) {
                    continue;
                }
            }
            ctrl.makeDragRect(x_ms - dragPt.x, y_ms - dragPt.y, rc, false);
            // determine drawing rectangle
            Container par1 = ctrl.getParent();
            Container par2 = ctrl.containerShowsDrag();
            // The rectangle comes back in parent coordinates. It is converted only when the
            // drawing container is a different component.
            if (par1 != par2) {
                rc = SwingUtilities.convertRectangle(par1, rc, par2);
            }
            // save info on drag rect
            dragEraseContainers.addElement(par2);
            // A copy is stored because rc is reused and may be replaced on the next iteration.
            dragEraseRects.addElement(new Rectangle(rc));
            // draw
            InvertDragRect(par2, rc);
        }
    }

    // returns all the selected trackers which are moved together
    // with this one.
    public abstract Vector getAllSelected();

    // determines mouse state codes this tracker should ignore.
    public int getDisabledMSC() {
        return 0;
    }

    // computes a mouse code for the mouse event in coordinates x y in terms
    // of the component binded to the tracker, assuming the mouse
    // event is being processed by the tracker.
    // offsets from margins are put into inc.
    public int getMouseCode(int x, int y, Point inc) {
        // x and y are inside the component, already 0,0 is the left-upper
            // check for internal validity
        if (x < 0 || y < 0)
            return 0;
        Dimension size = getSize();
        if (x >= size.width)
            return 0;
        if (y >= size.height)
            return 0;
        // The check order gives right precedence over left and corners precedence over plain
        // sides. A component narrower than 8 pixels therefore reports right for points that lie in
        // both margins.
        int mode = MSC_C;

        // after x coordinate is limited, check for left/right margin zones
        int dsbl = getDisabledMSC();
        // if it's at margin and not disabled
        if (x >= size.width - SENSITIVE && (dsbl & MSC_R) == 0) {
            // right margin
            if (y >= size.height - SENSITIVE && (dsbl & MSC_B) == 0) {
                // right-bottom corner
                if (inc != null) {
                    // For the right and bottom edges the offset is measured from the far edge and
                    // is negative. For example, x=18 on width 20 gives inc.x=-2.
                    inc.x = x - size.width;
                    inc.y = y - size.height;
                }
                mode = MSC_RB;
            } else
                if (y < SENSITIVE && (dsbl & MSC_T) == 0) {
                    // right-top corner
                    if (inc != null) {
                        inc.x = x - size.width;
                        inc.y = y;
                    }
                    mode = MSC_RT;
                } else {
                    // right side
                    if (inc != null) {
                        inc.x = x - size.width;
                        inc.y = 0;
                    }
                    mode = MSC_R;
                }
        } else
        if (x < SENSITIVE && (dsbl & MSC_L) == 0) {
            // left margin
            if (y >= size.height - SENSITIVE && (dsbl & MSC_B) == 0) {
                // left-bottom corner
                if (inc != null) {
                    inc.x = x;
                    inc.y = y - size.height;
                }
                mode = MSC_LB;
            } else
            if (y < SENSITIVE && (dsbl & MSC_T) == 0) {
                // left-top corner
                if (inc != null) {
                    inc.x = x;
                    inc.y = y;
                }
                mode = MSC_LT;
            } else {
                // left side
                if (inc != null) {
                    inc.x = x;
                    inc.y = 0;
                }
                mode = MSC_L;
            }
        } else {
            // not at the left/right margin
            if (y >= size.height - SENSITIVE && (dsbl & MSC_B) == 0) {
                // just a bottom side
                if (inc != null) {
                    inc.x = 0;
                    inc.y = y - size.height;
                }
                mode = MSC_B;
            } else
            if (y < SENSITIVE && (dsbl & MSC_T) == 0) {
                // just a top side
                if (inc != null) {
                    inc.x = 0;
                    inc.y = y;
                }
                mode = MSC_T;
            } else {
                // not on the sides, this is pure move spot
                if ((dsbl & MSC_C) == 0) {
                    if (inc != null) {
                        inc.x = x;
                        inc.y = y;
                    }
                    mode = MSC_C;
                } else {
                    // moving is disabled
                    return 0;
                }
            }
        }
        return mode;
    }

    // computes a left-top point of multiple selection rectangle
    public Point getMulSelPt1() {
        int x, y;
        // The stored points keep the press and the current positions in whatever order the drag
        // produced. Both getters normalise them to top-left and bottom-right.
        if (mulSelPt1.x < mulSelPt2.x) x = mulSelPt1.x;
        else x = mulSelPt2.x;
        if (mulSelPt1.y < mulSelPt2.y) y = mulSelPt1.y;
        else y = mulSelPt2.y;
        return new Point(x, y);
    }

    // computes a right-bottom point of multiple selection rectangle
    public Point getMulSelPt2() {
        int x, y;
        if (mulSelPt1.x > mulSelPt2.x) x = mulSelPt1.x;
        else x = mulSelPt2.x;
        if (mulSelPt1.y > mulSelPt2.y) y = mulSelPt1.y;
        else y = mulSelPt2.y;
        return new Point(x, y);
    }

    private void invertMulSelRect() {
        // nothing to draw for an empty rectangle
        if (mulSelPt1.x == mulSelPt2.x && mulSelPt1.y == mulSelPt2.y) {
            return;
        }
        // draw
        int x, y;
        int cx, cy;
        if (mulSelPt1.x < mulSelPt2.x) {
            x = mulSelPt1.x;
            cx = mulSelPt2.x - mulSelPt1.x;
        } else {
            x = mulSelPt2.x;
            cx = mulSelPt1.x - mulSelPt2.x;
        }
        if (mulSelPt1.y < mulSelPt2.y) {
            y = mulSelPt1.y;
            cy = mulSelPt2.y - mulSelPt1.y;
        } else {
            y = mulSelPt2.y;
            cy = mulSelPt1.y - mulSelPt2.y;
        }

        // get gc
        // draw a rect
        Graphics g = getGraphics();
        // set color to white and merge mode to XOR
        g.setColor(Color.white);
        g.setXORMode(Color.black);
        // The rectangle is drawn in XOR mode, so the next call with the same points erases it.
        // mulSelMove relies on this by drawing once before and once after changing the points.
        g.drawRect(x, y, cx, cy);
        // clean up
        g.setPaintMode();
        g.dispose();
    }

    // return true in order to enable multiple selection over it,
    // e.g. when this component represents a container
    public abstract boolean isContainer();

    // returns the state of dragging
    public static boolean isDragging() {
        return dragging;
    }

    // returns the state of multiple selection
    public static boolean isMulSelecting() {
        return mulSelMode;
    }

    private Vector dragSels; // during dragging, all the selected
        // list of drag move objects should be stored in this
        // Vector, if dragging method (C) is used.

    public abstract void makeDragRect(int dx, int dy, Rectangle rc, boolean ended);

    public void mouseClicked(java.awt.event.MouseEvent e) {}

    public void mouseDragged(java.awt.event.MouseEvent e) {
        if (mulSelMode) {
            mulSelMove(e.getX(), e.getY());
        }
        else {
            if (dragging) {
                dragMove(e.getX(), e.getY());
            }
        }
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {}

    public void mouseExited(java.awt.event.MouseEvent e) {}

    public void mouseMoved(java.awt.event.MouseEvent e) {
        int mods = e.getModifiers();
        // if shift is being pressed, a multiple selection may begin;
        // the cursor stays default.
        if ((mods & InputEvent.SHIFT_MASK) != 0) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // This also overwrites the static dragMSC while no button is held. dragBegin recomputes it
        // on press.
        dragMSC = getMouseCode(e.getX(), e.getY(), null);
        if (dragMSC == 0) { // default arrow
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        setCursor(Cursor.getPredefinedCursor(mscode2cursor[dragMSC]));
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
        // clean up from dragging
        dragSels = null;

        // launch a multiple selection process here.
        // user must call mulSelEnd() to end the multiple
        // selection process.
        // only the left button is handled
        int mod = e.getModifiers();
        // Only presses that include the left button are handled.
        if ((mod & InputEvent.BUTTON1_MASK) == 0) {
            return;
        }

        // shift without ctrl and alt starts a multiple selection
        if ((mod & InputEvent.SHIFT_MASK) != 0)
        if (
            ((mod & InputEvent.CTRL_MASK) == 0) &&
            ((mod & InputEvent.ALT_MASK) == 0)) {
            mulSelBegin(e.getX(), e.getY());
            return;
        }

        // because it's not a multi-selection,
        // it can be only a dragging process.
        mulSelMode = false;

        // dragging needs neither shift nor alt
        if ((mod & InputEvent.SHIFT_MASK) == 0)
        if ((mod & InputEvent.ALT_MASK) == 0) {
            dragBegin(e.getX(), e.getY());
            return;
        }
        dragging = false;
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
        if (mulSelMode) {
            mulSelEnd();
        } else
        if (dragging) {
            dragEnd(e.getX(), e.getY());
        }
        // The cached selection is released on every release, even when no drag took place.
        dragSels = null;
    }

    public void mulSelBegin(int x_ms, int y_ms) {
        // check if component is a container
        if (!isContainer()) {
            return;
        }
        mulSelMode = true;
        // reset both points
        mulSelPt1.x = x_ms;
        mulSelPt1.y = y_ms;
        mulSelPt2.x = x_ms;
        mulSelPt2.y = y_ms;
    }

    public void mulSelEnd() {
        // ensure the mode is active
        if (!mulSelMode) {
            return;
        }
        // leave the mode
        mulSelMode = false;
        // erase the selection rectangle
        invertMulSelRect();
    }

    public void mulSelMove(int x_ms, int y_ms) {
        // ensure the mode is active
        if (!mulSelMode) {
            return;
        }
        // remove the earlier cursor
        invertMulSelRect();
        // move
        mulSelPt2.x = x_ms;
        mulSelPt2.y = y_ms;
        // show the cursor again
        invertMulSelRect();
    }

    // makes certain actions when the rectangle is moved/resized.
    // preforms an update of dependencies.
    public abstract void onMove();
} // DTDAbstractTracker
