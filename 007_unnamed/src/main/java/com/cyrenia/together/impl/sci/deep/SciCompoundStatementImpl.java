/*
 * Wraps a statement node that carries a nested block, sends visitors to visitCompoundStatement and
 * exposes that block as a code block.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import unnamed.Block;
import unnamed.ExpressionNode;
import unnamed.SelectorNode;

public class SciCompoundStatementImpl extends SciStatementImpl implements SciCompoundStatement {

  public SciCompoundStatementImpl(ExpressionNode askStatement) {
    super(askStatement);
  }

  public Object accept(SciStatementVisitor visitor) {
    return visitor.visitCompoundStatement(this);
  }

  public SciCodeBlock getCodeBlock() {
    // The stored node must be a SelectorNode, and each call builds a new wrapper through
    // SciCodeBlockBase.create.
    Block askBlock = ((SelectorNode) getAskStatement()).getBlock();
    return SciCodeBlockBase.create(askBlock);
  }
}
