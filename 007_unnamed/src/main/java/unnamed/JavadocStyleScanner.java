/*
 * Splits text into a kind-98 leading node ending with "{*", the body, and a kind-98 trailing node
 * starting at the last '}'.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class JavadocStyleScanner extends BaseCommentScanner {

	public JavadocStyleScanner(Scaner aScaner) {
		super(aScaner);
	}

	public String handleLeading(String s) {
		int ix = s.indexOf("{*");
		// Without "{*", ix becomes 1 and only the first character is taken as leading text.
		ix += 2;
		leadingNode = new TextBlock(s.substring(0, ix));
		leadingNode.setKind(98);
		return s.substring(ix, s.length());
	}

	public String stripTrailingNewline(String s) {
		int length = s.length();
		// No '}' leaves an empty trailing node and returns the string whole; " text *}" yields "
		// text *" and "}".
		int ix = s.lastIndexOf("}");
		if (ix == -1)
			ix = length;
		trailingNode = new TextBlock(s.substring(ix, length));
		trailingNode.setKind(98);
		return s.substring(0, ix);
	}
}
