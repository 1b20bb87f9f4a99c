/*
 * Exposes a return statement node's first operand as the returned expression and sends visitors to
 * visitReturnStatement.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.CodeTreeNode;

public class SciReturnStatementImpl extends SciStatementImpl implements SciReturnStatement {
    public SciReturnStatementImpl(ExpressionNode expressionNode) {
        super(expressionNode);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitReturnStatement(this);
    }


    // SciReturnStatement

    public SciExpression getReturnExpression() {
        // A bare return with no operand yields null. Otherwise the first operand is wrapped anew
        // with this statement as parent, and any further operands are ignored.
        Enumeration operands = super.myAskStatement.getOperands();

        if (!operands.hasMoreElements())
            return null;

        CodeTreeNode expressionNode = (CodeTreeNode) operands.nextElement();
        return SciExpressionBase.create(this, expressionNode);
    }

}
