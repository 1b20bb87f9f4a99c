package unnamed;

/**
 * Blank node (kind 0) without text: a separator the editing code links between nodes so that the
 * formatter later puts the spacing there; it writes nothing itself. Made with a line end code it
 * stands for the line end stripped off a comment (1 "\n", 2 "\r\n", 3 "\r") and writes that.
 */
public class EmptyNode extends ParseNode {

    /** The line end this node writes: 0 none, 1 "\n", 2 "\r\n", 3 "\r". */
    public short lineEnd;

    public EmptyNode() {
        super(0);
    }

    public EmptyNode(short lineEnd) {
        super(0);
        this.lineEnd = lineEnd;
    }

    /** Puts this separator right after the node. */
    public void separateAfter(ParseNode node) {
        insertAfter(node);
    }

    /** Puts this separator right before the node. */
    public void separateBefore(ParseNode node) {
        insertBefore(node);
    }

    public Object clone() {
        return copyBaseInto(new EmptyNode(lineEnd));
    }

    public int length() {
        return lineEnd == 2 ? 2 : (lineEnd == 1 || lineEnd == 3 ? 1 : 0);
    }

    public void writeTo(char[] symbols, int index) {
        if (lineEnd == 2) {
            symbols[index] = '\r';
            symbols[index + 1] = '\n';
        } else if (lineEnd == 1) {
            symbols[index] = '\n';
        } else if (lineEnd == 3) {
            symbols[index] = '\r';
        }
    }
}
