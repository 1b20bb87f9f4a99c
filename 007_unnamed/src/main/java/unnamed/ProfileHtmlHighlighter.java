/*
 * Runs the code scanner with IdlSyntax's two keyword sets, and with styles from IdlSyntax's
 * selected scheme that getHLItems reads anew on every call instead of the cached defaults.
 */
package unnamed;

import java.util.Hashtable;

public class ProfileHtmlHighlighter extends CodeSyntaxScanner
 {
    public ProfileHtmlHighlighter()
     {
        keywordTables = new Hashtable[3];
        keywordTables[0] = IdlSyntax.instance.keywords;
        keywordTables[1] = IdlSyntax.instance.keywords2;
    }

    public int kwMask()
     {
        return 3584;
    }

    public TokenStyle[] getHLItems()
     {
        return ((ColorScheme) IdlSyntax.instance.schemes.elementAt(IdlSyntax.instance.selectedScheme)).attributes;
    }
}
