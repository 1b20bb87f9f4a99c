/*
 * Keyword table for Java source whose constructor passes the table, '_' as separator and 28 to
 * KeywordTable, then switches two index slots between the extended and plain descriptor sets
 * according to JavaLanguage.isSupportDelegate().
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

public class JavaKeywordTable extends KeywordTable {
    public static final char SEPARATOR = '_';

	/**
	 * Instance initializers run after the super constructor returns, so table already holds the
	 * array passed in when row 32 is read here.
	 */
	public final KeywordTable.KeywordDescriptor[] ONE_SPACE_KEYWORDS =
 			new KeywordTable.KeywordDescriptor[]{
                        new KeywordTable.KeywordDescriptor(32, table[32]),
                        new KeywordTable.KeywordDescriptor(49, JavaKeywords.spacedKeyword),
                  };

	public final KeywordTable.KeywordDescriptor[] SPACE_KEYWORDS =
 			new KeywordTable.KeywordDescriptor[]{
                        new KeywordTable.KeywordDescriptor(32, table[32]),
                  };

	public final KeywordTable.KeywordDescriptor[] EXTENDED_KEYWORDS =
 			new KeywordTable.KeywordDescriptor[]{
                      new KeywordTable.KeywordDescriptor(50, JavaKeywords.extendedKeyword),
                  };

  public final KeywordTable.KeywordDescriptor[] NO_KEYWORDS = null;

  public JavaKeywordTable(char[][] table) {
    super(table, SEPARATOR, 28);
        setExtendedKeywords(JavaLanguage.isSupportDelegate());
  }

  public char[] getKeyword(int type) {
    return table[type];
  }

    public void setExtendedKeywords(boolean toEnable) {
		if(toEnable) {
			// The two slots are always switched together; disabling puts null in the first and the
			// plain space set in the second, and enabling restores both, so repeated calls can
			// toggle back and forth.
			idxTable[14][22] = EXTENDED_KEYWORDS;
			idxTable[5][6] = ONE_SPACE_KEYWORDS;
		}
		else {
			idxTable[14][22] = NO_KEYWORDS;
			idxTable[5][6] = SPACE_KEYWORDS;
		}
	}
}
