/*
 * Stand-in for com.klg.jclass.field.validate.JCValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import javax.swing.ListModel;

/**
 * Turns the text of a field into a value and back, and says which values are allowed.
 */
public interface JCValidator {

    /** The value the text stands for; IllegalArgumentException when it stands for none. */
    Object parse(String text);

    /** The text shown for a value. */
    String format(Object value);

    /** Whether the value may be held by the field. */
    boolean isValid(Object value);

    /** The value steps increments away from value (spinning); value itself at a limit. */
    Object add(Object value, int steps);

    Object getDefaultValue();

    boolean getAllowNull();

    /** The values offered in a drop-down list, or null. */
    ListModel getPickList();

    /** The texts shown for the pick list's values, or null to show them formatted. */
    String[] getDisplayList();
}
