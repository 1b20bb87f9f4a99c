package unnamed;

/**
 * A source element that can be changed in place: it gives its tokens and name token and is told
 * when it changed.
 */
public interface AskUpdatable {

    ParseNodeList getTokens();

    ParseNodeList getChildren();

    ParseNode getNameToken();

    /** The node standing for "nothing" in the element's child slots. */
    ParseNode getEmptyNode();

    SourceFileSymbol getSourceFile();

    boolean isReadOnly();

    void notifyChanged();
}
