/*
 * Stand-in for com.klg.jclass.field.validate.JCIntegerValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * Validates Integer values: range, pick list, increment and display pattern.
 */
public class JCIntegerValidator extends JCNumberValidator {

    public JCIntegerValidator() {
        this(null, new Integer(Integer.MIN_VALUE), new Integer(Integer.MAX_VALUE), null, false, null, new Integer(1), "", false, false,
             false, null, new Integer(0));
    }

    public JCIntegerValidator(Locale locale, Number min, Number max, ListModel pickList, boolean matchPickList,
              String[] displayList, Number increment, String displayPattern, boolean allowNull,
              boolean currency, boolean required, NumberFormat format, Number defaultValue) {
        super(locale, min, max, pickList, matchPickList, displayList, increment, displayPattern,
              allowNull, currency, required, format, defaultValue);
    }

    protected Number convert(BigDecimal n) {
        return new Integer(n.intValue());
    }
}
