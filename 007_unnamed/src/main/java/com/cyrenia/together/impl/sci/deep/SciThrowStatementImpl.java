/*
 * Throw statement wrapper. accept dispatches to visitThrowStatement, and getExpression wraps the
 * node's first operand with this statement as its parent.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciThrowStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.CodeTreeNode;

public class SciThrowStatementImpl extends SciStatementImpl
        implements SciThrowStatement {

    public SciThrowStatementImpl(ExpressionNode askStatement) {
        super(askStatement);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitThrowStatement(this);
    }

    public SciExpression getExpression() {
        // Only the first operand is read. A node with no operands yields null rather than an
        // exception.
        Enumeration enumeration = super.myAskStatement.getOperands();
        if (!enumeration.hasMoreElements())
            return null;
        else
            return SciExpressionBase.create
                    (this, (CodeTreeNode) enumeration.nextElement());
    }
}
