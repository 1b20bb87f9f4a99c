/*
 * General expression wrapper around a code tree node, tied to a container object that supplies
 * file, scope and modification tracking. Kind, parent and operands are derived from the node on
 * each call and wrapped anew through SciExpressionBase.create. Wrappers are not cached, and two of
 * them are equal exactly when they share a node. Text range and type come from the code helper of
 * the expression's language, relative to the underlying container of the enclosing scope. replace
 * clones the new expression's node, merges it into this node through the helper and marks the
 * container modified.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciScopeBase;
import com.cyrenia.together.impl.sci.SciTextPositionsImpl;
import com.cyrenia.together.impl.sci.enum_.SciExpressionEnumerationAdapter;

import java.util.Enumeration;

import unnamed.MemberContainer;
import unnamed.AskType;
import unnamed.TypeRef;
import unnamed.TypeSpec;
import unnamed.ArrayTypeImpl;
import unnamed.CodeHelper;
import unnamed.InstanceHolder;
import unnamed.Flaggable;
import unnamed.Scope;
import unnamed.CodeTreeNode;

public class SciExpressionImpl extends SciExpressionBase {
  public SciExpressionImpl(SciObjectBase container, CodeTreeNode askExpression) {
    myContainer = container;
    myAskExpression = askExpression;
  }

  public Object accept(SciExpressionVisitor visitor) {
    return visitor.visitExpression(this);
  }

  /**
   * Expressions can never be cut or deleted; replace is the only edit they allow.
   */
  public final boolean canCut() {
    return false;
  }

  public final boolean canDelete() {
    return false;
  }

  public final boolean canReplace(SciObject newObject) {
    // A replacement needs a writable target and another expression whose language matches; the
    // languages are compared with != rather than equals.
    if (isReadOnly()) return false;
    if (!(newObject instanceof SciExpression)) return false;
    if (newObject.getLanguage() != getLanguage()) return false;
    return true;
  }

  public SciObject copy() {
    Diagnostic.methodNotImplemented();
    return null;
  }

  public final SciObject cut() {
    return null;
  }

  public final void delete(boolean safeDelete) {
  }

  public boolean equals(Object o) {
    // Equality is decided by the identity of the wrapped node, matching hashCode, so separately
    // created wrappers for one node are equal.
    if (o instanceof SciExpressionImpl) {
      return ((SciExpressionImpl) o).myAskExpression == myAskExpression;
    }
    return false;
  }

  public CodeTreeNode getAskExpression() {
    return myAskExpression;
  }

  public SciFile getContainingFile() {
    return myContainer.getContainingFile();
  }

  public SciScope getContainingScope() {
    // A container that is itself a scope is the scope; otherwise the container's own scope is
    // used.
    return myContainer instanceof SciScope
        ? (SciScope) myContainer
        : myContainer.getContainingScope();
  }

  public int getKind() {
    // The child count is reported as the kind, which is the same value create dispatches on.
    return myAskExpression.getChildCount();
  }

  public SciExpression getParent() {
    CodeTreeNode parent = myAskExpression.getParent();
    // A root node has no parent and gives null; otherwise the parent is wrapped with the same
    // container.
    if (parent == null) {
      return null;
    }
    return SciExpressionBase.create(myContainer, parent);
  }

  public SciTextPositions getPositions() {
    // The enclosing scope must be a SciScopeBase, and its underlying container is the reference
    // point for both offsets.
    SciScopeBase parentScope = (SciScopeBase) getContainingScope();

    String language = getLanguage();
    CodeHelper askCodeHelper = InstanceHolder.getInstance()
        .getLanguageByName(language)
        .getCodeHelper();
    int start = askCodeHelper.getStartOffset(myAskExpression,
        (Flaggable) parentScope.getAskScope());
    int end = askCodeHelper.getEndOffset(myAskExpression,
        (Flaggable) parentScope.getAskScope());

    return new SciTextPositionsImpl(start, end);
  }

  public String getText() {
    return myAskExpression.getText().trim();
  }

  public SciType getType() {
    SciScopeBase parentScope = (SciScopeBase) getContainingScope();

    MemberContainer askScope = parentScope.getAskScope();
    String language = getLanguage();
    CodeHelper askCodeHelper = InstanceHolder.getInstance().getLanguageByName(language).getCodeHelper();
    // When the helper finds no type the result is null.
    TypeSpec askType = askCodeHelper.getExpressionType(myAskExpression, askScope);

    // A TypeRef is used as it is; any other type spec is rebuilt from its text as an ArrayTypeImpl
    // before the expression type is created.
    return askType == null ? null : Factory.createExpressionType(askType instanceof TypeRef ? (TypeRef) askType : new ArrayTypeImpl(askType.getText()), language);
  }

  public int hashCode() {
    return myAskExpression.hashCode();
  }

  public void markModified() {
    myContainer.markModified();
  }

  public SciExpressionEnumeration operands() {
    // The children are fetched once, so the returned enumeration can be walked a single time, and
    // each child is wrapped only when requested.
    final Enumeration enumeration = myAskExpression.getChildren();
    return new SciExpressionEnumerationAdapter() {
      public boolean hasMoreElements() {
        return enumeration.hasMoreElements();
      }

      public SciExpression nextSciExpression() {
        return SciExpressionBase.create(myContainer, (CodeTreeNode) enumeration.nextElement());
      }
    };
  }

  public SciObject replace(SciObject newObject) {
    // When replacement is not allowed, a trace is logged and null is returned rather than an
    // exception thrown.
    if (!canReplace(newObject)) {
      Diagnostic.trace("can not replace!");
      return null;
    }
    SciExpressionBase newSciExpression = (SciExpressionBase) newObject;
    // Cloning leaves the source expression's node untouched; the node returned by combine, not the
    // clone, becomes the node of the returned wrapper.
    CodeTreeNode newAskExpression = (CodeTreeNode) newSciExpression.getAskExpression().clone();

    String language = getLanguage();
    CodeHelper helper = InstanceHolder.getInstance().getLanguageByName(language).getCodeHelper();
    newAskExpression = helper.combine(myAskExpression, newAskExpression);
    // This object keeps its original node; only the returned wrapper holds the combined one.
    myContainer.markModified();

    return SciExpressionBase.create(myContainer, newAskExpression);
  }

  public void visitReferences(SciReferenceVisitor visitor) {
    SciExpressionBase.visitReferences(visitor, myAskExpression, myContainer);
  }

  public void visitReferences(SciReferenceVisitor visitor, SciElement symbol) {
    SciExpressionBase.visitReferences(visitor, myAskExpression, myContainer, symbol);
  }

  /**
   * Supplies file, scope and modification tracking; it is assigned by the constructor.
   */
  public SciObjectBase myContainer;
  public CodeTreeNode myAskExpression;

}
