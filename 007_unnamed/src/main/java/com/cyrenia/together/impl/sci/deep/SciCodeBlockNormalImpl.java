/*
 * Gives shared behavior to code block wrappers backed by the Block that a subclass returns from
 * getAskCodeBlock. That block also serves as the scope. Its text range is computed by the
 * language's code helper relative to the enclosing scope. Its statements are turned into statement
 * wrappers one at a time as they are enumerated.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciScopeBase;
import com.cyrenia.together.impl.sci.SciTextPositionsImpl;
import com.cyrenia.together.impl.sci.enum_.SciElementEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciStatementEnumerationAdapter;

import java.util.Enumeration;

import unnamed.MemberContainer;
import unnamed.CodeHelper;
import unnamed.ExpressionNode;
import unnamed.InstanceHolder;
import unnamed.Flaggable;
import unnamed.CodeNode;
import unnamed.Scope;

public abstract class SciCodeBlockNormalImpl extends SciCodeBlockBaseImpl {
  public SciElementEnumeration declaredElements() {
    Diagnostic.methodNotImplemented();
    return SciElementEnumerationAdapter.getEmpty();
  }

  public MemberContainer getAskScope() {
    return getAskCodeBlock();
  }

  public SciTextPositions getPositions() {
    // The enclosing scope is cast to SciScopeBase so that its underlying container can be the
    // reference point; both offsets are measured against that same container.
    SciScopeBase parentScope = (SciScopeBase) ((SciObjectBase) this).getContainingScope();

    String language = getLanguage();
    CodeHelper askCodeHelper = InstanceHolder.getInstance()
        .getLanguageByName(language)
        .getCodeHelper();
    // getAskScope returns the block, so the block must also be a CodeNode for this cast to hold.
    int start = askCodeHelper.getStartOffset((CodeNode) getAskScope(),
        (Flaggable) parentScope.getAskScope());
    int end = askCodeHelper.getEndOffset((CodeNode) getAskScope(),
        (Flaggable) parentScope.getAskScope());

    return new SciTextPositionsImpl(start, end);
  }

  public SciStatementEnumeration statements() {
    // A null block yields an empty enumeration rather than a failure.
    if (getAskCodeBlock() == null)
      return new SciStatementEnumerationAdapter() {
        public boolean hasMoreElements() {
          return false;
        }

        public SciStatement nextSciStatement() {
          return null;
        }
      };

    // The enumeration is fetched once and shared by the adapter, so the result can be walked only
    // once; each statement is wrapped when nextSciStatement is called.
    final Enumeration enumeration = getAskCodeBlock().getStatements();
    return new SciStatementEnumerationAdapter() {
      public boolean hasMoreElements() {
        return enumeration.hasMoreElements();
      }

      public SciStatement nextSciStatement() {
        return Factory.createStatement((ExpressionNode) enumeration.nextElement());
      }
    };
  }
}
