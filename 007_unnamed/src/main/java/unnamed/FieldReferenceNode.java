package unnamed;

import java.util.Enumeration;

/**
 * An expression that refers to a field: a block whose nodes are the field declaration (a copy)
 * it names.
 */
public class FieldReferenceNode extends CodeBlock implements ExpressionNode {

    public FieldReferenceNode(Scope scope) {
        super(scope);
    }

    public void append(ParseNode node) {
        appendChild(node);
    }

    /** The nodes of the reference, in order. */
    public Enumeration getOperands() {
        return tokens.nodes();
    }

    public Enumeration getInnerNodes() {
        return getOperands();
    }

    public Block getScope() {
        return this;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Edited when the reference was marked changed (as the other expression nodes). */
    public boolean isModified() {
        return (flags & WrapperExpression.FLAG_CHANGED) != 0;
    }

    /** A reference applies no operator; its code is its node type. */
    public int getOperatorCode() {
        return getType();
    }
}
