package unnamed;

/**
 * A function declared in a class body (or kept in a node sequence) of a C++ source; node type 212.
 */
public class MemberFunction extends LocalScope implements DeclarationOwner {

    public MemberFunction() {
        setType(212);
    }

    public MemberFunction(LocalScope parent) {
        super(parent);
        setType(212);
    }

    public Object clone() {
        return copyInto(new MemberFunction());
    }
}
