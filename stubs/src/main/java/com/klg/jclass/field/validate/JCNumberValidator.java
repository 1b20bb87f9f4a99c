/*
 * Stand-in for com.klg.jclass.field.validate.JCNumberValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * Base of the number validators: a range, a spin increment, a display pattern (DecimalFormat) or
 * the locale's number or currency format.
 */
public abstract class JCNumberValidator extends AbstractValidator {

    protected Number min;
    protected Number max;
    protected Number increment;
    protected String displayPattern;
    protected boolean currency;
    protected NumberFormat format;

    protected JCNumberValidator(Locale locale, Number min, Number max, ListModel pickList,
                                boolean matchPickList, String[] displayList, Number increment,
                                String displayPattern, boolean allowNull, boolean currency,
                                boolean required, NumberFormat format, Number defaultValue) {
        super(locale, allowNull, defaultValue);
        this.min = min;
        this.max = max;
        this.pickList = pickList;
        this.matchPickList = matchPickList;
        this.displayList = displayList;
        this.increment = increment;
        this.displayPattern = displayPattern == null ? "" : displayPattern;
        this.currency = currency;
        this.required = required;
        this.format = format;
    }

    /** The number in this validator's value class. */
    protected abstract Number convert(BigDecimal n);

    protected NumberFormat getNumberFormat() {
        if (format != null) {
            return format;
        }
        if (displayPattern.length() > 0) {
            return new DecimalFormat(displayPattern);
        }
        return currency ? NumberFormat.getCurrencyInstance(locale) : NumberFormat.getNumberInstance(locale);
    }

    protected Object parseText(String text) {
        ParsePosition pos = new ParsePosition(0);
        Number n = getNumberFormat().parse(text, pos);
        if (n == null || pos.getIndex() != text.length()) {
            try {
                return convert(new BigDecimal(text));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("not a number: " + text);
            }
        }
        return convert(new BigDecimal(n.toString()));
    }

    protected String formatValue(Object value) {
        return getNumberFormat().format(value);
    }

    protected boolean inRange(Object value) {
        BigDecimal v = new BigDecimal(value.toString());
        return (min == null || v.compareTo(new BigDecimal(min.toString())) >= 0)
            && (max == null || v.compareTo(new BigDecimal(max.toString())) <= 0);
    }

    public Object add(Object value, int steps) {
        if (pickList != null && pickList.getSize() > 0) {
            return super.add(value, steps);
        }
        BigDecimal v = value == null ? new BigDecimal(0) : new BigDecimal(value.toString());
        BigDecimal inc = new BigDecimal(increment == null ? "1" : increment.toString());
        BigDecimal r = v.add(inc.multiply(new BigDecimal(steps)));
        if (min != null && r.compareTo(new BigDecimal(min.toString())) < 0) {
            r = new BigDecimal(min.toString());
        }
        if (max != null && r.compareTo(new BigDecimal(max.toString())) > 0) {
            r = new BigDecimal(max.toString());
        }
        return convert(r);
    }

    public Object getMin() {
        return min;
    }

    public Object getMax() {
        return max;
    }

    public Number getIncrement() {
        return increment;
    }

    public String getDisplayPattern() {
        return displayPattern;
    }

    public boolean isCurrency() {
        return currency;
    }
}
