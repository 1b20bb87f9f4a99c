package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Keeps a copy of the elements of an enumeration so that they can be enumerated
 * again after <code>reset()</code>.
 */
public class EnumerationCopy implements Enumeration {

    private Vector myElements = new Vector();
    private int myIndex = 0;

    public EnumerationCopy(Enumeration source) {
        while (source.hasMoreElements()) {
            myElements.addElement(source.nextElement());
        }
    }

    /**
     * Starts the enumeration again at the first element.
     */
    public void reset() {
        myIndex = 0;
    }

    public boolean hasMoreElements() {
        return myIndex < myElements.size();
    }

    public Object nextElement() {
        if (myIndex >= myElements.size()) {
            throw new NoSuchElementException();
        }
        return myElements.elementAt(myIndex++);
    }
}
