package unnamed;

/**
 * A use of a macro parameter inside a #define body (a node of the preprocessor's macro argument
 * kind): the index of the parameter it stands for and its role when the macro is expanded,
 * 0 for plain substitution, 1 for an operand of '#' (made a string literal) and 2 for an
 * operand of '##' (pasted without expansion). TextNode is the same kind of node for plain text
 * that stands as an operand.
 */
public class MacroParamRef extends ParseNode {
    public static final byte PLAIN = 0;
    public static final byte STRINGIZED = 1;
    public static final byte PASTED = 2;

    public int paramIndex;
    public byte role;

    public MacroParamRef(int kind, int paramIndex) {
        super(kind);
        this.paramIndex = paramIndex;
    }

    public Object clone() {
        MacroParamRef copy = (MacroParamRef) copyBaseInto(new MacroParamRef(getType(), paramIndex));
        copy.role = role;
        return copy;
    }

    public int getParamIndex() {
        return paramIndex;
    }

    public byte getRole() {
        return role;
    }

    public void setRole(byte role) {
        this.role = role;
    }

    /** Goes into the body right after the node it stands for (which the caller then detaches). */
    public void attachLink(ParseNode original) {
        insertAfter(original);
    }
}
