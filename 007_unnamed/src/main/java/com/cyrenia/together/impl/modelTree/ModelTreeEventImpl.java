/*
 * Holds the data of one model tree event: an id, the tree as the event's source, an enumeration of
 * elements, a single element and modifier flags. Dispatch forwards the event only when its id is
 * ELEMENTS_RESHAPED and the listener is a ModelTreeListener; any other id or listener type is
 * passed over without a call.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.util.DispatchableEvent;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeEvent;
import com.cyrenia.together.component.modelTree.ModelTreeListener;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * Event of a model tree (ELEMENTS_RESHAPED: the elements were moved or resized), dispatched to its
 * model tree listeners.
 */
public class ModelTreeEventImpl extends DispatchableEvent implements ModelTreeEvent {
    public static final int ELEMENTS_RESHAPED = 1;

    public int myId;
    /**
     * The same enumeration object is handed to every caller of elements(), so whoever walks it
     * first leaves nothing for later listeners.
     */
    public Enumeration myElements;
    public ModelTreeElement myElement;
    public int myModifiers;

    public ModelTreeEventImpl(int id, ModelTree tree, Enumeration elements, ModelTreeElement element, int modifiers) {
        super(tree);
        myId = id;
        myElements = elements;
        myElement = element;
        myModifiers = modifiers;
    }

    public void dispatch(EventListener l) {
        if (myId == ELEMENTS_RESHAPED && l instanceof ModelTreeListener) {
            ((ModelTreeListener) l).elementsReshaped(this);
        }
    }

    public int getId() {
        return myId;
    }

    /**
     * The tree passed to the constructor is the event's source, so this cast gives it back.
     */
    public ModelTree getTree() {
        return (ModelTree) getSource();
    }

    public Enumeration elements() {
        return myElements;
    }

    public ModelTreeElement getElement() {
        return myElement;
    }

    public int getModifiers() {
        return myModifiers;
    }
}
