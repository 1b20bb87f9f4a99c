/*
 * Turns text such as Ctrl+Shift+S into a Swing KeyStroke. fromString splits on '+' and spaces,
 * checks every token but the last as a modifier through modifierOf, and resolves the last one with
 * keyCodeOf. An unknown part yields null rather than an exception.
 */
package com.cyrenia.openapi.util.ui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * Reads key strokes written in configuration files, e.g. <code>Ctrl+Shift+S</code>,
 * <code>Alt+F4</code> or <code>Delete</code> (modifiers and key separated by '+' or
 * spaces, case ignored).
 */
public abstract class KeyStrokeFormat {

    /**
     * Reads a key stroke.
     * @param text the text
     * @return the key stroke, or null if the text is not one
     */
    public static KeyStroke fromString(String text) {
        StringTokenizer tokens = new StringTokenizer(text, "+ ");
        int modifiers = 0;
        String key = null;
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // A token is known to be a modifier only once another token follows it, so each one is
            // checked a step late. Example: "Ctrl+Shift+S" ORs CTRL_MASK and SHIFT_MASK and leaves
            // key "S".
            if (key != null) {
                int modifier = modifierOf(key);
                if (modifier == 0) {
                    // A non-modifier before the key, as in "Foo+S", rejects the whole text.
                    return null;
                }
                // A repeated modifier, as in "Ctrl+Ctrl+A", sets the same bit again.
                modifiers |= modifier;
            }
            key = token;
        }
        // Empty text, or text of separators only, gives no token at all.
        if (key == null) {
            return null;
        }
        int keyCode = keyCodeOf(key);
        return keyCode == KeyEvent.VK_UNDEFINED ? null : KeyStroke.getKeyStroke(keyCode, modifiers);
    }

    private static int modifierOf(String name) {
        String upper = name.toUpperCase();
        if (upper.equals("CTRL") || upper.equals("CONTROL")) {
            return InputEvent.CTRL_MASK;
        } else if (upper.equals("SHIFT")) {
            return InputEvent.SHIFT_MASK;
        } else if (upper.equals("ALT")) {
            return InputEvent.ALT_MASK;
        } else if (upper.equals("META")) {
            return InputEvent.META_MASK;
        }
        return 0;
    }

    private static int keyCodeOf(String name) {
        String upper = name.toUpperCase();
        if (upper.length() == 1) {
            char c = upper.charAt(0);
            if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                // Letters and digits map straight to their VK codes, which equal the uppercase
                // character, so "s" gives VK_S.
                return c;
            }
        }
        // Short aliases are rewritten to the names of KeyEvent constants before the reflective
        // lookup.
        if (upper.equals("DEL")) {
            upper = "DELETE";
        } else if (upper.equals("INS")) {
            upper = "INSERT";
        } else if (upper.equals("ESC")) {
            upper = "ESCAPE";
        } else if (upper.equals("PGUP")) {
            upper = "PAGE_UP";
        } else if (upper.equals("PGDN")) {
            upper = "PAGE_DOWN";
        }
        try {
            // Reflection finds any public VK_ field by name, so "F4" reads VK_F4 and "Page_Up"
            // reads VK_PAGE_UP. A missing field becomes VK_UNDEFINED, which fromString turns into
            // null.
            Field field = KeyEvent.class.getField("VK_" + upper);
            return field.getInt(null);
        } catch (Exception e) {
            return KeyEvent.VK_UNDEFINED;
        }
    }
}
