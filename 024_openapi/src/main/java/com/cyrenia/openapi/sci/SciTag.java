package com.cyrenia.openapi.sci;

/**
 * A tag of a documentation comment (e.g. <code>@author</code>): a name and a value.
 */
public interface SciTag extends SciObject {

    String getName();

    boolean canSetName(String name);

    void setName(String name);

    String getValue();

    boolean canSetValue(String value);

    void setValue(String value);

    /**
     * Returns the value read as a reference to an element.
     * @return the reference
     */
    SciReference getValueAsReference();
}
