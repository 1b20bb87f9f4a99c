package unnamed;

/**
 * Blank node (kind 0) linked in front of each declaration of a split declaration list, between
 * its line ends: it writes nothing and marks where the formatter indents that declaration.
 */
public class SeparatorNode extends EmptyNode {

    public SeparatorNode() {
    }

    public Object clone() {
        return copyBaseInto(new SeparatorNode());
    }
}
