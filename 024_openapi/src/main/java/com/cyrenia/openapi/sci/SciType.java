package com.cyrenia.openapi.sci;

/**
 * A type as written in the source (of a variable, a return value, ...): a reference to
 * the element that declares it.
 */
public interface SciType extends SciReference {

    /**
     * Returns the type with fully qualified names.
     * @return the canonical text
     */
    String getCanonicalText();

    boolean canSetText(String text);

    /**
     * Replaces the text of the type in the source.
     * @param text the new text
     */
    void setText(String text);
}
