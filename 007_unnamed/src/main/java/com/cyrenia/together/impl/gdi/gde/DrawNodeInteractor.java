package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DragRectangleInteractor;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Places a new node where the mouse is released (action mode): a click or a dragged rectangle on
 * a node that the diagram's action interactor accepts as a target performs the action there,
 * with the rectangle as the position of the new node.
 */
public class DrawNodeInteractor extends DragRectangleInteractor {
    public Diagram myDiagram;

    public DrawNodeInteractor(Point startPoint, Diagram diagram, ViewInteractor prevInteractor) {
        myDiagram = diagram;
        setView(prevInteractor.getView());
        setManager(prevInteractor.getManager());
        startDrag(startPoint);
        setPrevInteractor(prevInteractor);
    }

    public void doIt(Rectangle r, int modifiers) {
        Rectangle model = new Rectangle(r);
        if (getTransformer() != null) {
            getTransformer().inverse(model);
        }
        Point p = new Point(model.x, model.y);
        DiagramNode target = SelectInteractor.getActionTargetNode(p, modifiers, myDiagram, getManager());
        if (target == null) {
            target = myDiagram;
        }
        GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
        event.setElement(target);
        event.setModifiers(modifiers);
        event.setPoint(new Point(r.x, r.y));
        event.setComponent(getView().getComponent());
        event.setPosition(new RectanglePositions(model, !isDraggedEnough).toString());
        event.setAWTEvent(getMouseEvent());
        getManager().setFocusedSelection(getView(), null);
        if (myDiagram.canBeActionTarget(event) && myDiagram.isValidActionTarget(event)) {
            myDiagram.setUserFocus(p);
            myDiagram.actionPerformed(event);
        }
    }
}
