/*
 * Highlights with CppLangSupport's two keyword maps as tables 0 and 1, leaving the third slot
 * null, and takes its styles from that class's selected color scheme.
 */
package unnamed;

import java.util.Hashtable;

public class KeywordSchemeOne extends HighlighterBase
  { public int kwMask() { return 896; }
    public KeywordSchemeOne()
      { keywordTables = new Hashtable[3];
        keywordTables[0] = CppLangSupport.instance.keywordMap1;
        keywordTables[1] = CppLangSupport.instance.keywordMap2;
	    }
    public TokenStyle[] getHLItems()
	  { return ((ColorScheme) CppLangSupport.instance.schemes.elementAt(CppLangSupport.instance.selectedScheme)).attributes; 
	  }
   }
