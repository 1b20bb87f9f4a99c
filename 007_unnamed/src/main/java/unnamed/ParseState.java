/*
 * Holds a span's start and end line and column, plus wrap, block and comment flags.
 */
package unnamed;

public class ParseState {
	public static final int KIND_FIRST = 1;
	public static final int KIND_SECOND = 2;
	public int startLine;
	public int endLine;
	public int startColumn;
	public int endColumn;
	public boolean wrapped;
	public boolean inBlock;
	public boolean inComment;
}
