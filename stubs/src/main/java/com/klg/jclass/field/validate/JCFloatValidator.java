/*
 * Stand-in for com.klg.jclass.field.validate.JCFloatValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Validates Float values: range, increment and display pattern.
 */
public class JCFloatValidator extends JCNumberValidator {

    public JCFloatValidator() {
        this(null, new Float(-Float.MAX_VALUE), new Float(Float.MAX_VALUE), new Float(1), "", false, false, false, null, new Float(0));
    }

    public JCFloatValidator(Locale locale, Number min, Number max, Number increment, String displayPattern,
              boolean allowNull, boolean currency, boolean required, NumberFormat format,
              Number defaultValue) {
        super(locale, min, max, null, false, null, increment, displayPattern, allowNull, currency,
              required, format, defaultValue);
    }

    protected Number convert(BigDecimal n) {
        return new Float(n.floatValue());
    }
}
