package unnamed;

/**
 * A field declaration assembled token by token by the class editor: append adds the next token,
 * wrap makes a name token the field's name.
 */
public class FieldElement extends FieldDeclaration {

    public FieldElement(Scope owner, int modifiers) {
        super(owner, modifiers);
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
