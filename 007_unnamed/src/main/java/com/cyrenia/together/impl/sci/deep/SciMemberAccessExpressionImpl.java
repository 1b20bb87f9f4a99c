/*
 * Splits a member access expression node into an object part and a member part by child position:
 * the first child is the object and the second is the member. Each getter walks the node's
 * children afresh and wraps the chosen child through SciExpressionBase.create, with this
 * expression as parent.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciMemberAccessExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.CodeTreeNode;

public class SciMemberAccessExpressionImpl extends SciExpressionImpl implements SciMemberAccessExpression {
    public SciMemberAccessExpressionImpl(SciObjectBase parent, CodeTreeNode expressionNode) {
        super(parent, expressionNode);
    }

    public Object accept(SciExpressionVisitor visitor) {
        return visitor.visitMemberAccessExpression(this);
    }


    // SciMemberAccessExpression
    public SciExpression getObjectExpression() {
        Enumeration children = super.myAskExpression.getChildren();
        // Assumes at least one child; on an empty enumeration, Enumeration.nextElement throws
        // NoSuchElementException.
        CodeTreeNode node = (CodeTreeNode) children.nextElement();
        return SciExpressionBase.create(this, node);
    }

    public SciExpression getMemberExpression() {
        Enumeration children = super.myAskExpression.getChildren();
        // Skips the object child to reach the member; a node with fewer than two children makes
        // the following nextElement throw.
        children.nextElement();

        CodeTreeNode node = (CodeTreeNode) children.nextElement();
        return SciExpressionBase.create(this, node);
    }

    public java.lang.String getAccessOperation() {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public void setAccessOperation(String accessOperation) {
        Diagnostic.methodNotImplemented();
    }

}
