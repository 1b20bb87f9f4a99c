/*
 * Switch statement wrapper. accept dispatches to visitSwitchStatement, and the switched expression
 * is operand 0 of the node, read through getExpressionAt. Everything else comes from
 * SciCompoundStatementImpl.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciSwitchStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import unnamed.ExpressionNode;

public final class SciSwitchStatementImpl extends SciCompoundStatementImpl
        implements SciSwitchStatement {
    public SciSwitchStatementImpl(ExpressionNode askStatement) {
        super(askStatement);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitSwitchStatement(this);
    }

    public SciExpression getExpression() {
        return getExpressionAt(0);
    }
}
