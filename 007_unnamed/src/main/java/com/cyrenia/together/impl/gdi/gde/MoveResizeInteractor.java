package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.PointContainsInItem;
import com.cyrenia.together.impl.gdi.agk.ResizeObjectInteractor;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/**
 * Drags the selected items to move them or drags a handle to resize one. A move that ends on
 * another node is a drop: the diagram's drag and drop interactor decides whether the elements go
 * into that node or are only moved. Afterwards the links of the moved nodes are routed again and
 * the diagram tells its listeners that elements were reshaped.
 */
public class MoveResizeInteractor extends ResizeObjectInteractor {
    public Diagram myDiagram;

    public MoveResizeInteractor(DrawSelection selection, int selIndex, Point startPoint, Diagram diagram,
            ViewInteractor prev) {
        super(selection, selIndex, startPoint, prev);
        myDiagram = diagram;
    }

    /**
     * Resizes one item; its node keeps the size the user gave it.
     */
    public void doIt(DrawSelection drawSel, Rectangle newRect, int modifiers) {
        super.doIt(drawSel, newRect, modifiers);
        markLayouted(drawSel.getItem());
        finishReshape();
    }

    /**
     * The move of all selections by dx, dy: when the release point lies on another node the drop
     * is put to the drag and drop interactor, else the items are moved.
     */
    public void doItForManyObjects(int dx, int dy, Point newBeginPoint, MouseEvent e) {
        DiagramNode target = getDropTarget(newBeginPoint);
        GdiDiagramEventImpl event = prepareDropEvent(target, e.getModifiers(), dx, dy, newBeginPoint);
        event.setAWTEvent(e);
        int code = target == null ? GdiDragAndDropInteractor.MOVE : myDiagram.checkDropTarget(event);
        // a target that is no container hands the drop on to its parent
        while (code == GdiDragAndDropInteractor.TRY_PARENT && target.getParent() instanceof DiagramNode) {
            target = (DiagramNode) target.getParent();
            event = prepareDropEvent(target, e.getModifiers(), dx, dy, newBeginPoint);
            event.setAWTEvent(e);
            code = myDiagram.checkDropTarget(event);
        }
        if (code == GdiDragAndDropInteractor.CORRECT_TARGET) {
            myDiagram.elementsDropped(event);
        } else if (code != GdiDragAndDropInteractor.INCORRECT_TARGET) {
            moveSelectedItems(dx, dy, newBeginPoint);
        }
    }

    /**
     * Moves every selected item by dx, dy (model units) and routes their links again.
     */
    public void moveSelectedItems(int dx, int dy, Point point) {
        for (Enumeration en = getManager().selections(); en.hasMoreElements(); ) {
            DrawSelection draw = (DrawSelection) en.nextElement();
            if (draw == null || !draw.getItem().isMoveable()) {
                continue;
            }
            Item item = draw.getItem();
            Rectangle rect = item.bounds();
            item.reshape(new Rectangle(rect.x + dx, rect.y + dy, rect.width, rect.height));
            markLayouted(item);
        }
        myDiagram.setUserFocus(point);
        finishReshape();
    }

    public void markLayouted(Item item) {
        if (item != null && item.getMainProperty() instanceof DiagramNode) {
            DiagramNode node = (DiagramNode) item.getMainProperty();
            node.setLayouted(true);
            myDiagram.fireTwlPositionChanged(node, node.getPosition());
        }
    }

    public void finishReshape() {
        myDiagram.getDiagramLayouter().doMoveResizeLayout(myDiagram);
        myDiagram.repaint();
        myDiagram.elementsReshaped(new GdiDiagramEventImpl(myDiagram));
    }

    /**
     * The node (not one being moved) under the point, in model units; the diagram itself when
     * there is none.
     */
    public DiagramNode getDropTarget(Point point) {
        final Transformer tr = null;
        Item item = getManager().lastContains(new PointContainsInItem(point) {
            public boolean check(Item it, Transformer t) {
                return super.check(it, t) && !getManager().isSelected(it) && !(it instanceof GraphLink);
            }
        }, null, false);
        if (item == null || !(item.getMainProperty() instanceof DiagramNode)) {
            return myDiagram;
        }
        DiagramNode node = (DiagramNode) item.getMainProperty();
        for (Enumeration en = getManager().selections(); en.hasMoreElements(); ) {
            Object moved = ((DrawSelection) en.nextElement()).getItem().getMainProperty();
            if (moved instanceof DiagramNode && ((DiagramNode) moved).isAncestorOf(node)) {
                return null;
            }
        }
        return node;
    }

    public GdiDiagramEventImpl prepareDropEvent(DiagramNode target, int modifiers, int dx, int dy, Point point) {
        GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
        event.setElement(target);
        event.setModifiers(modifiers);
        event.setPoint(point);
        event.setComponent(getView() == null ? null : getView().getComponent());
        event.setMoveResizeInteractor(this, dx, dy, point);
        return event;
    }

    /**
     * While moving, marks the node the items would be dropped into.
     */
    public void drawFocusedTarget(Point point, int modifiers) {
        DiagramNode target = getDropTarget(point);
        Item item = null;
        if (target != null && target != myDiagram) {
            GdiDiagramEventImpl event = prepareDropEvent(target, modifiers, 0, 0, point);
            int code = myDiagram.checkDropTarget(event);
            while (code == GdiDragAndDropInteractor.TRY_PARENT && target.getParent() instanceof DiagramNode) {
                target = (DiagramNode) target.getParent();
                event = prepareDropEvent(target, modifiers, 0, 0, point);
                code = myDiagram.checkDropTarget(event);
            }
            if (code == GdiDragAndDropInteractor.CORRECT_TARGET && target != myDiagram) {
                item = target.getItem();
            }
        }
        getManager().setFocusedSelection(getView(), item);
    }

    public void mouseReleased(MouseEvent e) {
        if (getManager() != null) {
            getManager().setFocusedSelection(getView(), null);
        }
        super.mouseReleased(e);
    }
}
