package unnamed;

/**
 * Turns expression text into a Named3 tree.
 */
public interface ExprParser {

    public Named3 parseWithHint(char c, Named3 node, char[] textBuffer);

    public Named3 parse(char[] expressionText);
}
