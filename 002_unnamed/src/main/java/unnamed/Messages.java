/*
 * Holds the keys for the dialog's localized texts and looks each one up in the "generateIDL"
 * message resources.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

public class Messages {
    public static final String KEY_OPEN = "open";
    public static final String KEY_SELECT_FOLDER = "select_folder";
    public static final String KEY_DIALOG_TITLE = "dialog_title";
    public static final String KEY_CURRENT = "current";
    public static final String KEY_CURRENT_W_SUBPACKAGES = "current_w_subpackages";
    public static final String KEY_ALL = "all";
    public static final String KEY_SELECTED_ONLY = "selected_only";
    public static final String KEY_OUTPUT_DIRECTORY = "output_directory";
    public static final String KEY_OPTIONS_ELLIPSIS = "options_ellipsis";
    public static final String KEY_PACKAGES = "packages";
    public static final String KEY_CORBA_IDL = "corba_idl";
    public static final String KEY_COM_IDL = "com_idl";
	public static final String KEY_IDL_TYPE = "idl_type";

    /**
     * Each call passes the key to ResourceManager.getMessage() together with the "generateIDL"
     * resource name.
     */
    public static String getString(String key)
    {
        return ResourceManager.getMessage("generateIDL", key);
    }
}
