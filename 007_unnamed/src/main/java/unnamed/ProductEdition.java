package unnamed;

/**
 * Identifies the product edition by name.
 */
public interface ProductEdition {
    public static final String SYMANTEC = "Symantec";
    public static final String STANDALONE = "Standalone";

    public String getVersionName();

    /** Shows the about box of the edition over owner (may be null), with the extra text if any. */
    public void showAboutDialog(java.awt.Frame owner, String text);
}
