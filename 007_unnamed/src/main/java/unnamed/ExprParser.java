package unnamed;

/**
 * Turns expression text into a SyntaxElement tree.
 */
public interface ExprParser {

    public SyntaxElement parseWithHint(char c, SyntaxElement node, char[] textBuffer);

    public SyntaxElement parse(char[] expressionText);
}
