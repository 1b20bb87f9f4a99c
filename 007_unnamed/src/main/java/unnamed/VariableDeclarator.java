package unnamed;

/**
 * One declarator of a field declaration that declares several names ("int a, b;"): the field it
 * declares, built from its symbol as FieldDeclaration is; it shares the modifiers and type of the
 * first declarator (head) and records its place in the list (1 first, 2 middle, 3 last).
 */
public class VariableDeclarator extends FieldDeclaration {
    public VariableDeclarator head;
    public byte place;

    public VariableDeclarator() {
    }

    public VariableDeclarator(LocalScope symbol, VariableDeclarator head, byte place) {
        super(symbol);
        this.head = head == null ? this : head;
        this.place = place;
        if (head != null)
            modifiers = head.modifiers;
    }

    /** A copy is a declarator of the same list, as the original. */
    public Object clone() {
        VariableDeclarator copy = (VariableDeclarator) copyTo(new VariableDeclarator());
        copy.head = head == this ? copy : head;
        copy.place = place;
        return copy;
    }

    /** The type written before the first declarator. */
    public TypeRef getTypeRef() {
        return head == this ? super.getTypeRef() : head.getTypeRef();
    }

    /** The declaration of this name alone: the head's modifiers and type, then its own name and initializer ("private int cols = 3"). */
    public String getDeclarationString() {
        ParseNode end = tokens.findFirstOfType(place == 3 ? 59 : 58);
        return head.tokens.getTextRange(head.tokens.getFirst(), head.getNameToken()) + " "
            + tokens.getTextRange(getNameToken(), end == null ? tokens.getEnd() : end);
    }
}
