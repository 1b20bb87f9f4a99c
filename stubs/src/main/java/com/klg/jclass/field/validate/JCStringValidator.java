/*
 * Stand-in for com.klg.jclass.field.validate.JCStringValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * Validates text: an optional input mask ('#' or '@' a digit, 'U' a letter made upper case, 'L' a
 * letter made lower case, '?' a letter, 'A' a letter or digit, '*' any character; others stand
 * for themselves), how many mask positions must be filled, allowed and refused characters and a
 * pick list.
 */
public class JCStringValidator extends AbstractValidator {

    protected String mask;
    protected int numMaskMatch;
    protected String placeHolderChars;
    protected String validChars;
    protected String invalidChars;

    public JCStringValidator() {
        this(null, "", -1, "", null, false, "", "", false, "");
    }

    public JCStringValidator(Locale locale, String mask, int numMaskMatch, String placeHolderChars,
                             ListModel pickList, boolean matchPickList, String validChars,
                             String invalidChars, boolean allowNull, String defaultValue) {
        super(locale, allowNull, defaultValue);
        this.mask = mask == null ? "" : mask;
        this.numMaskMatch = numMaskMatch;
        this.placeHolderChars = placeHolderChars == null ? "" : placeHolderChars;
        this.pickList = pickList;
        this.matchPickList = matchPickList;
        this.validChars = validChars == null ? "" : validChars;
        this.invalidChars = invalidChars == null ? "" : invalidChars;
    }

    private static boolean isMaskChar(char m) {
        return "#@UL?A*".indexOf(m) >= 0;
    }

    protected Object parseText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (invalidChars.indexOf(c) >= 0
                || validChars.length() > 0 && validChars.indexOf(c) < 0 && mask.length() == 0) {
                throw new IllegalArgumentException("character not allowed: " + c);
            }
        }
        if (mask.length() == 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int filled = 0;
        int needed = 0;
        for (int i = 0; i < mask.length(); i++) {
            char m = mask.charAt(i);
            char c = i < text.length() ? text.charAt(i) : 0;
            if (!isMaskChar(m)) {
                if (c != 0 && c != m) {
                    throw new IllegalArgumentException("text does not match the mask " + mask);
                }
                out.append(m);
                continue;
            }
            needed++;
            if (c == 0 || placeHolderChars.indexOf(c) >= 0 || c == ' ') {
                out.append(c == 0 ? ' ' : c);
                continue;
            }
            boolean ok = m == '*' || (m == '#' || m == '@' ? Character.isDigit(c)
                : m == 'A' ? Character.isLetterOrDigit(c) : Character.isLetter(c));
            if (!ok) {
                throw new IllegalArgumentException("text does not match the mask " + mask);
            }
            out.append(m == 'U' ? Character.toUpperCase(c) : m == 'L' ? Character.toLowerCase(c) : c);
            filled++;
        }
        if (text.length() > mask.length() || filled < (numMaskMatch < 0 ? needed : numMaskMatch)) {
            throw new IllegalArgumentException("text does not fill the mask " + mask);
        }
        return out.toString().trim();
    }

    protected String formatValue(Object value) {
        return value.toString();
    }

    public String getMask() {
        return mask;
    }

    public int getNumMaskMatch() {
        return numMaskMatch;
    }

    public String getPlaceHolderChars() {
        return placeHolderChars;
    }

    public String getValidChars() {
        return validChars;
    }

    public String getInvalidChars() {
        return invalidChars;
    }
}
