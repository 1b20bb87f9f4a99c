/*
 * Keeps a code block's event implementors in insertion order and renders the block by
 * concatenating their text. Subclasses supply the error text and the mutability.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import java.util.Enumeration;
import java.util.Vector;

public abstract class CodeBlockImplementorBase implements CodeBlockImplementor {
    /**
     * Created lazily on the first add, so a block that never received an implementor keeps null
     * here and renders as an empty string.
     */
    private Vector myEventImplementorsVector;

    public void addEventImplementor(EventImplementor eventImplementor) {
        if (myEventImplementorsVector == null) {
            myEventImplementorsVector = new Vector();
        }
        myEventImplementorsVector.addElement(eventImplementor);
    }

    public abstract String getError();

    public String getText(String language) {
        String newText = "";
        if (myEventImplementorsVector == null) {
            return newText;
        }
        Enumeration eventImplementors = myEventImplementorsVector.elements();
        while (eventImplementors.hasMoreElements()) {
            EventImplementor eventImplementor = (EventImplementor) eventImplementors.nextElement();
            String eventText = eventImplementor.getText(language);
            // Texts are joined in the order they were added, with no separator, and null texts are
            // skipped; implementors yielding "a", null and "b" give "ab".
            if (eventText != null) {
                newText = new StringBuffer(newText).append(eventText).toString();
            }
        }
        return newText;
    }

    public abstract boolean isCodeBlockMutable();
}
