package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class AsteriskScanner extends BaseCommentScanner {

	public AsteriskScanner(Scaner aScaner) {
		super(aScaner);
	}

	public String handleLeading(String s) {
		int ix = s.indexOf('*');
		ix = Math.min(ix + 1, s.length() - 1);
		leadingNode = new TextBlock(s.substring(0, ix + 1));
		leadingNode.setKind(98);
		return s.substring(ix + 1, s.length());
	}
}
