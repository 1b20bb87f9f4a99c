package unnamed;

/**
 * A member (a field) declared in a class body (or kept in a node sequence) of a C++ source, built
 * from the parser's symbol; node type 212.
 */
public class MemberFunction extends AskFieldDeclaration implements DeclarationOwner {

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
