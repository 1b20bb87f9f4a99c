package unnamed;

/**
 * Node whose text is kept as a list of tokens.
 */

public interface SourceBuffer
{
    /**
     * Returns the source file this node belongs to.
     */
    public abstract SourceFileSymbol getSourceFile();

    /**
     * Returns the last token of the node or null if none.
     */
    public abstract TokenText getLastNode();

    /**
     * Returns the list of tokens owned by this node.
     */
    public abstract ParseNodeList getTokenList();

    /**
     * Returns the source file context of this node.
     */
    public abstract AbstractSourceFile getContext();

    /**
     * Updates the text after the node's model has changed.
     */
    public abstract void updateTokens();

}
