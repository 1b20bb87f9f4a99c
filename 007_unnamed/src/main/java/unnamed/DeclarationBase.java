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

    public void setInitialValue(TokenText value) {
        initialValue = value;
    }

    public TypeRef getTypeRef() {
        // The type is built from the initial value token text and the declared name.
        return new ImplementsItem(initialValue, getName());
    }

    public boolean isVariable(){
        return true;
    }

}
