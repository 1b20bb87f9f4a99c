/*
 * Presents the body of a class initializer as a code block. The text is stored in the
 * initializer's method symbol as its return type name. getAskCodeBlock lazily builds an editable
 * Block from that symbol and queues this object for release. markModified queues it for commit,
 * and commit copies the block text back into the symbol. release drops the block, so the next
 * access rebuilds it from the symbol.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.together.impl.sci.SciInitializerBase;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciTextPositionsImpl;

import unnamed.Block;
import unnamed.ClassSymbol;
import unnamed.CodeHelper;
import unnamed.InstanceHolder;
import unnamed.MethodSymbol;

public final class SciCodeBlockCInitImpl extends SciCodeBlockNormalImpl
    implements SciModelBase.Releasable, SciModelBase.Commitable {
  /**
   * Null until getAskCodeBlock builds it, and null again after release; while it is set, it holds
   * the text that commit writes back.
   */
  public Block myAskCodeBlock;
  public SciInitializerBase mySciInitializer;

  public SciCodeBlockCInitImpl(SciInitializer sciInitializer) {
    mySciInitializer = (SciInitializerBase) sciInitializer;
    myAskCodeBlock = null;
  }

  /**
   * Does nothing when no block was built, because the symbol already holds the text; otherwise the
   * block text replaces the symbol's return type name.
   */
  public void commit() {
    if (myAskCodeBlock != null) {
      getAskClassInitializer().setReturnTypeName(myAskCodeBlock.getText());
    }
  }

  /**
   * Two wrappers are equal when they wrap equal initializers, and hashCode agrees, so a fresh
   * wrapper for the same initializer stands in for an earlier one.
   */
  public boolean equals(Object object) {
    return object instanceof SciCodeBlockCInitImpl
        ? ((SciCodeBlockCInitImpl) object).mySciInitializer.equals(mySciInitializer)
        : false;
  }

  private final MethodSymbol getAskClassInitializer() {
    return mySciInitializer.getAskClassInitializer();
  }

  public Block getAskCodeBlock() {
    // addObjectToRelease is called only when a block is actually built, so each build is
    // registered once.
    if (myAskCodeBlock == null) {
      String language = getLanguage();
      CodeHelper helper = InstanceHolder.getInstance().getLanguageByName(language).getCodeHelper();
      myAskCodeBlock = helper.createMethodBlock(getAskClassInitializer());
      SciModelBase.getInstance().addObjectToRelease(this);
    }
    return myAskCodeBlock;
  }

  public SciFile getContainingFile() {
    return ((SciObjectBase) mySciInitializer).getContainingFile();
  }

  public SciScope getContainingScope() {
    return ((SciObjectBase) mySciInitializer).getContainingScope();
  }

  public SciTextPositions getPositions() {
    // Positions come from the symbol's stored text, not from the block; a body offset of 40 with
    // 12 characters of text gives the range 40 to 52.
    int start = InstanceHolder.getInstance()
        .getLanguageByName(getLanguage())
        .getCodeHelper()
        .getBodyOffset(getAskClassInitializer());
    // -1 marks an unknown position and is passed on as is
    int end = start == -1 ? start : start + getAskClassInitializer().getReturnTypeName().length();
    return new SciTextPositionsImpl(start, end);
  }

  public String getText() {
    // The block is preferred because it may hold edits that are not yet committed.
    return myAskCodeBlock != null
        ? myAskCodeBlock.getText()
        : getAskClassInitializer().getReturnTypeName();
  }

  public int hashCode() {
    return mySciInitializer.hashCode();
  }

  public void markModified() {
    ((SciObjectBase) mySciInitializer).markModified();
    // Queuing for commit makes the pending block text reach the symbol later.
    SciModelBase.getInstance().addObjectToCommit(this);
  }

  public void release() {
    // After this, getText falls back to the symbol and the next getAskCodeBlock builds a new
    // block.
    myAskCodeBlock = null;
  }
}
