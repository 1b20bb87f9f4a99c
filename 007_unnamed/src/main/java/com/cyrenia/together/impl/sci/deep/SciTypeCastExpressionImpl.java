package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciTypeCastExpression;
import com.cyrenia.openapi.sci.SciTypeExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.TreeNode3;

/**
 * The children are expected in a fixed order: the target type comes first, then the cast operand.
 */
public class SciTypeCastExpressionImpl extends SciExpressionImpl
        implements SciTypeCastExpression {
    public SciTypeCastExpressionImpl(SciObjectBase childOf, TreeNode3 askExpression) {
        super(childOf, askExpression);
    }

    public Object accept(SciExpressionVisitor visitor) {
        return visitor.visitTypeCastExpression(this);
    }

    public SciTypeExpression getCastTo() {
        return (SciTypeExpression) SciExpressionBase.create(this, (TreeNode3) myAskExpression.getChildren().nextElement());
    }

    /**
     * Skips the type child; this needs at least two children, or nextElement fails.
     */
    public SciExpression getCastWhat() {
        Enumeration enumeration = super.myAskExpression.getChildren();
        enumeration.nextElement();
        return SciExpressionBase.create(this, (TreeNode3) enumeration.nextElement());
    }
}
