package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.TokenPool;

/**
 * The implementation of a parser that extracts valid Together tags from a
 * code comment text. Algorithm:
 * 
 * 1. Strip away the leading and trailing fixed fields of the comment text
 * passed in as a parameter. Copy the remaining text into a buffer for the
 * tokenizer.
 * 
 * 2. Tokenize the text, by using the tokenizer (<code>NewScan</code>).
 * 
 * 3. Do a one-pass parsing over the tokens. When a tag start token is found,
 * the processTag() method takes over the rest of parsing. The parsing is done
 * in two phases: first, the tag name is scanned, next, the value.
 * 
 * 4. When a tag with the value is recognized, it is added to
 * <code>result</code>. The variable is later returned to outside.
 * 
 * 5. Support for aliases: some of the custom tag names and cardinality values
 * are accepted and mapped into unified ones.
 */
public class AskTagParser implements TagStartOptions {
	// Fields for aliases and slash-separated tags support:
	public static final String[][] CARDINALITY_ALIASES = { { "1..1", "1" }, { "1..n", "1..*" }, { "n", "*" },
			{ "0..n", "*" }, { "n..n", "*" }, };

	/**
	 * A null target, as for "Description", makes handleTag put that tag first in the result
	 * instead of appending it.
	 */
	public static final String[][] TAG_ALIASES = { { "Alias", "alias" }, { "Description", null }, { "Note", "note" },
			{ "Label", "label" }, { "Inputs", "input" }, { "Output", "output" }, { "Stereotype", "stereotype" },
			{ "Document", "url" } };

	public static final String CARDINALITIES_TAG = "Cardinalities";

	public static final String ROLES_TAG = "Roles";

	public static final String QUALIFIERS_TAG = "Qualifiers";

	/* Local variables to hold comment text and the string buffer. */
	public AbstractComment source; // Source for the text comment parsed.

	public char[] unescapeBuffer = new char[1024];

	public char[] buffer = new char[1024];

	/**
	 * After readBuffer this counts only the characters between the three leading and two trailing
	 * delimiter characters.
	 */
	public int bufferLength = 0; // Length of the buffer minus the

	// comment delimiters (three leading
	// and two trailing characters).

	public int pos; // Position in the token pool.

	public int kind; // ...and the corresponding kind

	public TokenPool tree; // Scanned tokens of the comment.

	/**
	 * One tokenizer instance is shared by all parser instances.
	 */
	public static final Scaner NewScan = new Scaner(new CppTokenSource());

	public ParseNodeList result = null;

	/**
	 * Maps one of cardinality tag values to the corresponding internally used
	 * value.
	 */
	public String mapCardinality(String value) {
		// Matching is exact and case-sensitive. A value with no alias is returned unchanged, so
		// "0..1" stays "0..1" while "0..n" becomes "*".
		for (int i = 0; i < CARDINALITY_ALIASES.length; i++)
			if (CARDINALITY_ALIASES[i][0].equals(value))
				return CARDINALITY_ALIASES[i][1];
		return value;
	}

	/**
	 * Loads current source comment text into the string buffer,
	 * <code>buffer</code>. Comment text length is kept in
	 * <code>bufferLength</code>. Buffer length will have to be increased if the
	 * comment is the longest one seen yet. The buffer will only grow, never
	 * shrink.
	 * 
	 * @param comment
	 *            Comment text.
	 */
	public void readBuffer(AbstractComment comment) {
		comment.getLength();
		bufferLength = comment.getLength();
		// The extra slot holds the 0 written after the content.
		if (bufferLength + 1 > buffer.length) {
			buffer = null;
			buffer = new char[bufferLength + 1];
		}

		comment.copyChars(buffer, 0);

		// This moves the text after the three leading characters to index 0. A 12-character
		// comment leaves 7 content characters and a bufferLength of 7.
		if (bufferLength > 5)
			System.arraycopy(buffer, 3, buffer, 0, bufferLength - 5);
		bufferLength = Math.max(bufferLength - 5, 0);
		buffer[bufferLength] = 0;
	}

