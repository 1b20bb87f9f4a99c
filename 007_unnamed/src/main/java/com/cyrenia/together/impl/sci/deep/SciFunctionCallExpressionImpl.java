/*
 * Exposes a call expression node as the function being called plus its parameter list. The
 * function is the node's first child, wrapped anew on each call. The parameter list is a view over
 * this same expression that drops the function from its operands.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionList;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.CodeTreeNode;

public class SciFunctionCallExpressionImpl extends SciExpressionImpl implements SciFunctionCallExpression {
    public SciFunctionCallExpressionImpl(SciObjectBase object, CodeTreeNode node) {
        super(object, node);
    }

    public Object accept(SciExpressionVisitor visitor) {
        return visitor.visitFunctionCallExpression(this);
    }


    // SciFunctionCallExpression
    public SciExpression getFunction() {
        Enumeration functionNode = super.myAskExpression.getChildren();
        // Assumes the node has at least one child; on an empty enumeration,
        // Enumeration.nextElement throws NoSuchElementException.
        CodeTreeNode node = (CodeTreeNode) functionNode.nextElement();
        return SciExpressionBase.create(this, node);
    }

    public SciExpressionList getParameterList() {
        // A new list is built on each call, holding only this expression;
        // SciParameterExpressionListImpl.expressions skips the first operand, which is the
        // function.
        return new SciParameterExpressionListImpl(this);
    }

}
