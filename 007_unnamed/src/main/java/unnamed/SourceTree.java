package unnamed;

/**
 * A parsed tree whose cached state depends on an embedded expression text (InitializerExpr):
 * when that text is edited or changed, the owner must drop what it derived from it.
 * DocumentedDeclaration (the declaration backed by a comment) is the owner InitializerExpr
 * gets; ParseNode.invalidate() is its implementation.
 */
public interface SourceTree {
    /** The tree's parsed/derived state is out of date: mark it for rebuilding. */
    void invalidate();
}
