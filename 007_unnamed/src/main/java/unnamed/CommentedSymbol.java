/*
 * Declares symbols that can add, find and remove comment nodes placed before or after a given
 * node.
 */
package unnamed;

public interface CommentedSymbol extends Flaggable {

    CommentNode addComment(Flaggable node, boolean after, int kind, String text);

    CommentNode getComment(Flaggable node, boolean after);

    void removeComment(CommentNode comment);
}
