/*
 * Stand-in for com.klg.jclass.util.JCTypeConverter of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts between property strings and values: booleans, numbers, lists, and enumerated ints
 * named by parallel string and value arrays.
 */
public class JCTypeConverter {

    public static boolean toBoolean(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes") || s.equals("1")) {
            return true;
        }
        if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("off") || s.equalsIgnoreCase("no") || s.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public static double toDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.valueOf(s.trim()).doubleValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Splits a comma separated list, trimming each item. */
    public static String[] toStringList(String s) {
        if (s == null) {
            return null;
        }
        Vector items = new Vector();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            items.addElement(st.nextToken().trim());
        }
        String[] result = new String[items.size()];
        items.copyInto(result);
        return result;
    }

    /**
     * The value whose name matches s (case and a leading type prefix ignored), or a number given
     * as such; defaultValue when s names nothing.
     */
    /** As toEnum(s, name, strings, values, defaultValue), for callers that name no property. */
    public static int toEnum(String s, String[] strings, int[] values, int defaultValue) {
        return toEnum(s, null, strings, values, defaultValue);
    }

    public static int toEnum(String s, String name, String[] strings, int[] values, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        String t = s.trim();
        int dot = t.lastIndexOf('.');
        if (dot >= 0) {
            t = t.substring(dot + 1);
        }
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (strings[i].equalsIgnoreCase(t)) {
                return values[i];
            }
        }
        try {
            int v = Integer.parseInt(t);
            for (int i = 0; i < values.length; i++) {
                if (values[i] == v) {
                    return v;
                }
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /** The name of an enumerated value, or its number when it has none. */
    public static String fromEnum(int value, String[] strings, int[] values) {
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (values[i] == value) {
                return strings[i];
            }
        }
        return String.valueOf(value);
    }

    /** Throws IllegalArgumentException when v is not one of values. */
    public static void checkEnum(int v, String name, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) {
                return;
            }
        }
        throw new IllegalArgumentException("invalid " + name + " value: " + v);
    }
}
