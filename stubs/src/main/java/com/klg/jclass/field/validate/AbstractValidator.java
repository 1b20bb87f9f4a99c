/*
 * Stand-in for com.klg.jclass.field.validate.AbstractValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.io.Serializable;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * What all validators share: locale, default value, null allowed or not, an optional pick list
 * (with texts to show and whether values must come from it) and the "required" flag.
 */
public abstract class AbstractValidator implements JCValidator, Serializable {

    protected Locale locale;
    protected Object defaultValue;
    protected boolean allowNull;
    protected boolean required;
    protected ListModel pickList;
    protected boolean matchPickList;
    protected String[] displayList;

    protected AbstractValidator(Locale locale, boolean allowNull, Object defaultValue) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.allowNull = allowNull;
        this.defaultValue = defaultValue;
    }

    /** The value for a non-empty text; IllegalArgumentException when there is none. */
    protected abstract Object parseText(String text);

    /** The text for a non-null value. */
    protected abstract String formatValue(Object value);

    /** Whether a non-null value lies in the allowed range. */
    protected boolean inRange(Object value) {
        return true;
    }

    public Object parse(String text) {
        if (text == null || text.trim().length() == 0) {
            if (allowNull) {
                return null;
            }
            throw new IllegalArgumentException("a value is required");
        }
        if (displayList != null && pickList != null) {
            for (int i = 0; i < displayList.length && i < pickList.getSize(); i++) {
                if (text.trim().equals(displayList[i])) {
                    return pickList.getElementAt(i);
                }
            }
        }
        Object v = parseText(text.trim());
        if (!isValid(v)) {
            throw new IllegalArgumentException("value not allowed: " + text);
        }
        return v;
    }

    public String format(Object value) {
        if (value == null) {
            return "";
        }
        if (displayList != null && pickList != null) {
            for (int i = 0; i < displayList.length && i < pickList.getSize(); i++) {
                if (value.equals(pickList.getElementAt(i))) {
                    return displayList[i];
                }
            }
        }
        return formatValue(value);
    }

    public boolean isValid(Object value) {
        if (value == null) {
            return allowNull;
        }
        if (matchPickList && pickList != null && pickList.getSize() > 0) {
            for (int i = 0; i < pickList.getSize(); i++) {
                if (value.equals(pickList.getElementAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return inRange(value);
    }

    /** Steps through the pick list; subclasses step by their increment. */
    public Object add(Object value, int steps) {
        if (pickList == null || pickList.getSize() == 0) {
            return value;
        }
        int i = 0;
        for (; i < pickList.getSize(); i++) {
            if (pickList.getElementAt(i).equals(value)) {
                break;
            }
        }
        i = i == pickList.getSize() ? 0 : Math.max(0, Math.min(pickList.getSize() - 1, i + steps));
        return pickList.getElementAt(i);
    }

    public Locale getLocale() {
        return locale;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean getAllowNull() {
        return allowNull;
    }

    public boolean isRequired() {
        return required;
    }

    public ListModel getPickList() {
        return pickList;
    }

    public boolean getMatchPickList() {
        return matchPickList;
    }

    public String[] getDisplayList() {
        return displayList;
    }
}
