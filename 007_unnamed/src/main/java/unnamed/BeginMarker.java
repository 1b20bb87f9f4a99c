package unnamed;

/**
 * A marker node without text that tells where the content of a source line begins (after the
 * line's sequence or indicator area); line-oriented languages such as COBOL put one after each
 * line end they lay out.
 */
public class BeginMarker extends ParseNode {
    public static final int TYPE = 2;

    public BeginMarker() {
        super(TYPE);
        flags |= FLAG_MARKER;
    }

    public Object clone() {
        return copyBaseInto(new BeginMarker());
    }

    public int length() {
        return 0;
    }

    public void writeTo(char[] symbols, int index) {
    }

    /** Puts this marker right after the node (a line end). */
    public void attachTo(ParseNode node) {
        insertAfter(node);
    }

    /** Takes away the begin marker that follows the node, if there is one. */
    public void detachFrom(ParseNode node) {
        ParseNode next = node.getNext();
        if (next instanceof BeginMarker)
            next.detach();
    }
}
