/*
 * Looks up user-visible texts in a resource bundle with a fixed base name, first loaded for the
 * default locale. The string constants are the lookup keys, each equal to its English text.
 * string(key) reads the shared bundle, setBundleLocale replaces it, and the three-argument string
 * loads a separate bundle for one language and country without touching the shared one. All three
 * are synchronized, so a lookup never overlaps a swap.
 */
package com.klg.jclass.datasource.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* This provides access to the internationalized strings used by the different
* packages classes.
*/
public class LocaleBundle {

    private static final String BUNDLE_PATH = "com.klg.jclass.datasource.util.resources.LocaleInfo";
    
    /**
     * Loaded during class initialization, so a missing bundle makes getBundle throw
     * MissingResourceException and the class fails to initialize.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());
    
    // Common 
    public static final String defaultErrorDialogOkText     = "OK";
    
    /* Keys into the resource bundle; each key is the English text. */
    public final static String CANCEL_ALL = "Cancel All";
    public final static String CANCEL_ROW = "Cancel Record";
    public final static String COMMIT_ALL = "Save All";
    public final static String COMMIT_ROW = "Save Record";
    public final static String DELETE_ROW = "Delete Record";
    public final static String DELETE_ROW_TIP = "Delete current record";
    public final static String FIRST_ROW = "Go to first record";
    public final static String GO_TO = "Go To...";
    public final static String INSERT_ROW = "Insert Record";
    public final static String INSERT_ROW_TIP = "Insert record";
    public final static String INVALID_FORMAT = "Invalid data format: ";
    public final static String INVALID_IMAGE = "The column data cannot be converted into an image.";
    public final static String LAST_ROW_TIP = "Go to last record";
    public final static String PREVIOUS_ROW_TIP = "Go to previous record";
    public final static String NEXT_ROW_TIP = "Go to next record";
    public static final String POPUP_MENU_TIP = "Show pop-up menu";
    public final static String NO_RECORDS = "no records";
    public final static String NOT_AVAILABLE = "not available";
    public final static String NOT_BOUND = "Not bound";
    /**
     * MessageFormat pattern: formatting it with 3 and 10 gives "3 of 10"; the status variant gives
     * "3* of 10".
     */
    public final static String RECORD_OF_TOTAL = "{0,number,integer} of {1,number,integer}";
    public final static String RECORD_OF_TOTAL_STATUS = "{0,number,integer}* of {1,number,integer}";
    public final static String RECORDS = " records";
    public final static String REQUERY_ALL = "Requery All";
    public final static String REQUERY_ROW_AND = "Requery Record and Details";
    /**
     * Only later lookups see the new locale; texts already fetched, such as
     * NavigatorPopupMenu.commands, keep their old language.
     */
    static synchronized void setBundleLocale(Locale newLocale){
	bundle = ResourceBundle.getBundle(BUNDLE_PATH, newLocale);
    }
    
    /**
     * Throws MissingResourceException when the bundle has no entry for key.
     */
    public static synchronized String string(String key){
	return bundle.getString(key);
    }
    
    /**
     * Builds a fresh bundle on every call.
     */
    static synchronized String string(String lang, String country, String key){
	ResourceBundle otherBundle = ResourceBundle.getBundle(BUNDLE_PATH, new Locale(lang, country));
	return otherBundle.getString(key);
    }
}
