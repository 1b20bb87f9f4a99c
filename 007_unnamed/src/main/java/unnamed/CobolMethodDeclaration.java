package unnamed;

/**
 * A method declaration of an Object COBOL class, built token by token by the class editor.
 */
public class CobolMethodDeclaration extends MethodDeclaration {

    public CobolMethodDeclaration() {
    }

    public CobolMethodDeclaration(Scope outer, int position) {
        super(outer, position);
    }

    /** The declaration parsed as a local scope, taken over in that scope's place. */
    public CobolMethodDeclaration(LocalScope scope) {
        super(scope, 0);
    }

    public void append(ParseNode node) {
        appendToken(node);
    }

    /** Makes the text node the name of the method and hands it back as a node. */
    public ParseNode wrap(TokenText name) {
        nameToken = (ParseNode) name;
        return nameToken;
    }
}
