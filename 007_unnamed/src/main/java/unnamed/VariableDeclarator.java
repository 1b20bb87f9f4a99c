package unnamed;

/**
 * One declarator of a field declaration that declares several names ("int a, b;"): the field it
 * declares, built from its symbol as FieldDeclaration is; it shares the modifiers and type of the
 * first declarator (head) and records its place in the list (1 first, 2 middle, 3 last), until
 * resolveList makes each name a declaration of its own.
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

    /**
     * Makes each declarator of this one's list a declaration of its own, laid out as the first
     * ("private int low;", then "private int high;" on the next line), so that one of them is
     * retyped or removed alone, as DeclarationSplit.resolveSplit does for a C++ list.
     */
    public void resolveList() {
        VariableDeclarator first = head;
        for (VariableDeclarator decl = first; decl != null;) {
            ParseNode next = decl.getNext(), comma = decl.tokens.findFirstOfType(58);
            if (comma != null)
                new AskOperatorToken(59).replace(comma);
            if (decl != first) {
                while (decl.tokens.getFirst().getType() < 4)
                    decl.tokens.getFirst().unlink();
                for (ParseNode p = first.tokens.getFirst(); p != first.getNameToken(); p = p.getNext())
                    ((ParseNode) p.clone()).insertBefore(decl.getNameToken());
                Scope.copyLayout(decl.getPrevious(), first);
            }
            decl.head = decl;
            decl.place = 3;
            decl.markModified();
            decl = next instanceof VariableDeclarator && ((VariableDeclarator) next).head == first ? (VariableDeclarator) next : null;
        }
    }

    /** Retyped, the name is a declaration of its own first: the other names of its list keep their type. */
    public void setTypeName(String typeName) {
        resolveList();
        super.setTypeName(typeName);
    }

    /** The last declarator of this one's list. */
    public VariableDeclarator getLast() {
        VariableDeclarator last = this;
        while (last.getNext() instanceof VariableDeclarator && ((VariableDeclarator) last.getNext()).head == head)
            last = (VariableDeclarator) last.getNext();
        return last;
    }

    /** The declaration of this name alone: the head's modifiers and type, then its own name and initializer ("private int cols = 3"). */
    public String getDeclarationString() {
        ParseNode end = tokens.findFirstOfType(place == 3 ? 59 : 58);
        return head.tokens.getTextRange(head.tokens.getFirst(), head.getNameToken()) + " "
            + tokens.getTextRange(getNameToken(), end == null ? tokens.getEnd() : end);
    }
}
