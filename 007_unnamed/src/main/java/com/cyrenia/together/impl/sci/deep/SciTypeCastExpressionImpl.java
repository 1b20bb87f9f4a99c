/*
 * Cast expression wrapper that reads its two parts from the node's children in order. The first
 * child is the target type and the second is the operand being cast, and each is wrapped with this
 * expression as its parent.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciTypeCastExpression;
import com.cyrenia.openapi.sci.SciTypeExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.CodeTreeNode;

public class SciTypeCastExpressionImpl extends SciExpressionImpl
        implements SciTypeCastExpression {
    public SciTypeCastExpressionImpl(SciObjectBase childOf, CodeTreeNode askExpression) {
        super(childOf, askExpression);
    }

    public Object accept(SciExpressionVisitor visitor) {
        return visitor.visitTypeCastExpression(this);
    }

    public SciTypeExpression getCastTo() {
        // The cast assumes SciExpressionBase.create builds a SciTypeExpression for the first
        // child; any other result throws ClassCastException.
        return (SciTypeExpression) SciExpressionBase.create(this, (CodeTreeNode) myAskExpression.getChildren().nextElement());
    }

    public SciExpression getCastWhat() {
        Enumeration enumeration = super.myAskExpression.getChildren();
        // This skips the first child, which is the target type.
        enumeration.nextElement();
        return SciExpressionBase.create(this, (CodeTreeNode) enumeration.nextElement());
    }
}
