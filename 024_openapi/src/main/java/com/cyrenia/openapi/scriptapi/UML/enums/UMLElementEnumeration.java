package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;

import java.util.Enumeration;

/**
 * This class is used for iterating through collection of data objects.
 * Calling accept_to_all calls the accept(UMLVisitor) method of each of the
 * Element objects.<br>
 */
public class UMLElementEnumeration implements Enumeration {

    /**
     * May be null; every method then acts as an empty enumeration, with hasMoreElements false and
     * the getters returning null.
     */
    protected Enumeration imp;

    public UMLElementEnumeration(Enumeration _imp) {
        imp = _imp;
    }

    /**
     * Visit all objects in the enumeration an calling their accept() methods.
     * @param visitor a the visitor associated to visit all element in the 
     * enumeration.
     */
    public void accept_to_all(UMLVisitor visitor) {
        // Consumes the wrapped enumeration, so afterwards hasMoreElements is false and a second
        // call visits nothing.
        if (imp != null) {
            while (imp.hasMoreElements()) {
                UMLElement el = (UMLElement) LegacyFactory.create(imp.nextElement());
                // Each element picks its own visit method through accept, so a visitor sees the
                // most specific type first.
                el.accept(visitor);
            }
        }
    }

    /**
     * Returns the next UMLElement of the UMLElementEnumeration object.
     * @return the next UMLElement of the enumeration.
     *          Return null if there is no underlying enumeration.
     */
    public UMLElement getNextUMLElement() {
        if (imp != null) {
        	// Every getter advances the same cursor, so mixing typed getters with nextElement
        	// skips items rather than repeating them.
        	return (UMLElement)LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

    /**
     * Non-proprietary methods
     */

    public boolean hasMoreElements() {
        if (imp != null) {
            return imp.hasMoreElements();
        }
        return false;
    }

    /**
     * Non-proprietary methods
     */
    public Object nextElement() {
        if (imp != null) {
            // Wraps each raw item through LegacyFactory, just as the typed getters do.
            return LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
