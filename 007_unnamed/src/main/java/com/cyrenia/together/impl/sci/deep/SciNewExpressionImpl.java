package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciNewExpression;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;

import unnamed.TreeNode3;

/**
 * The array flag is not derived from the node; isArray reports through Diagnostic and always
 * returns false.
 */
public class SciNewExpressionImpl extends SciExpressionImpl implements SciNewExpression {
    public SciNewExpressionImpl(SciObjectBase parent, TreeNode3 expressionNode) {
        super(parent, expressionNode);
    }


    // SciNewExpression
    public boolean isArray() {
        Diagnostic.methodNotImplemented();
        return false;
    }

}
