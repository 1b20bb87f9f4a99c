/*
 * Adapts a new-expression node to SciNewExpression on top of SciExpressionImpl, which receives the
 * parent object and the node. It overrides no accept method, so any visitor dispatch is inherited.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciNewExpression;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;

import unnamed.CodeTreeNode;

public class SciNewExpressionImpl extends SciExpressionImpl implements SciNewExpression {
    public SciNewExpressionImpl(SciObjectBase parent, CodeTreeNode expressionNode) {
        super(parent, expressionNode);
    }


    // SciNewExpression
    public boolean isArray() {
        Diagnostic.methodNotImplemented();
        return false;
    }

}
