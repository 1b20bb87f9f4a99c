package unnamed;

/**
 * Token from the scanner with kind, text and 1-based start and end positions.
 */
public class Token2 {

	public int kind;
	public int beginLine;
	public int beginColumn;
	public int endLine;
	public int endColumn;
	public String image;

	public Token2 next;
	public Token2 specialToken;

	/**
	 * Every kind currently produces a plain Token2.
	 */
	public static final Token2 newToken(int ofKind) {
		switch (ofKind) {
			default:
				return new Token2();
		}
	}

	/**
	 * Returns the image.
	 */
	public final String toString() {
		return image;
	}

}