	/**
	 * This method handles individual tags. If the alias name construct is
	 * encountered in its place, converts it into Together notation.
	 */
	public void handleTag(int i, int value) {
		// i is the token index of the tag name and value is the token index of its value. Both
		// index into the same buffer that tree was scanned from.
		String name = new String(buffer, tree.offsets[i], tree.lengths[i]);
		String tagValue = unquote(value);

		if (name.equals(CARDINALITIES_TAG))
			addSlashSeparated("supplierCardinality", "clientCardinality", tagValue);

		else if (name.equals(ROLES_TAG))
			addSlashSeparated("clientRole", "supplierRole", tagValue);

		else if (name.equals(QUALIFIERS_TAG))
			addSlashSeparated("clientQualifier", "supplierQualifier", tagValue);

		else {
			for (int j = 0; j < TAG_ALIASES.length; j++)
				if (TAG_ALIASES[j][0].equals(name)) {
					name = TAG_ALIASES[j][1];
					break;
				}

			SourceTag tokenText = (SourceTag) source.createTag(name, tagValue);
			// If the result already holds a node of kind 95, each new tag gets an EmptyNode linked
			// beside it.
			ParseNode commentText = result.findFirstOfType(95);

			// An aliased name that maps to null goes to the front, with the empty node before it.
			// All other tags are appended, with the empty node after them.
			if (name == null) {
				result.addFirst(tokenText);
				if (commentText != null)
					new EmptyNode().linkBefore(tokenText);
			} else {
				result.addLast(tokenText);
				if (commentText != null)
					new EmptyNode().linkAfter(tokenText);
			}
		}
	}

	/**
	 * Expands a tag with two values, separated by a slash, to the subsequent
	 * number of tags. Each new tag gets added to <code>result</code> by
	 * calling <code>source.createTag</code>.
	 */
	public void addSlashSeparated(String tagName, String secondName, String value) {
		String left = null;
		String right = null;

		// "1..n/0..1" splits at index 4 into "1..n", which maps to "1..*", and "0..1". Without a
		// slash the whole value goes to the first name. "/x" yields only the second tag and "x/"
		// only the first. An empty value adds nothing.
		int index = value.indexOf('/');
		int length = value.length();
		if (index == -1)
			index = length;
		if (index > 0)
			left = value.substring(0, index);
		if (index < length - 1)
			right = value.substring(index + 1, length);

		ParseNode commentText = result.findFirstOfType(95);

		if (left != null) {
			// Only the cardinality tags go through the alias table.
			if (tagName.equals("supplierCardinality"))
				left = mapCardinality(left);
			SourceTag tag = (SourceTag) source.createTag(tagName, left);
			result.addLast(tag);
			if (commentText != null)
				new EmptyNode().linkAfter(tag);
			// Once the first tag is added, the second always gets an empty node linked after it,
			// even if there is no kind 95 node.
			commentText = tag; // Once a tag was added, the next one gets linked too.
		}

		if (right != null) {
			if (secondName.equals("clientCardinality"))
				right = mapCardinality(right);
			SourceTag tag = (SourceTag) source.createTag(secondName, right);
			result.addLast(tag);
			if (commentText != null)
				new EmptyNode().linkAfter(tag);
		}
	}

	/**
	 * Returns the text of a token with escaped quotes resolved and the
	 * surrounding quotes removed.
	 */
	private String unquote(int value) {
		int length = tree.lengths[value];
		// The copy needs length + 1 slots for the terminator, and a resize leaves 128 spare.
		if (unescapeBuffer.length <= length + 1)
			unescapeBuffer = new char[length + 128];

		System.arraycopy(buffer, tree.offsets[value], unescapeBuffer, 0, length);
		unescapeBuffer[length] = 0;

		boolean trailingQuote = false;
		int i = 0;
		// Each \" collapses to ". With `"a\"b"` (6 chars) this gives `"a"b"` (5), and stripping
		// the outer quotes then leaves a"b.
		while (i < length) {
			if (unescapeBuffer[i++] == '\\')
				if (unescapeBuffer[i] == '"') {
					System.arraycopy(unescapeBuffer, i, unescapeBuffer, i - 1, length - i);
					length--;
					// An escaped quote that ends the text is kept, not stripped as a closing
					// quote.
					if (length == i)
						trailingQuote = true;
				}
		}

		if (unescapeBuffer[length - 1] != '"' || trailingQuote)
			;
		else
			length--;
		int offset = unescapeBuffer[0] == '"' ? 1 : 0;
		length -= offset;

		return new String(unescapeBuffer, offset, length);
	}

