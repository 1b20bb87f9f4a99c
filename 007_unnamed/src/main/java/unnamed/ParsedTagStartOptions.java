package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * The tag scanner of javadoc block comments: it splits the comment text into text, line ends,
 * inline tags and "@tag" groups with its scanner table, keeping the text before the first line's
 * content as it is (the comment's own opening and line prefixes are handled by the comment).
 */
public class ParsedTagStartOptions extends BaseCommentScanner {

	public ParsedTagStartOptions(Scaner aScaner) {
		super(aScaner);
	}
}
