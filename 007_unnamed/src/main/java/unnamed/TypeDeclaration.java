package unnamed;

/**
 * A Visual Basic procedure declaration (Sub or Function): its tokens from the keyword to the
 * closing pair, and its name token.
 */
public class TypeDeclaration extends MethodDeclaration {

    public TypeDeclaration(AskScopeReference outer) {
        outerScope = outer;
    }

    public TypeDeclaration(Scope outer, int position) {
        super(outer, position);
    }

    public void addLast(ParseNode node) {
        tokens.addLast(node);
    }

    /** Makes the token the name of the procedure and hands it back. */
    public ParseNode addToken(ParseNode name) {
        nameToken = name;
        return name;
    }
}
