package com.cyrenia.openapi.expert.model;

import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertModel;
import com.cyrenia.openapi.expert.event.ExpertModelEvent;
import com.cyrenia.openapi.expert.event.ExpertModelListener;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of expert models: subclasses keep the components (<code>addExpertComponent</code>
 * with a constraint, <code>expertComponents</code>); this class keeps the current one,
 * the properties and the listeners, and steps through the components in their order.
 * It supports cancel, next, previous and finish; next and previous are enabled where
 * there is a component to go to, finish on the last one.
 */
public abstract class AbstractExpertModel implements ExpertModel {

    private static final int CANCEL = 2;
    private static final int NEXT = 8;
    private static final int PREVIOUS = 16;
    private static final int FINISH = 32;

    private ExpertComponent myCurrent = null;
    private IProperties myProperties = new DictionaryProperties();
    private Vector myListeners = new Vector();

    /**
     * Adds a component with a constraint.
     */
    public abstract void addExpertComponent(ExpertComponent component, Object constraints);

    /**
     * Returns the components in their order.
     * @return the components (ExpertComponent)
     */
    public abstract Enumeration expertComponents();

    public void addExpertComponent(ExpertComponent component) {
        addExpertComponent(component, null);
    }

    public ExpertComponent getExpertComponent() {
        return myCurrent;
    }

    /** Makes the component the current one; the listeners hear of it and of the actions it enables. */
    public void setExpertComponent(ExpertComponent component) {
        myCurrent = component;
        fireExpertComponentChanged();
        fireExpertActionStateChanged();
    }

    public ExpertComponent getNextExpertComponent() {
        Enumeration components = expertComponents();
        boolean found = myCurrent == null;
        while (components.hasMoreElements()) {
            ExpertComponent component = (ExpertComponent) components.nextElement();
            if (found) {
                return component;
            }
            found = component == myCurrent;
        }
        return null;
    }

    public ExpertComponent getPreviousExpertComponent() {
        Enumeration components = expertComponents();
        ExpertComponent previous = null;
        while (components.hasMoreElements()) {
            ExpertComponent component = (ExpertComponent) components.nextElement();
            if (component == myCurrent) {
                return previous;
            }
            previous = component;
        }
        return null;
    }

    public IProperties getProperties() {
        return myProperties;
    }

    public int getSupportedExpertActionMask() {
        return CANCEL | NEXT | PREVIOUS | FINISH;
    }

    public int getEnabledExpertActionMask() {
        int mask = CANCEL;
        if (getPreviousExpertComponent() != null) {
            mask |= PREVIOUS;
        }
        if (getNextExpertComponent() != null) {
            mask |= NEXT;
        } else {
            mask |= FINISH;
        }
        return mask;
    }

    public void addExpertModelListener(ExpertModelListener listener) {
        if (!myListeners.contains(listener)) {
            myListeners.addElement(listener);
        }
    }

    /**
     * Tells the listeners that the current component changed.
     */
    protected void fireExpertComponentChanged() {
        ExpertModelEvent event = new ExpertModelEvent(this);
        Vector listeners = (Vector) myListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((ExpertModelListener) listeners.elementAt(i)).expertComponentChanged(event);
        }
    }

    /**
     * Tells the listeners that the enabled actions changed.
     */
    protected void fireExpertActionStateChanged() {
        ExpertModelEvent event = new ExpertModelEvent(this);
        Vector listeners = (Vector) myListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((ExpertModelListener) listeners.elementAt(i)).expertActionStateChanged(event);
        }
    }
}
