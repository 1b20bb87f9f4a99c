package com.cyrenia.openapi.rwi.extension;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * Computes one named property for the model elements it applies to. The element whose
 * property is read or written is passed to every method.
 */
public interface RwiPropertyProvider {

    /** Returns the name of the property this provider computes. */
    String getPropertyName();

    /** Tells whether this provider serves the property for the element. */
    boolean isApplicable(RwiPropertyMap element);

    /** Returns the value of the property for the element. */
    String getProperty(RwiPropertyMap element);

    /** Tells whether the element has the property. */
    boolean hasProperty(RwiPropertyMap element);

    /** Tells whether the value of the property can be read for the element. */
    boolean isPropertyReadable(RwiPropertyMap element);

    /** Tells whether the value of the property can be written for the element. */
    boolean isPropertyWritable(RwiPropertyMap element);

    /** Tells whether the property can be set to the value. */
    boolean canSetProperty(RwiPropertyMap element, String value);

    /** Tells whether the boolean property can be set to the value. */
    boolean canSetProperty(RwiPropertyMap element, boolean value);

    /** Sets the property of the element. */
    void setProperty(RwiPropertyMap element, String value);

    /** Sets the boolean property of the element. */
    void setProperty(RwiPropertyMap element, boolean value);

    /** Tells whether one more value of the property can be added. */
    boolean canAddProperty(RwiPropertyMap element, String value);

    /** Adds one more value of the property. */
    RwiProperty addProperty(RwiPropertyMap element, String value);

    /** Returns the sub-properties (the values) of the property. */
    RwiPropertyEnumeration properties(RwiPropertyMap element);

    /** Returns the elements the value of the property depends on. */
    RwiElementEnumeration dependencies(RwiPropertyMap element);
}
