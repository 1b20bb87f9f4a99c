package com.cyrenia.openapi.util.enum_;

/**
 * A one-method enumeration: <code>next()</code> returns the next element, or
 * <code>null</code> once there are no more.
 */
public interface LightEnumeration {

    /**
     * Returns the next element, or null at the end.
     * @return the next element or null
     */
    Object next();
}
