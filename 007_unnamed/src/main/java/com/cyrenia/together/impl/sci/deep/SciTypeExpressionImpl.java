/*
 * Type expression wrapper built on the reference expression wrapper. Its canonical text comes from
 * the resolved type when getType finds one, and from the expression's own text otherwise. accept
 * dispatches to visitTypeExpression.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciTypeExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;

import unnamed.CodeTreeNode;

public class SciTypeExpressionImpl extends SciReferenceExpressionImpl
        implements SciTypeExpression {
    public SciTypeExpressionImpl(SciObjectBase childOf, CodeTreeNode askExpression) {
        super(childOf, askExpression);
    }

    public Object accept(SciExpressionVisitor visitor) {
        return visitor.visitTypeExpression(this);
    }

    public boolean canSetText(String newText) {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
        return false;
    }

    public String getCanonicalText() {
        // When getType returns null, the text is returned exactly as the node holds it.
        SciType sciType = getType();
        if (sciType == null)
            return getText();
        else
            return sciType.getCanonicalText();
    }

    public String getReferenceText() {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
        return getText();
    }

    public void setText(String newText) {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
    }

}
