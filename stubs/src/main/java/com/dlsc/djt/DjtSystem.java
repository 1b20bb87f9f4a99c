/*
 * Stand-in for com.dlsc.djt.DjtSystem of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Settings shared by all DJT components: the texts of the user interface (from DjtResources, for
 * the default locale), the highlight colour, the default background pattern and the licence state.
 */
public class DjtSystem {

    public static final String VERSION = "stand-in";

    protected static Color highlight = new Color(255, 200, 0);
    protected static Image pattern;
    protected static ResourceBundle resources;

    protected static synchronized ResourceBundle getResources() {
        if (resources == null) {
            resources = ResourceBundle.getBundle("com.dlsc.djt.DjtResources");
        }
        return resources;
    }

    /** The text for a key; the key itself when there is none. */
    public static String getString(String key) {
        try {
            return getResources().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text for a key with {0}, {1}, ... replaced by the arguments. */
    public static String getMessage(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }

    public static String getMessage(String key, Object arg) {
        return getMessage(key, new Object[] {arg});
    }

    /** The colour of highlighted (selected, current) things. */
    public static Color getHighlight() {
        return highlight;
    }

    public static void setHighlight(Color color) {
        highlight = color;
    }

    /** The background pattern components start with; null for none. */
    public static Image getPattern() {
        return pattern;
    }

    public static void setPattern(Image image) {
        pattern = image;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Whether a DJT licence is installed. This stand-in has no way to verify a licence, so with no
     * licence present it answers false.
     */
    public static boolean isLicensed() {
        return false;
    }
}
