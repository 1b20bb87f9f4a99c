package unnamed;

/**
 * A Visual Basic block being parsed (a whole file or a Begin...End block): the scope the
 * statements go into until the block ends and its outer scope is current again.
 */
public class SourceWriter extends Scope {

    public SourceWriter(Scope outer, int position) {
        super(outer, position);
    }

    /** The scope to go on with once this block is read. */
    public Scope popScope() {
        return getParentContainer();
    }
}
