package com.cyrenia.openapi.util.enum_;

import javax.swing.AbstractButton;
import java.util.Enumeration;

/**
 * An enumeration of buttons.
 */
public interface AbstractButtonEnumeration extends Enumeration {

    /**
     * Returns the next element of this enumeration.
     * @return the next element
     */
    AbstractButton nextAbstractButton();
}
