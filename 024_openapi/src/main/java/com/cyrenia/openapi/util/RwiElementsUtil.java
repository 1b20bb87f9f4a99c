package com.cyrenia.openapi.util;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Helpers that read the model elements selected in an <code>IdeContext</code> and test
 * their properties.
 */
public abstract class RwiElementsUtil {

    private static final RwiElement[] NO_ELEMENTS = new RwiElement[0];
    private static final RwiReference[] NO_REFERENCES = new RwiReference[0];

    /**
     * Returns the model elements of the context; never null.
     * @param context the context, may be null
     * @return the elements, an empty array when there are none
     */
    public static RwiElement[] getRwiElements(IdeContext context) {
        RwiElement[] elements = context == null ? null : context.getRwiElements();
        if (elements == null) {
            return NO_ELEMENTS;
        }
        // the selected elements that have one (a file selected in the explorer has none)
        int count = 0;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                elements[count++] = elements[i];
            }
        }
        RwiElement[] found = new RwiElement[count];
        System.arraycopy(elements, 0, found, 0, count);
        return found;
    }

    /**
     * Returns the references (diagram shapes) of the selected elements, when each of them is
     * selected as a shape.
     * @param context the context, may be null
     * @return the references (an empty array when there are none), or null when some selected
     * element is not a shape on a diagram (one selected in the explorer), so the view pages are
     * left out
     */
    public static RwiReference[] getRwiReferences(IdeContext context) {
        RwiReference[] references = context == null ? null : context.getRwiReferences();
        if (references == null) {
            return NO_REFERENCES;
        }
        for (int i = 0; i < references.length; i++) {
            if (references[i] == null) {
                return null;
            }
        }
        return references;
    }

    /**
     * Tells whether the context has elements and every one has the given value for the
     * property.
     * @param context the context
     * @param key the property name
     * @param value the value looked for
     * @return true if all (and at least one) elements have that value
     */
    public static boolean checkProperty(IdeContext context, String key, String value) {
        RwiElement[] elements = getRwiElements(context);
        if (elements.length == 0) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!Comparing.equal(elements[i].getProperty(key), value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether the context has elements and, for every one, the presence of the
     * boolean property equals <code>value</code>.
     * @param context the context
     * @param key the property name
     * @param value true to require the property, false to require its absence
     * @return true if all (and at least one) elements match
     */
    public static boolean checkProperty(IdeContext context, String key, boolean value) {
        RwiElement[] elements = getRwiElements(context);
        if (elements.length == 0) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].hasProperty(key) != value) {
                return false;
            }
        }
        return true;
    }
}
