package unnamed;

/**
 * Blank node (kind 0) without text: a separator the editing code links between nodes so that the
 * formatter later puts the spacing there; it writes nothing itself.
 */
public class EmptyNode extends ParseNode {

    public EmptyNode() {
        super(0);
    }

    public Object clone() {
        return copyBaseInto(new EmptyNode());
    }

    public int length() {
        return 0;
    }

    public void writeTo(char[] symbols, int index) {
    }
}
