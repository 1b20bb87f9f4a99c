/*
 * Presents an if-statement node as a condition plus then and else code blocks. The condition is
 * the node's first operand, and the then and else blocks are its first and second inner nodes.
 * Each block is turned into a statement by Factory.createStatement and wrapped by
 * SciCodeBlockBase.create. Each getter re-reads the node's enumerations, so it returns new
 * wrappers that reflect the node at the time of the call.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Factory;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.CodeTreeNode;

public class SciIfStatementImpl extends SciStatementImpl implements SciIfStatement {
    public SciIfStatementImpl(ExpressionNode expressionNode) {
        super(expressionNode);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitIfStatement(this);
    }

    // SciIfStatement

    public SciExpression getCondition() {
        // With no operand the result is null; only the first operand is used as the condition.
        Enumeration operands = super.myAskStatement.getOperands();

        if (!operands.hasMoreElements())
            return null;

        CodeTreeNode expressionNode = (CodeTreeNode) operands.nextElement();
        return SciExpressionBase.create(this, expressionNode);
    }

    public SciCodeBlock getElseCodeBlock() {
        Enumeration blocks = super.myAskStatement.getInnerNodes();

        if (!blocks.hasMoreElements())
            return null;

        // This skips the then block, because the else block is the second inner node; an if with a
        // single inner node therefore has no else and returns null.
        blocks.nextElement();

        if (!blocks.hasMoreElements())
            return null;

        ExpressionNode expressionNode = (ExpressionNode) blocks.nextElement();
        return SciCodeBlockBase.create(Factory.createStatement(expressionNode));
    }

    public SciCodeBlock getThenCodeBlock() {
        Enumeration blocks = super.myAskStatement.getInnerNodes();

        if (!blocks.hasMoreElements())
            return null;

        // The then block is the first inner node; the result is null when the node has none.
        ExpressionNode expressionNode = (ExpressionNode) blocks.nextElement();
        return SciCodeBlockBase.create(Factory.createStatement(expressionNode));
    }
}
