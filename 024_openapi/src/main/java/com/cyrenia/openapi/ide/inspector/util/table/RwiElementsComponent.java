package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * An inspector component that shows a list of model elements, one property set per
 * element (e.g. as the rows of a table). The elements are the candidates that pass
 * <code>checkRwiElement</code>; <code>update</code> (called by the inspector) reads
 * them again and tells the listeners ("rwiElements").
 */
public abstract class RwiElementsComponent extends IdeInspectorComponent {

    /** The context the inspector was opened for. */
    protected IdeContext myContext;

    private RwiElement[] myElements = new RwiElement[0];
    private IdeInspectorPropertySetComponent[] myPropertySets = new IdeInspectorPropertySetComponent[0];
    private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);

    public RwiElementsComponent(IdeContext context) {
        myContext = context;
    }

    /**
     * Returns the elements that may be shown: by default the elements of the context.
     * @return the candidates
     */
    public RwiElement[] getCandidatesToAdd() {
        return RwiElementsUtil.getRwiElements(myContext);
    }

    /**
     * Tells whether a candidate is shown: by default when it is not deleted.
     * @param rwiElement the candidate
     * @return true to show it
     */
    protected boolean checkRwiElement(RwiElement rwiElement) {
        return !rwiElement.isDeleted();
    }

    /**
     * Makes the property set that shows an element.
     * @param rwiElement the element
     * @return the property set
     */
    protected abstract IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement);

    /**
     * Returns the elements shown.
     * @return the elements
     */
    public RwiElement[] getRwiElements() {
        return myElements;
    }

    /**
     * Returns the property sets of the elements shown, in the same order.
     * @return the property sets
     */
    public IdeInspectorPropertySetComponent[] getRwiElementsPropertySets() {
        return myPropertySets;
    }

    /**
     * Reads the elements and makes their property sets again.
     */
    public void update() {
        super.update();
        RwiElement[] candidates = getCandidatesToAdd();
        Vector elements = new Vector();
        Vector sets = new Vector();
        for (int i = 0; i < candidates.length; i++) {
            if (checkRwiElement(candidates[i])) {
                elements.addElement(candidates[i]);
                IdeInspectorPropertySetComponent set = createIdePropertySetForRwiElement(candidates[i]);
                // its visible properties, the table's cells, are those its update finds
                set.update();
                sets.addElement(set);
            }
        }
        RwiElement[] oldElements = myElements;
        myElements = new RwiElement[elements.size()];
        elements.copyInto(myElements);
        myPropertySets = new IdeInspectorPropertySetComponent[sets.size()];
        sets.copyInto(myPropertySets);
        myPropertyChangeSupport.firePropertyChange("rwiElements", oldElements, myElements);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        myPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myPropertyChangeSupport.removePropertyChangeListener(listener);
    }
}
