/*
 * Runs a link-drawing gesture started by another interactor: the constructor borrows that
 * interactor's view and manager and resolves the source node once, each drag moves an XOR ghost
 * line and highlights the candidate destination, and release or Escape both end in finish, which
 * hands the view back to the previous interactor. Only a release with a source reports anything,
 * through the diagram's linkDrawn. The ghost relies on XOR drawing, so drawing the same line twice
 * erases it.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ManagerViewEvent;
import com.cyrenia.together.impl.gdi.agk.ManagerViewListener;
import com.cyrenia.together.impl.gdi.agk.PointContainsInItem;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Draws a new link from a source node to a destination node (draw link mode): the press picks
 * the source (the nearest node, climbing up, that the draw link interactor accepts), dragging
 * draws an XOR line and marks the destination under the pointer, and the release reports the
 * link to the diagram; a release on no acceptable node reports a link without destination.
 * Escape abandons it.
 */
public class DrawLinkInteractor extends ViewInteractor
    implements MouseListener, MouseMotionListener, KeyListener, ManagerViewListener {
    public Diagram myDiagram;
    public ViewInteractor myPrevInteractor;
    /**
     * Null when the press found no acceptable source, or after Escape; drags then do nothing and a
     * release only finishes.
     */
    public DiagramNode mySource;
    /**
     * Kept in view coordinates; the ghost line is drawn from here.
     */
    public Point myStart;
    /**
     * Null means no ghost line is on screen, so drawGhost draws nothing.
     */
    public Point myEnd = null;

    public DrawLinkInteractor(Point startPoint, Diagram diagram, ViewInteractor prevInteractor) {
        myDiagram = diagram;
        myPrevInteractor = prevInteractor;
        setView(prevInteractor.getView());
        setManager(prevInteractor.getManager());
        myStart = new Point(startPoint);
        mySource = findNode(startPoint, getView().getLastModifiers(), true);
    }

    /**
     * The node under the point (view coordinates) that can be the link's source or destination,
     * climbing up past a node the diagram rejects as invalid (a member: its class), or null.
     */
    public DiagramNode findNode(Point viewPoint, int modifiers, boolean source) {
        // Copied so the caller's point keeps view coordinates; only the copy is mapped back to
        // model coordinates for the hit test.
        Point p = new Point(viewPoint);
        if (getTransformer() != null) {
            getTransformer().inverse(p);
        }
        Item item = getManager().lastContains(new PointContainsInItem(p), null, false);
        // A miss on every item starts the climb at the diagram itself.
        DiagramNode node = item == null ? myDiagram : (DiagramNode) item.getMainProperty();
        while (node != null) {
            GdiDiagramEventImpl event = prepareEvent(node, modifiers, viewPoint, source);
            // Both the cheap check and the validity check must pass; otherwise the parent is
            // tried, up to the root where getParent is null.
            if (source ? myDiagram.canBeLinkSource(event) : myDiagram.canBeLinkDestination(event)) {
                boolean valid = source ? myDiagram.isValidLinkSource(event) : myDiagram.isValidLinkDestination(event);
                if (valid) {
                    return node;
                }
            }
            node = (DiagramNode) node.getParent();
        }
        return null;
    }

    public GdiDiagramEventImpl prepareEvent(DiagramNode node, int modifiers, Point viewPoint, boolean source) {
        GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
        event.setModifiers(modifiers);
        // During destination lookups the event carries the stored source, so the diagram can judge
        // the pair.
        event.setLinkSourceElement(source ? node : mySource);
        event.setLinkSourcePoint(myStart);
        if (!source) {
            event.setLinkDestinationElement(node);
            event.setLinkDestinationPoint(viewPoint);
        }
        event.setComponent(getView().getComponent());
        return event;
    }

    public void drawGhost(Graphics g) {
        if (myEnd == null) {
            return;
        }
        // XOR with white makes a second identical draw restore the pixels underneath.
        g.setXORMode(Color.white);
        g.drawLine(myStart.x, myStart.y, myEnd.x, myEnd.y);
    }

    public void drawGhost() {
        Graphics g = getView().getViewGraphics();
        drawGhost(g);
        g.dispose();
    }

    public void finish() {
        // Order matters: the focused selection is cleared and the previous interactor restored
        // before the repaint.
        finishScroll();
        getManager().setFocusedSelection(getView(), null);
        getView().addViewInteractor(myPrevInteractor);
        getView().repaintView();
    }

    public void mouseDragged(MouseEvent e) {
        if (mySource == null) {
            return;
        }
        // Erases the old line at the old end, then draws the new one at the pointer.
        drawGhost();
        myEnd = e.getPoint();
        drawGhost();
        DiagramNode dest = findNode(myEnd, e.getModifiers(), false);
        // The diagram itself is never highlighted, only a real node's item.
        getManager().setFocusedSelection(getView(), dest == null || dest == myDiagram ? null : dest.getItem());
        scrollIfOutOfScreen(getView(), myEnd);
    }

    /**
     * Reports the drawn link (position: the release point in model units).
     */
    public void mouseReleased(MouseEvent e) {
        // The ghost is erased and myEnd cleared first, so the repaint in finish and afterPaint do
        // not draw it again.
        drawGhost();
        myEnd = null;
        DiagramNode source = mySource;
        finish();
        if (source == null) {
            return;
        }
        DiagramNode dest = findNode(e.getPoint(), e.getModifiers(), false);
        // A release on empty space finds the diagram, which is reported as a null destination.
        GdiDiagramEventImpl event = prepareEvent(dest == myDiagram ? null : dest, e.getModifiers(), e.getPoint(), false);
        // getPoint returns a fresh Point, so p becomes model coordinates while the event's point
        // stays in view coordinates.
        Point p = e.getPoint();
        if (getTransformer() != null) {
            getTransformer().inverse(p);
        }
        event.setPoint(e.getPoint());
        // Zero-sized rectangle: only the release point is given as the position.
        event.setPosition(new RectanglePositions(new Rectangle(p.x, p.y, 0, 0), true).toString());
        event.setAWTEvent(e);
        myDiagram.setUserFocus(p);
        myDiagram.linkDrawn(event);
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            mySource = null;
            myEnd = null;
            finish();
        }
    }

    /**
     * Redraws the ghost after each repaint, since a repaint wipes the XOR line.
     */
    public void afterPaint(ManagerViewEvent event) {
        if (event.getGraphics() != null) {
            drawGhost(event.getGraphics());
        }
    }

    public void beforePaint(ManagerViewEvent event) {
    }

    public void contentsChanged(ManagerViewEvent event) {
    }

    public void interactorChanged(ManagerViewEvent event) {
    }

    public void transformerChanged(ManagerViewEvent event) {
    }

    public void viewRemoved(ManagerViewEvent event) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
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
