/*
 * Stand-in for com.klg.jclass.field.validate.JCBigDecimalValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Validates BigDecimal values: range, increment and display pattern.
 */
public class JCBigDecimalValidator extends JCNumberValidator {

    public JCBigDecimalValidator() {
        this(null, new BigDecimal(-Double.MAX_VALUE), new BigDecimal(Double.MAX_VALUE),
             new BigDecimal("1"), "", false, false, false, null, new BigDecimal("0"));
    }

    public JCBigDecimalValidator(Locale locale, Number min, Number max, Number increment, String displayPattern,
              boolean allowNull, boolean currency, boolean required, NumberFormat format,
              Number defaultValue) {
        super(locale, min, max, null, false, null, increment, displayPattern, allowNull, currency,
              required, format, defaultValue);
    }

    protected Number convert(BigDecimal n) {
        return n;
    }
}
