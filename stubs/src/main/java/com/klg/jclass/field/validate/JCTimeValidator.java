/*
 * Stand-in for com.klg.jclass.field.validate.JCTimeValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A JCDateTimeValidator whose locale formats show the time only.
 */
public class JCTimeValidator extends JCDateTimeValidator {

    public JCTimeValidator() {
        this(null, "", "", null, false, DateFormat.MEDIUM, false, Calendar.getInstance());
    }

    public JCTimeValidator(Locale locale, String format, String placeHolderChars,
                           String[] editFormats, boolean maskInput, int defaultDetail,
                           boolean allowNull, Calendar defaultValue) {
        super(locale, format, placeHolderChars, editFormats, maskInput, defaultDetail, allowNull,
              defaultValue);
    }

    protected DateFormat getLocaleFormat(int style) {
        return DateFormat.getTimeInstance(style, locale);
    }
}
