/*
 * Finds keywords quickly by indexing them under their first two characters, each taken as an
 * offset from a base char. Each bucket holds descriptors that pair a keyword's chars with its
 * position in the keyword array. Both getIndex versions pick a bucket and then compare length and
 * the remaining chars, returning that position or -1.
 */
package com.cyrenia.together.impl.ask.common;

public class KeywordTable {

  /**
   * myFirstCh is the base char code. myLastCh is the largest allowed offset from it.
   */
  public int myFirstCh;
  public int myLastCh;

// Array of keywords.
  public char[][] table;

// descriptor
  public static class KeywordDescriptor {
    public int myIndex;
    public char[] myChars;
    public KeywordDescriptor(int idx, char[] keyword) {
      myIndex = idx;
      myChars = keyword;
    }
  }

// idxTable[ first char ][ second char ] - descriptors of keywords
// sharing the same first two characters.
  public KeywordDescriptor[][][] idxTable;

  public KeywordTable(char[][] keywords) {
    // '_' (95) through 'z' (122) gives 28 slots, covering '_', '`' and the lowercase letters.
    // Uppercase letters and digits fall below the base and are never found.
    this(keywords, '_', 'z'-'_'+1);
  }

  public KeywordTable(char[][] keywords, char ch, int range) {
    myFirstCh = (int)ch;
    myLastCh = range-1;
    idxTable = new KeywordDescriptor[range][range][];
    table = keywords;
    initIndexTable();
  }

  public final int getIndex(String keyword) {
    int keywordLen = keyword.length();

    // The index needs two characters, so a one-letter string returns -1.
    if (keyword==null || keywordLen < 2) return -1;

    int fch = keyword.charAt(0) - myFirstCh;
    int sch = keyword.charAt(1) - myFirstCh;
    
    // For "if": 'i'-95 = 10 and 'f'-95 = 7, so the bucket is idxTable[10][7]. A char outside the
    // range returns -1.
    if (fch > myLastCh || sch > myLastCh || fch < 0 || sch < 0 ) return -1;
    KeywordDescriptor[] dTable = idxTable[fch][sch];
    if (dTable == null) return -1;
    
    // The first two chars already match through the bucket, so only candidates of the same length
    // are compared, starting from index 2.
    for (int i = 0, size = dTable.length; i < size; i++) {
      
// compare other symbols
      if (dTable[i].myChars.length == keywordLen) {
        boolean ok = true;
        int j = 2;
        while (j < keywordLen) {
          if (keyword.charAt(j) != dTable[i].myChars[j]) {
            ok = false;
            break;
          }
          j++;
        }
        if (ok)
          return dTable[i].myIndex;
      }
    }
    return -1;
  }

// return -1 if not a keyword
  
  public int getIndex(char[] buf, int pos, int len) {

  	if (len < 2) return -1;
		
		int fch = buf[pos] - myFirstCh;
    int sch = buf[pos+1] - myFirstCh;

		if (fch > myLastCh || sch > myLastCh || fch < 0 || sch < 0 )
			return -1;

		KeywordDescriptor[] dTable = idxTable[fch][sch];
    
    if(dTable == null)
      return -1;
		for (int i = 0, size = dTable.length; i < size; i++) {

// compare other symbols
			if (dTable[i].myChars.length == len) {
				boolean ok = true;
				int j = 2;
				while (j < len) {
					if (buf[pos + j] != dTable[i].myChars[j]) {
						ok = false; break;
					}
					j++;
				}
				if (ok)
					return dTable[i].myIndex;
			}
		}
	return -1;
  }

  /**
   * There is no range check. The index is meant to be one returned by getIndex.
   */
  public char[] getKeyword(int index) {
    return table[index];
  }

  public void initIndexTable() {

    // Every keyword must have at least two chars, with both offsets in range. Otherwise the array
    // indexing throws during construction.
    for (int i = 0, size = table.length; i < size; i++) {
      char[] keyword = table[ i ];
      int keywordLength = keyword.length;

      int fch = keyword[0] - myFirstCh;
      int sch = keyword[1] - myFirstCh;

      KeywordDescriptor[] tmpTable = idxTable[fch][sch];
      int tmpCount = 0;
      if (tmpTable != null)
        tmpCount = tmpTable.length;
      
    // Add one keyword.
      KeywordDescriptor[] res = new KeywordDescriptor[tmpCount+1];
      for (int t = 0; t < tmpCount; t++) {
        res[ t ] = tmpTable[ t ];
			}
			res[ tmpCount ] = new KeywordDescriptor( i, keyword );
			idxTable[ fch ][ sch ] = res;
    }
  }
}
