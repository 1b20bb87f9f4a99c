package unnamed;

/**
 * The inheritance part of an interface declaration built by the code builder: the names of the
 * interfaces it extends.
 */
public class InheritanceSpec extends AbstractNode {
    public Object owner;

    public InheritanceSpec(Object owner) {
        this.owner = owner;
    }

    public void append(ParseNode node) {
        appendChild(node);
    }

    /** The names in the spec, as written. */
    public String getNameString() {
        return toString().trim();
    }
}
