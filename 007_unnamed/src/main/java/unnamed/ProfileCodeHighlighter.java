/*
 * A highlighter that searches JavaLanguageSupport's two keyword sets and takes its styles from the
 * colour scheme currently selected there.
 */
package unnamed;

import java.util.Hashtable;

public class ProfileCodeHighlighter extends AbstractHighlighter
 {
    public int kwMask()
     {
        return 448;
    }

    public ProfileCodeHighlighter()
     {
        // Three slots, with the last one left null.
        keywordTables = new Hashtable[3];
        keywordTables[0] = JavaLanguageSupport.instance.keywords;
        keywordTables[1] = JavaLanguageSupport.instance.keywords2;
    }

    public TokenStyle[] getHLItems()
     {
        // Styles come from the active profile, so changing selectedScheme restyles without
        // rebuilding.
        return ((ColorScheme) JavaLanguageSupport.instance.schemes.elementAt(JavaLanguageSupport.instance.selectedScheme)).attributes;
    }
}
