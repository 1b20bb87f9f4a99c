/*
 * Stand-in for com.klg.jclass.field.validate.JCDateTimeValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Validates dates and times held as Calendars: shown in a format (SimpleDateFormat pattern, or
 * the locale's style 0 full, 1 long, 2 medium, 3 short), read with that format or one of the edit
 * formats; two-digit years below the millennium threshold fall in 2000-2099, the others in
 * 1900-1999. Spinning adds days.
 */
public class JCDateTimeValidator extends AbstractValidator {

    protected String format;
    protected String placeHolderChars;
    protected String[] editFormats;
    protected boolean maskInput;
    protected int defaultDetail;
    protected int millenniumThreshold;

    public JCDateTimeValidator() {
        this(null, "", "", null, false, DateFormat.MEDIUM, false, Calendar.getInstance(), 50);
    }

    public JCDateTimeValidator(Locale locale, String format, String placeHolderChars,
                               String[] editFormats, boolean maskInput, int defaultDetail,
                               boolean allowNull, Calendar defaultValue) {
        this(locale, format, placeHolderChars, editFormats, maskInput, defaultDetail, allowNull,
             defaultValue, 50);
    }

    public JCDateTimeValidator(Locale locale, String format, String placeHolderChars,
                               String[] editFormats, boolean maskInput, int defaultDetail,
                               boolean allowNull, Calendar defaultValue, int millenniumThreshold) {
        super(locale, allowNull, defaultValue);
        this.format = format == null ? "" : format;
        this.placeHolderChars = placeHolderChars == null ? "" : placeHolderChars;
        this.editFormats = editFormats;
        this.maskInput = maskInput;
        this.defaultDetail = defaultDetail;
        this.millenniumThreshold = millenniumThreshold;
    }

    /** The locale's format of this validator's kind (date and time) in the given style. */
    protected DateFormat getLocaleFormat(int style) {
        return DateFormat.getDateTimeInstance(style, style, locale);
    }

    protected DateFormat getDisplayFormat() {
        return format.length() > 0 ? new SimpleDateFormat(format, locale)
                                   : getLocaleFormat(Math.max(0, Math.min(3, defaultDetail)));
    }

    private Date tryParse(DateFormat f, String text) {
        f.setLenient(false);
        if (f instanceof SimpleDateFormat) {
            ((SimpleDateFormat) f).set2DigitYearStart(
                new GregorianCalendar(1900 + millenniumThreshold, 0, 1).getTime());
        }
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(text, pos);
        return d != null && pos.getIndex() == text.length() ? d : null;
    }

    protected Object parseText(String text) {
        Date d = tryParse(getDisplayFormat(), text);
        for (int i = 0; d == null && editFormats != null && i < editFormats.length; i++) {
            d = tryParse(new SimpleDateFormat(editFormats[i], locale), text);
        }
        for (int style = 0; d == null && style <= 3; style++) {
            d = tryParse(getLocaleFormat(style), text);
        }
        if (d == null) {
            throw new IllegalArgumentException("not a date: " + text);
        }
        Calendar c = new GregorianCalendar(locale);
        c.setTime(d);
        int year = c.get(Calendar.YEAR);
        if (year < 100) {
            c.set(Calendar.YEAR, year + (year < millenniumThreshold ? 2000 : 1900));
        }
        return c;
    }

    protected String formatValue(Object value) {
        Date d = value instanceof Calendar ? ((Calendar) value).getTime()
            : value instanceof Date ? (Date) value : null;
        return d == null ? value.toString() : getDisplayFormat().format(d);
    }

    public Object add(Object value, int steps) {
        Calendar c = (Calendar) (value instanceof Calendar ? ((Calendar) value).clone()
                                                           : Calendar.getInstance(locale));
        c.add(Calendar.DATE, steps);
        return c;
    }

    public String getFormat() {
        return format;
    }

    public String getPlaceHolderChars() {
        return placeHolderChars;
    }

    public String[] getEditFormats() {
        return editFormats;
    }

    public boolean getMaskInput() {
        return maskInput;
    }

    public int getDefaultDetail() {
        return defaultDetail;
    }

    public int getMilleniumThreshold() {
        return millenniumThreshold;
    }
}
