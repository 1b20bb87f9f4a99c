/*
 * Wraps a statement node and exposes its first operand, if there is one, as the statement's
 * expression. Each call to getExpression builds a new wrapper through SciExpressionBase.create,
 * with this statement as parent.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.CodeTreeNode;

public class SciExpressionStatementImpl extends SciStatementImpl implements SciExpressionStatement {
    public SciExpressionStatementImpl(ExpressionNode expressionNode) {
        super(expressionNode);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitExpressionStatement(this);
    }


    // SciExpressionStatement

    public SciExpression getExpression() {
        // A statement with no operands yields null rather than an exception, and any operands
        // after the first are ignored.
        Enumeration operands = super.myAskStatement.getOperands();

        if (!operands.hasMoreElements())
            return null;

        CodeTreeNode expressionNode = (CodeTreeNode) operands.nextElement();
        return SciExpressionBase.create(this, expressionNode);
    }

}
