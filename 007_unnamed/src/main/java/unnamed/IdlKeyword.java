package unnamed;

/**
 * A keyword node whose spelling is looked up in IdlKeywords.KEYWORD_NAMES by kind.
 */
public class IdlKeyword extends AskKeywordBase {
	public IdlKeyword() {
		super();
	}

	public IdlKeyword(int token) {
		// The index is taken from the code, so only codes 100 to 146 give a node whose spelling
		// can be looked up.
		super(token, IdlKeywords.toKeywordIndex(token));
	}

	public Object clone() {
		return copyTo(new IdlKeyword());
	}

	public int keywordLength() {
		return IdlKeywords.KEYWORD_NAMES[kind].length;
	}
	
	public void printKeyword() {
		System.out.println("AskSrcKeyword="+new String(IdlKeywords.KEYWORD_NAMES[kind]));
	}

	public void copyKeyword(char[] nameBuffer,int offset) {
		// Copies exactly keywordLength() chars. nameBuffer needs that many free slots after
		// offset.
		System.arraycopy(IdlKeywords.KEYWORD_NAMES[kind], 0, nameBuffer, offset, keywordLength());
	}

	/** The node's text is its keyword, as copyKeyword writes it. */
	public int getLength() {
		return keywordLength();
	}

	public void copyChars(char[] dst, int pos) {
		copyKeyword(dst, pos);
	}
}
