package com.cyrenia.together.component.twl;

/**
 * A listener interface for receiving TwlDiagram-related events.
 *
 * @see TwlDiagram
 *
 */
public interface TwlDiagramListener {
    /**
     * The diagram has changed a property.
     *
     * @param obj the diagram represented by the event.
     * @param property the property name.
     * @param value the property value.
     */
    public void twlDiagramPropertyChanged(TwlDiagram obj, String property, Object value);
    
    /**
     * A new element has been added to the diagram.
     *
     * @param obj the element associated with the event.
     * @param loc the second element associated with the event.
     */
    public void twlElementAdded(TwlElement obj, TwlElement loc);

    /**
     * The object of an element has changed.
     *
     * @param obj the element represented by the event.
     * @param newob the new object associated with the event.
     */
    public void twlElementObjectChanged(TwlElement obj, Object newob);

    /**
     * The element position has changed.
     *
     * @param obj the element represented by the event.
     * @param loc the new position.
     */
    public void twlElementPositionChanged(TwlElement obj, String loc);

    /**
     * An existing element has been removed from the diagram.
     *
     * @param obj the element represented by the event.
     * @param loc the second element associated with the event.
     */
    public void twlElementRemoved(TwlElement obj, TwlElement loc);
}
