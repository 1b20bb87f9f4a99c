/*
 * Takes the first single quote and the character after it as a kind-98 leading node and returns
 * the rest, e.g. "''x" gives "''" and "x".
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class SingleQuoteScanner extends BaseCommentScanner {

	public SingleQuoteScanner(Scaner aScaner) {
		super(aScaner);
	}

	public String handleLeading(String s) {
		int ix = s.indexOf('\'');
		ix++;
		leadingNode = new TextBlock(s.substring(0, ix + 1));
		leadingNode.setKind(98);
		return s.substring(ix + 1, s.length());
	}
}
