package unnamed;

/**
 * Declaration of a class in a parsed source (Java, IDL, COBOL class editors build on it).
 */
public class TypeDeclaration3 extends AskScope {
    public String fqName;

    public TypeDeclaration3() {
    }

    public TypeDeclaration3(Scope scope, int nodeType) {
        super(scope, nodeType);
    }

    public TypeDeclaration3(LocalScope scope) {
        super(scope, 0);
    }

    /** A copy of source with its own copy of the tokens. */
    public TypeDeclaration3(TypeDeclaration3 source) {
        source.copyInto(this);
        fqName = source.fqName;
    }

    public ParseNode getLastNode() {
        return tokens.getLast();
    }

    public void markChanged() {
        notifyChanged();
    }

    public void updateTokens() {
        update();
    }
}
