package unnamed;

import java.util.Hashtable;

/**
 * Code highlighter that takes its keywords and styles from JavaLanguageSupport.instance.
 */
public class ProfileCodeHighlighter extends AbstractHighlighter
 {
    public int kwMask()
     {
        return 448;
    }

    public ProfileCodeHighlighter()
     {
        // The third slot stays null; tableIndexOf skips null tables.
        keywordTables = new Hashtable[3];
        keywordTables[0] = JavaLanguageSupport.instance.primaryKeywords;
        keywordTables[1] = JavaLanguageSupport.instance.secondaryKeywords;
    }

    public TokenStyle[] getHLItems()
     {
        // Styles come from the active profile, so changing profileIndex restyles without
        // rebuilding.
        return ((ColorScheme) JavaLanguageSupport.instance.profiles.elementAt(JavaLanguageSupport.instance.profileIndex)).attributes;
    }
}
