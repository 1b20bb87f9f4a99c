/*
 * Tells whether a byte pattern occurs anywhere in a byte array, without reporting where; one
 * searcher is built per pattern and reuses its skip table across scans.
 */
package com.cyrenia.together.impl.sci.rename;

public class BytePatternSearcher {

  public byte[] myPattern;
  public int[] mySearchTable = new int[256];

  public BytePatternSearcher(byte[] pattern) {
    myPattern = pattern;
    for (int i=0; i < mySearchTable.length; i++) {
      mySearchTable[i] = -1;
    }
  }

  // Horspool-style search; skip distances are filled into the table on first use
  public boolean scan(byte[] searchText) {
    int i = 0;
    while (i <= searchText.length - myPattern.length) {
      int j;
      for (j = myPattern.length - 1; j >=0 && myPattern[j] == searchText[i+j]; j--) {}
      if (j < 0) {
        return true;
      }

      byte unsignedByte = searchText[i + myPattern.length - 1];
      int skip = mySearchTable[unsignedByte & 0xFF];
      if (skip <= 0) {
        for (j = myPattern.length - 2; j >= 0 && myPattern[j] != unsignedByte; j--) {}

        // A byte absent from the pattern before its last position leaves j at -1, giving a
        // full-length skip; for pattern "abc" and byte 'a', the skip is 2.
        skip = myPattern.length - j - 1;
        mySearchTable[unsignedByte & 0xFF] = skip;
      }
      i += skip;
    }
    return false;
  }
}
