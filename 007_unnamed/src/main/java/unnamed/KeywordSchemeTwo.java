/*
 * Fills tables 0 and 1 with HtmlSyntax's two keyword tables, leaving slot 2 null, and reads token
 * styles from HtmlSyntax's selected color scheme.
 */
package unnamed;

import java.util.Hashtable;

public class KeywordSchemeTwo extends HtmlSyntaxScanner
  {
    public KeywordSchemeTwo()
      { keywordTables = new Hashtable[3];
	keywordTables[0] = HtmlSyntax.instance.keywords;
	keywordTables[1] = HtmlSyntax.instance.keywords2;
      }
    public TokenStyle[] getHLItems()
	  { return ((ColorScheme) HtmlSyntax.instance.schemes.elementAt(HtmlSyntax.instance.selectedScheme)).attributes; 
	  }
	public int kwMask() { return 3; }
  }
