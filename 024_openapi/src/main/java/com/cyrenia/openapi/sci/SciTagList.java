package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

/**
 * The tags of the documentation comment of an element.
 */
public interface SciTagList extends SciContainer {

    /**
     * Returns the first tag of the name.
     * @param tagName the name; null means the comment text
     * @return the tag or null
     */
    SciTag getTag(String tagName);

    /**
     * Returns the value of the first tag of the name.
     * @param tagName the name; null means the comment text
     * @return the value or null
     */
    String getTagValue(String tagName);

    boolean canSetTagValue(String tagName);

    /**
     * Sets the value of the tag of the name; null removes the tag.
     * @param tagName the name; null means the comment text
     * @param tagValue the value
     */
    void setTagValue(String tagName, String tagValue);

    SciTagEnumeration tags();

    /**
     * Returns the tags of the name.
     * @param tagName the name
     * @return the tags
     */
    SciTagEnumeration tags(String tagName);
}
