package unnamed;

/**
 * Scope built from a declaration written inside a comment.
 */

public class AskScope extends DeclarationBase {

    public AskScope() {
    }

    public AskScope(Scope owner, int position) {
        super(owner, position);
    }

    public Object clone() {
        return copyInto(new AskScope());
    }

}
