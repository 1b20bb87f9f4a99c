package unnamed;

/**
 * SKELETON TypeDeclaration3: declaration of a class or interface in a parsed source.
 */
public class TypeDeclaration3 extends AskScope {
    public String fqName;

    public TypeDeclaration3() {
    }

    public TypeDeclaration3(Scope scope, int nodeType) {
        super(scope, nodeType);
    }
}
