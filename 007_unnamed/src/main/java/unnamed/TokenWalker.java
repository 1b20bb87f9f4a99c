package unnamed;

/**
 * Walks the parse-tree token chain for the source formatter (AutoFormatter), whose walk "forward"
 * goes through the previous tokens and otherwise through the next ones.
 */
public class TokenWalker {

    /**
     * Steps over a comment as a whole: the comment token and the comment tokens (type 16) that
     * directly follow it in the walk direction; returns the last of them.
     */
    public static ParseNode skipComment(ParseNode comment, boolean forward) {
        ParseNode last = comment;
        ParseNode next = forward ? comment.getPrevious() : comment.getNext();
        while (next != null && next.getType() == 16) {
            last = next;
            next = forward ? next.getPrevious() : next.getNext();
        }
        return last;
    }
}
