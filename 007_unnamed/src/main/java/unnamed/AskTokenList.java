package unnamed;

/**
 * A group node of the source tree (see AbstractNode) as the declaration, import and argument
 * nodes know it.
 */
public class AskTokenList extends AbstractNode {

    public AskTokenList() {
    }

    public AskTokenList(int type) {
        super(type);
    }

    public AskTokenList(AbstractNode source) {
        super(source);
    }
}
