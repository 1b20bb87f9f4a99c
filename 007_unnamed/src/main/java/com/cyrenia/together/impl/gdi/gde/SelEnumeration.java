package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;

import java.util.Enumeration;

/**
 * Converts an enumeration of DrawSelection objects into an enumeration of
 * the DiagramNodes held as main property of their items.
 */
 public class SelEnumeration implements Enumeration {
     public Enumeration mySelEnum;

public SelEnumeration(Enumeration selEnum) {
super(); 
mySelEnum = selEnum; 
}
/**
 * Returns whether this enumeration contains more elements.
 * @return boolean
 */
public boolean hasMoreElements() {
    if (mySelEnum != null) {
        return mySelEnum.hasMoreElements();
    }   
    return false;
}
/**
 * Returns the DiagramNode of the next selection.
 * @return java.lang.Object
 */
public Object nextElement() {
    // Unlike hasMoreElements, this does not guard against a null source enumeration.
    DrawSelection sel = (DrawSelection) mySelEnum.nextElement();
    // The cast assumes that every selected item's main property is a DiagramNode, and a
    // ClassCastException is thrown otherwise.
    return (DiagramNode) sel.getItem().getMainProperty();
}
}
