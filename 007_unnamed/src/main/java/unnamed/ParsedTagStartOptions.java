package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * The tag scanner of javadoc block comments: it splits the comment text into text, line ends,
 * inline tags and "@tag" groups with its scanner table, keeping the text before the first line's
 * content as it is (the comment's own opening and line prefixes are handled by the comment); the
 * opening "/**" and the closing "*&#47;" are its leading and trailing nodes.
 */
public class ParsedTagStartOptions extends BaseCommentScanner {

	public ParsedTagStartOptions(Scaner aScaner) {
		super(aScaner);
	}

	/** The comment's opening "/**" is the leading node, so its text and tags come after it. */
	public String handleLeading(String text) {
		if (!text.startsWith(DocComment.JAVADOC_OPEN))
			return super.handleLeading(text);
		leadingNode = new TextBlock(DocComment.JAVADOC_OPEN);
		leadingNode.setKind(98);
		return text.substring(DocComment.JAVADOC_OPEN.length());
	}

	/**
	 * The comment's closing "*&#47;" is the trailing node (kind 98), as in the other comment
	 * scanners, so a tag removed from the comment's end (PrefixedTagLines.setText(null)) stops
	 * in front of it.
	 */
	public String stripTrailingNewline(String text) {
		if (!text.endsWith(DocComment.JAVADOC_CLOSE))
			return super.stripTrailingNewline(text);
		trailingNode = new TextBlock(DocComment.JAVADOC_CLOSE);
		trailingNode.setKind(98);
		return text.substring(0, text.length() - DocComment.JAVADOC_CLOSE.length());
	}
}
