package unnamed;

/**
 * A tool marker comment ("//##" line) that the IDE writes above the declarations it generates;
 * the declaration's comment is looked for through it first.
 */
public class CommentMarker extends LineComment {

    public CommentMarker() {
        super();
    }

    public CommentMarker(char content[], int offs, int count, Scope scope) {
        super(content, offs, count, scope);
    }

    public Object clone() {
        return copyTo(new CommentMarker());
    }

    /**
     * The marker comment written right above the node, with only blanks and line ends between
     * them; null when there is none.
     */
    public static CommentNode findAttached(ParseNode node) {
        for (ParseNode p = node.getPrev(); p != null; p = p.getPrev()) {
            if (p instanceof CommentMarker)
                return (CommentNode) p;
            int type = p.getType();
            // Blanks (0) and line ends (1, 3) may stand between the marker and the node.
            if (type != 0 && type != 1 && type != 3)
                return null;
        }
        return null;
    }
}
