/*
 * Wraps an existing Block directly and takes file, scope and text from it. Marking it modified is
 * passed on to whichever object the block's payload belongs to.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciSymbol;

import unnamed.Block;
import unnamed.ClassSymbol;
import unnamed.ExpressionNode;

public final class SciCodeBlockCompoundImpl extends SciCodeBlockNormalImpl {
  public Block myAskCodeBlock;

  public SciCodeBlockCompoundImpl(Block askCodeBlock) {
    myAskCodeBlock = askCodeBlock;
  }

  /**
   * Equality compares the blocks by reference, while hashCode uses the block's own hash.
   */
  public boolean equals(Object o) {
    return o instanceof SciCodeBlockCompoundImpl
        ? ((SciCodeBlockCompoundImpl) o).myAskCodeBlock == myAskCodeBlock
        : false;
  }

  public Block getAskCodeBlock() {
    return myAskCodeBlock;
  }

  public SciFile getContainingFile() {
    return Factory.createFile(myAskCodeBlock.getSourceFile());
  }

  public SciScope getContainingScope() {
    return Factory.createScope(myAskCodeBlock.getParentContainer());
  }

  public String getText() {
    return myAskCodeBlock.getText();
  }

  public int hashCode() {
    return myAskCodeBlock.hashCode();
  }

  public void markModified() {
    // Only a class symbol payload or an expression node payload is handled; any other payload,
    // including null, marks nothing.
    Object payload = myAskCodeBlock.getPayload();
    if (payload instanceof ClassSymbol) {
      ((SciObjectBase) SciSymbol.create((ClassSymbol) payload)).markModified();
    } else if (payload instanceof ExpressionNode) {
      ((SciObjectBase) Factory.createStatement((ExpressionNode) payload)).markModified();
    }
  }
}
