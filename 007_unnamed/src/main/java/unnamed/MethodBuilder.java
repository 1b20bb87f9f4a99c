package unnamed;

/**
 * A method declaration assembled token by token by the class editor: append adds the next
 * token, wrap makes a name token the method's name.
 */
public class MethodBuilder extends MethodDeclaration {

    public MethodBuilder(Scope owner, int codeType) {
        super(owner, codeType);
    }

    public void append(ParseNode node) {
        appendChild(node);
    }

    /** Makes the token the declaration's name and returns it for appending. */
    public ParseNode wrap(TokenText name) {
        nameToken = (ParseNode) name;
        return nameToken;
    }
}
