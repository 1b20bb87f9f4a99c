package unnamed;

/**
 * A class name listed in a throws clause, kept as its source text, with the declaration it
 * belongs to.
 */
public class ThrowStatement extends TextPart {
    public ClassDeclaration3 owner;

    public ThrowStatement() {
    }

    public ThrowStatement(String name, ClassDeclaration3 owner) {
        super(name, 9);
        this.owner = owner;
    }

    public Object clone() {
        ThrowStatement copy = (ThrowStatement) copyInto(new ThrowStatement());
        copy.owner = owner;
        return copy;
    }
}
