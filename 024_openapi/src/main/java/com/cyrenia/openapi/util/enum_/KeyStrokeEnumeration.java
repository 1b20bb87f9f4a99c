package com.cyrenia.openapi.util.enum_;

import javax.swing.KeyStroke;
import java.util.Enumeration;

/**
 * An enumeration of key strokes.
 */
public interface KeyStrokeEnumeration extends Enumeration {

    /**
     * Returns the next element of this enumeration.
     * @return the next element
     */
    KeyStroke nextKeyStroke();
}
