/*
 * Stand-in for com.klg.jclass.field.validate.JCShortValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * Validates Short values: range, pick list, increment and display pattern.
 */
public class JCShortValidator extends JCNumberValidator {

    public JCShortValidator() {
        this(null, new Short(Short.MIN_VALUE), new Short(Short.MAX_VALUE), null, false, null, new Short((short)1), "", false, false,
             false, null, new Short((short)0));
    }

    public JCShortValidator(Locale locale, Number min, Number max, ListModel pickList, boolean matchPickList,
              String[] displayList, Number increment, String displayPattern, boolean allowNull,
              boolean currency, boolean required, NumberFormat format, Number defaultValue) {
        super(locale, min, max, pickList, matchPickList, displayList, increment, displayPattern,
              allowNull, currency, required, format, defaultValue);
    }

    protected Number convert(BigDecimal n) {
        return new Short(n.shortValue());
    }
}
