/*
 * Contract for a code block that collects event implementors, renders their joined text and
 * reports whether it is mutable.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

public interface CodeBlockImplementor {
    void addEventImplementor(EventImplementor pEventImplementor);

    String getError();

    String getText(String language);

    boolean isCodeBlockMutable();
}
