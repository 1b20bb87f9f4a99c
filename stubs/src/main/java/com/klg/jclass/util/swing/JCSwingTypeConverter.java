/*
 * Stand-in for com.klg.jclass.util.swing.JCSwingTypeConverter of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/**
 * Converts property strings to AWT values.
 */
public class JCSwingTypeConverter {

    /** The light blue offered beside java.awt.Color's named colours (X11 "LightBlue"). */
    public static final Color lightBlue = new Color(173, 216, 230);

    /**
     * A colour from a name of java.awt.Color ("red", "lightGray"), a number ("#ff0000", "0xff0000",
     * "16711680") or "r,g,b"; null when the string names no colour.
     */
    public static Color toColor(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (s.length() == 0) {
            return null;
        }
        if (s.indexOf(',') > 0) {
            StringTokenizer st = new StringTokenizer(s, ",");
            try {
                int r = Integer.parseInt(st.nextToken().trim());
                int g = Integer.parseInt(st.nextToken().trim());
                int b = Integer.parseInt(st.nextToken().trim());
                return new Color(r, g, b);
            } catch (RuntimeException e) {
                return null;
            }
        }
        try {
            return Color.decode(s);
        } catch (NumberFormatException e) {
        }
        try {
            Field f = Color.class.getField(s);
            if (f.getType() == Color.class) {
                return (Color) f.get(null);
            }
        } catch (Exception e) {
        }
        try {
            Field f = Color.class.getField(s.toLowerCase());
            if (f.getType() == Color.class) {
                return (Color) f.get(null);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Color toColor(String s, Color defaultColor) {
        Color c = toColor(s);
        return c == null ? defaultColor : c;
    }
}
