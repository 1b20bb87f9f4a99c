/*
 * Expression wrapper that SciExpressionBase.create picks for nodes of kind 14. It differs from the
 * general expression only in sending visitors to visitConstantExpression.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciConstantExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;

import unnamed.CodeTreeNode;

public class SciConstantExpressionImpl extends SciExpressionImpl implements SciConstantExpression {

  public SciConstantExpressionImpl(SciObjectBase container, CodeTreeNode askExpression) {
    super(container, askExpression);
  }

  public Object accept(SciExpressionVisitor visitor) {
    return visitor.visitConstantExpression(this);
  }

  public Object getValue() {
    Diagnostic.methodNotImplemented();
    return null;
  }
}
