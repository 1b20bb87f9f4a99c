package unnamed;

/**
 * A statement of a method body that declares local variables; the parser reads the declaration
 * into it and registers the variables in its block.
 */
public class DeclarationStatement extends Statement {

    public DeclarationStatement(CodeBlock block) {
        super(block);
    }

    public Object clone() {
        return copyTo(new DeclarationStatement(block));
    }
}