	/**
	 * Parses the tag starting at the current position, saving the tag in
	 * <code>result</code>.
	 */
	public void processTag() {
		int tagName;
		int tagValue;

		// The tag is parsed only if the token at pos has type 9. Because pos is a shared field,
		// parseTag resumes wherever this method stops.
		if (pos < tree.top)
			if (tree.types[pos] != 9)
				return;

		tagValue = 0;
		tagName = pos; // Current position always starts the tag name.
		kind = tree.types[pos++];

		// Parse the tag name as a token sequence
		while (pos < tree.top) {
			kind = tree.types[pos++];
			// A kind 66 terminator in the name phase ends the tag with tagValue still 0. Kind 46
			// switches to the value phase. Any kind of 4 or above drops the tag without adding it.
			if (kind == 66) {
				handleTag(tagName, tagValue);
				return;
			}
			if (kind == 46)
				break;
			if (kind > 4 || kind == 4)
				return;
		}

		// Parse the tag value.
		while (pos < tree.top) {
			kind = tree.types[pos++];
			// The first token of kind 10, 9 or 12 is the value. Kinds below 4 in between are
			// skipped.
			if (kind == 10 || kind == 9 || kind == 12) {
				tagValue = pos - 1;
				break;
			}
			if (kind > 4 || kind == 4)
				return;
		}

		// Search for the marker terminating the tag
		while (pos < tree.top) {
			kind = tree.types[pos++];
			// The tag is added only when the kind 66 terminator follows the value.
			if (kind == 66) {
				handleTag(tagName, tagValue);
				return;
			}
			if (kind > 4 || kind == 4)
				return;
		}
	}

	/**
	 * Parses the tags of a doc comment. Returns any tags in a unified form.
	 */
	public synchronized ParseNodeList parseTag(AbstractComment comment) {
		/* Remember who came by... */
		source = comment;

		/* First, analyze and store the comment string in the local buffer. */
		readBuffer(comment);

		// Instance fields are used as scratch state, which is why this method is synchronized.
		if (bufferLength == 0)
			return new ParseNodeList();

		// Only doc comments are parsed for tags.
		if (!(comment instanceof DocComment))
			return new ParseNodeList();

		/* Now, tokenize the contents into a searchable token pool */
		tree = NewScan.scan2pool(buffer, ScanFilter.getIgnoringHandler());

		/* Set up some variables from the tree */
		result = new ParseNodeList();

		pos = 0;
		kind = tree.types[pos++];

		// Tags are only parsed if the comment starts with the expected token.
		if (tree.types[pos - 1] == 69) {
			// ... forward-scan to the start of the tag section.
			while (pos < tree.top) {
				kind = tree.types[pos++];
				if (kind == 61)
					break;
				if (kind == 4)
					return result;
			}

			// After that, process every tag start in the rest of the comment.
			while (pos < tree.top) {
				kind = tree.types[pos++];
				// Every kind 65 token starts a tag, and processTag advances pos past whatever it
				// consumed.
				if (kind == 65) {
					processTag();
				}
			}

			ParseNode openingComment = new TextBlock("/**");
			openingComment.setKind(98);
			result.addFirst(openingComment);

			ParseNode closingComment = new TextBlock("*/");
			closingComment.setKind(98);
			result.addLast(closingComment);
		}

		return result;
	}

}
