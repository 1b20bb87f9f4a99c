/*
 * Declares a code block that holds expression-node statements, lets callers add, remove and
 * enumerate them, and gives its source text.
 */
package unnamed;

import java.util.Enumeration;

public interface Block extends MemberContainer, CodeNode {
    void insertOperand(ExpressionNode expression, Flaggable anchor, boolean after);

    Object getPayload();

    void addStatement(ExpressionNode statement);

    void removeStatement(ExpressionNode statement);

    Enumeration getStatements();

    /** The source text of the block. */
    String getText();
}
