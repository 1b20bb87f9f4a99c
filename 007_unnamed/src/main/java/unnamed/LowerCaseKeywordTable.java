/*
 * Looks up a buffer slice among the table's keywords ignoring the slice's case, returning the
 * first matching index or -1; entries themselves are compared unchanged.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

public class LowerCaseKeywordTable extends KeywordTable {

	public LowerCaseKeywordTable(char[][] keywords) {
		super(keywords);
	}

	public int getIndex(char[] buffer, int offset, int length) {
		int kwLength= table.length;
		char ch= buffer[offset];

		for (int i= 0; i < kwLength; i++) {
			char[] kw= table[i];

			// Length and first character are checked first, so only same-length entries are
			// compared character by character from index 1.
			if (kw.length == length && Character.toLowerCase(ch) == kw[0]) {

				compare : {
					for (int k= 1; k < length; k++) {
						if (Character.toLowerCase(buffer[offset + k]) != kw[k]) {
							break compare;
						}
					}
					return i;
				}
			}
		}
		return -1;
	}
}
