// Stand-in: replaces JClass Chart's customizer text bundle (com.klg.jclass.chart.customizer), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the chart customizer pages, looked up by key in the customizer resource bundle;
 * a key the bundle does not hold (or a missing bundle) is shown as the key itself.
 */
public class JCustomizerBundle
{
    private static final String BUNDLE_PATH = "com.klg.jclass.chart.customizer.resources.LocaleInfo";
    private static ResourceBundle bundle = null;
    private static boolean looked = false;

    public static String string(String key)
    {
        if (!looked) {
            looked = true;
            try {
                bundle = ResourceBundle.getBundle(BUNDLE_PATH);
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        if (bundle != null) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        return key.substring(key.lastIndexOf('.') + 1);
    }
}
