package unnamed;

/**
 * Token from the scanner with kind, text and 1-based start and end positions.
 */
public class MacroToken {

	public int kind;
	public int beginLine;
	public int beginColumn;
	public int endLine;
	public int endColumn;
	public String image;

	public MacroToken next;
	public MacroToken specialToken;

	/**
	 * Every kind currently produces a plain MacroToken.
	 */
	public static final MacroToken newToken(int ofKind) {
		switch (ofKind) {
			default:
				return new MacroToken();
		}
	}

	/**
	 * Returns the image.
	 */
	public final String toString() {
		return image;
	}

}
