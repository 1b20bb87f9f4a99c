package unnamed;

/**
 * Line end node (kind 1, the parsers' newline kind): the parser makes one per line end of the
 * text, the editing code links one where a new line belongs (after a package clause, between
 * braces). It writes its line end code (1 "\n", 2 "\r\n", 3 "\r"); code 0 writes nothing (a
 * comment without line end).
 */
public class EmptyNode extends ParseNode {

    /** The line end this node writes: 0 none, 1 "\n", 2 "\r\n", 3 "\r". */
    public short lineEnd;

    public EmptyNode() {
        this((short) 1);
    }

    public EmptyNode(short lineEnd) {
        super(1);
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
