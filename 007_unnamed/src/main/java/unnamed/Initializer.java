package unnamed;

/**
 * The initializer of a field, variable or parameter in the parse tree: its source text and, once
 * the body parser has read it, its expression tree.
 */
public interface Initializer {
    /** The initializer's text as written in the source. */
    String getSource();

    /** The parsed expression, or null while the initializer is not parsed. */
    CodeTreeNode getExpression();

    /** The nodes the parser links into the initializer. */
    ParseNodeList getBody();
}
