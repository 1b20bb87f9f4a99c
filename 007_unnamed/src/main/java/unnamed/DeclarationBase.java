package unnamed;

public class DeclarationBase extends ProgramField {
    public DeclarationBase() {
    }

    public DeclarationBase(LocalScope parent) {
        super(parent);
    }

    public DeclarationBase(Scope parent, int modifiers) {
        super(parent, modifiers);
    }

    public TokenText initialValue;

    public Object copyTo(DeclarationBase result) {
        super.copyTo(result);
        // Runs after super.copyTo so result.tokens is filled; the initial value is remapped to the
        // matching node in the copy's tokens rather than pointing into the source's.
        result.initialValue = (TokenText)result.tokens.correspondingNode(tokens, (ParseNode)initialValue);
        return result;
    }

    public void setInitializer(String expr) {
    }

    public Initializer getInitializer() {
        return null;
    }

    /**
     * Makes the text the declaration's name and hands it back as a node, to be appended where the
     * name goes (as MethodBuilder.wrap does).
     */
    public ParseNode append(TokenText name) {
        nameToken = (ParseNode) name;
        return nameToken;
    }

    public void setInitialValue(TokenText value) {
        initialValue = value;
    }

    public TypeRef getTypeRef() {
        // The type is named by the initial value token, in the declaration's file; a declaration
        // without one (a constructor) has no type, as a Java constructor.
        return initialValue == null ? null : new ImplementsItem((AskName)initialValue, (AbstractSourceFile)getSourceFile());
    }

    public boolean isVariable(){
        return true;
    }

}
