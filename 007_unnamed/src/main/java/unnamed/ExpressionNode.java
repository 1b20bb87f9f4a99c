package unnamed;

import java.util.Enumeration;

/**
 * An expression node with operands, an operator code and an enclosing block.
 */
public interface ExpressionNode extends CodeNode {
    Enumeration getOperands();

    Block getScope();

    int getOperatorCode();

    Enumeration getInnerNodes();

    /** The source text of the expression. */
    String getText();
}
