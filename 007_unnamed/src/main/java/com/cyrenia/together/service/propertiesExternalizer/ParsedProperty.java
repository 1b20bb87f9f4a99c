/*
 * A parsed name and value pair. Edits to either part are given by a start offset, an operation
 * code and a text, and a character offset maps to a TextPosition.
 */
package com.cyrenia.together.service.propertiesExternalizer;

public interface ParsedProperty {

    String getName();
    String getValue();
    void replaceInName(int start, int operation, String sign);
    void replaceInValue(int start, int operation, String sign);
    com.cyrenia.openapi.util.text.TextPosition locateNameChar(int offset);
    com.cyrenia.openapi.util.text.TextPosition locateValueChar(int offset);

}
