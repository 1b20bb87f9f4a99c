/*
 * Declares a function's throws list as a container whose throw specifiers can be enumerated, or
 * read and set as whole text.
 */
package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

/**
 * The throws list of a function.
 */
public interface SciThrowList extends SciContainer {

    SciThrowSpecifierEnumeration throwSpecifiers();

    String getText();

    boolean canSetText(String text);

    void setText(String text);
}
