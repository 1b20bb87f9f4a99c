package unnamed;

/**
 * A group node the parser makes for a run of comments that follows blank lines, so the run can
 * be attached to the next declaration as one comment (node type 16).
 */
public class BlankNode extends AbstractNode {

    public BlankNode() {
        super(16);
    }
}
