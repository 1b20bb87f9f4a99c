/*
 * Wraps a declaration statement node and lists the symbols it declares, each one wrapped through
 * SciSymbol.create. Visitors are sent to visitDeclarationStatement.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.SciSymbol;
import com.cyrenia.together.impl.sci.enum_.SciElementEnumerationAdapter;

import java.util.Enumeration;

import unnamed.ClassSymbol;
import unnamed.DeclarationStatement;
import unnamed.SourceSymbol;
import unnamed.ExpressionNode;

public class SciDeclarationStatementImpl extends SciStatementImpl
    implements SciDeclarationStatement {
  public SciDeclarationStatementImpl(ExpressionNode askStatement) {
    super(askStatement);
  }

  public Object accept(SciStatementVisitor visitor) {
    return visitor.visitDeclarationStatement(this);
  }

  public SciElementEnumeration elements() {
    return new SciElementEnumerationAdapter() {
      // The declarations are fetched when the adapter is created, so each call to elements starts
      // a fresh pass; the stored statement must be a DeclarationStatement, or the cast fails at
      // once.
      public Enumeration myEnum = ((DeclarationStatement) myAskStatement).getDeclarations();

      public boolean hasMoreElements() {
        return myEnum.hasMoreElements();
      }

      public SciElement nextSciElement() {
        // Each declaration must be a SourceSymbol, and its wrapper must also be a SciElement.
        return (SciElement) SciSymbol.create((SourceSymbol) myEnum.nextElement());
      }
    };
  }
}
