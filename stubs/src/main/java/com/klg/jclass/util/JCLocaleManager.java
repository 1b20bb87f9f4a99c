/*
 * Stand-in for com.klg.jclass.util.JCLocaleManager of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Looks up the localized texts of the JClass components in a list of resource bundles, the first
 * that has a key winning.
 */
public class JCLocaleManager {

    protected static JCLocaleManager defaultManager;

    protected Vector bundles = new Vector();

    /** The manager over the JClass bundles that ship (those that cannot be loaded are skipped). */
    public static synchronized JCLocaleManager getDefault() {
        if (defaultManager == null) {
            defaultManager = new JCLocaleManager();
            defaultManager.add("com.klg.jclass.beans.resources.LocaleInfo");
            defaultManager.add("com.klg.jclass.swing.resources.LocaleInfo");
            defaultManager.add("com.klg.jclass.util.resources.LocaleInfo");
        }
        return defaultManager;
    }

    /** Adds the bundle with that base name, when it can be loaded. */
    public void add(String bundleName) {
        try {
            bundles.addElement(ResourceBundle.getBundle(bundleName));
        } catch (MissingResourceException e) {
            JCDebug.println("JCLocaleManager: no bundle " + bundleName);
        }
    }

    /** The text for key, or null when no bundle has it. */
    public String getString(String key) {
        for (int i = 0; i < bundles.size(); i++) {
            try {
                return ((ResourceBundle) bundles.elementAt(i)).getString(key);
            } catch (MissingResourceException e) {
            }
        }
        return null;
    }

    /** The first character of the text for key, or 0 when there is none. */
    public char getMnemonic(String key) {
        String s = getString(key);
        return s == null || s.length() == 0 ? (char) 0 : s.charAt(0);
    }
}
