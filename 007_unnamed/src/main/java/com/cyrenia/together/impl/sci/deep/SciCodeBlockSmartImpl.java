/*
 * Presents a single statement as a code block, forwarding file, scope, positions, text, hash and
 * modification to that statement. Its scope is the statement's own code block when the statement
 * is compound; otherwise it is the block that contains the statement. statements() unwraps a
 * compound statement of kind 15 into that block's statements and otherwise yields the statement
 * alone.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.enum_.SciElementEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciStatementEnumerationAdapter;

import unnamed.MemberContainer;
import unnamed.Block;
import unnamed.Scope;

public final class SciCodeBlockSmartImpl extends SciCodeBlockBaseImpl {
  public SciStatement mySciStatement;

  public SciCodeBlockSmartImpl(SciStatement sciStatement) {
    mySciStatement = sciStatement;
  }

  public SciElementEnumeration declaredElements() {
    Diagnostic.methodNotImplemented();
    return SciElementEnumerationAdapter.getEmpty();
  }

  /**
   * Equality and hashCode both follow the wrapped statement.
   */
  public boolean equals(Object object) {
    return object instanceof SciCodeBlockSmartImpl
        ? ((SciCodeBlockSmartImpl) object).mySciStatement.equals(mySciStatement)
        : false;
  }

  public Block getAskCodeBlock() {
    Diagnostic.methodNotImplemented();
    return null;
  }

  public MemberContainer getAskScope() {
    SciCodeBlock codeBlock;
    // A compound statement supplies its inner block; any other statement uses the block that
    // encloses it.
    if (mySciStatement instanceof SciCompoundStatement) {
      codeBlock = ((SciCompoundStatement) mySciStatement).getCodeBlock();
    } else {
      codeBlock = mySciStatement.getContainingBlock();
    }
    // The cast requires the resolved block to be a SciCodeBlockBase.
    return ((SciCodeBlockBase) codeBlock).getAskScope();
  }

  public SciFile getContainingFile() {
    return ((SciObject) mySciStatement).getContainingFile();
  }

  public SciScope getContainingScope() {
    return ((SciObject) mySciStatement).getContainingScope();
  }

  public SciTextPositions getPositions() {
    return ((SciObject) mySciStatement).getPositions();
  }

  public String getText() {
    return ((SciObject) mySciStatement).getText();
  }

  public int hashCode() {
    return mySciStatement.hashCode();
  }

  public void markModified() {
    ((SciStatementBase) mySciStatement).markModified();
  }

  public SciStatementEnumeration statements() {
    // Only a compound statement whose kind is 15 is unwrapped; a compound statement of any other
    // kind, and any plain statement, becomes the single element.
    if (mySciStatement instanceof SciCompoundStatement
        && mySciStatement.getKind() == 15)
      return ((SciCompoundStatement) mySciStatement).getCodeBlock().statements();
    return SciStatementEnumerationAdapter.getSingle(mySciStatement);
  }
}
