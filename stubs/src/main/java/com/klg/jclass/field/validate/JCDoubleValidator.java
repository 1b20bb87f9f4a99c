/*
 * Stand-in for com.klg.jclass.field.validate.JCDoubleValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Validates Double values: range, increment and display pattern.
 */
public class JCDoubleValidator extends JCNumberValidator {

    public JCDoubleValidator() {
        this(null, new Double(-Double.MAX_VALUE), new Double(Double.MAX_VALUE), new Double(1), "", false, false, false, null, new Double(0));
    }

    public JCDoubleValidator(Locale locale, Number min, Number max, Number increment, String displayPattern,
              boolean allowNull, boolean currency, boolean required, NumberFormat format,
              Number defaultValue) {
        super(locale, min, max, null, false, null, increment, displayPattern, allowNull, currency,
              required, format, defaultValue);
    }

    protected Number convert(BigDecimal n) {
        return new Double(n.doubleValue());
    }
}
