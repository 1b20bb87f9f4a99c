package unnamed;

/**
 * The class stores the formatter configurations.
 */
public class FormatterParamSet {
    /**
     * Constructor.
     */
    public FormatterParamSet() {
        entries = new FormatterParam[MAX_ENTRIES];
        for (int i = 0; i < MAX_ENTRIES; i++)
            entries[i] = null;
        int n = -1;
        // Preloads eight entries: types 1 to 4, each with a default ("") variant and a "new"
        // variant.
        entries[++n] = new FormatterParam(1, "");
        entries[++n] = new FormatterParam(1, "new");
        entries[++n] = new FormatterParam(2, "");
        entries[++n] = new FormatterParam(2, "new");
        entries[++n] = new FormatterParam(3, "");
        entries[++n] = new FormatterParam(3, "new");
        entries[++n] = new FormatterParam(4, "");
        entries[++n] = new FormatterParam(4, "new");
        // Each construction overwrites the shared instance, and the entries array is static, so it
        // is reset as well.
        instance = this;
    }
    /**
     * Get the formatter parameters corresponding to a particular language and
     * suffix.
     *
     * @param language the language constant
     * @param suffix   the variant suffix, or null
     */
    public FormatterParam find(int language, String suffix) {
        String suffx = (suffix == null) ? "" : suffix;
        String language_name = null;
        try {
            // An out-of-range language only affects the name used in the log message.
            language_name = LanguageSupport.LANGUAGE_NAMES[language];
        } catch (IndexOutOfBoundsException iobe) {
            language_name = "unknown";
        }
        for (int i = 0; i < MAX_ENTRIES; i++) {
            if (entries[i] != null &&
                    entries[i].getType() == language &&
                    entries[i].getVariant().equals(suffx))
                return entries[i];
        }
        // When no exact match exists, an error is logged, then the lookup falls back in order: the
        // language's default variant, any variant of that language, any entry at all, and finally
        // a fresh FormatterParam.
        Logger.logError("FormatterParamSet: " +
                "unable to find Formatter parameters: " +
                "Language=" + language_name + ", suffix=", suffx);
        for (int i = 0; i < MAX_ENTRIES; i++) {
            if (entries[i] != null &&
                    entries[i].getType() == language &&
                    entries[i].getVariant().equals(""))
                return entries[i];
        }
        for (int i = 0; i < MAX_ENTRIES; i++) {
            if (entries[i] != null &&
                    entries[i].getType() == language)
                return entries[i];
        }
        for (int i = 0; i < MAX_ENTRIES; i++) {
            if (entries[i] != null)
                return entries[i];
        }
        return new FormatterParam();
    }
    /**
     * Return FormatterParamSet and creates it when it does not exist
     */
    public static FormatterParamSet getInstance() {
        if (instance == null) {
            instance = new FormatterParamSet();
        }
        return instance;
    }
    /**
     * Adds a new set of formatting parameters into the first free slot.
     */
    public boolean addEntry(FormatterParam closure) {
        for (int i = 0; i < MAX_ENTRIES; i++)
            if (entries[i] == null) {
                // The method returns false when all 20 slots are full.
                entries[i] = closure;
                return true;
            }
        return false;
    }
    /**
     * the array containing all sets of formatting parameters.
     */
    public static FormatterParam[] entries;
    /**
     * Maximum number of formatters defined simultaneously.
     */
    public static final int MAX_ENTRIES = 20;
    public static FormatterParamSet instance = null;
    public void applySettings(PropertyAccess properties) {
	for (int i = 0; i < MAX_ENTRIES; i++)
	    if (entries[i] != null)
		entries[i].loadSettings(properties);
    }
}
