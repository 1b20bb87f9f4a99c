package unnamed;

/**
 * Identifies the product edition by name.
 */
public interface ProductEdition {
    public static final String SYMANTEC = "Symantec";
    public static final String STANDALONE = "Standalone";

    public String getVersionName();
}
