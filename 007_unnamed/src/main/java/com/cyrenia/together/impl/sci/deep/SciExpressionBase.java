/*
 * Turns code tree nodes into expression wrappers and walks expression trees. create picks a
 * wrapper class from the node's kind, which is read from getChildCount, and falls back to the
 * general SciExpressionImpl. The static walkers recurse depth-first over a node and all of its
 * descendants, wrapping each node on demand with the same container. They visit every node, only
 * the nodes of one kind, or only reference nodes, and the last can be filtered by the element
 * referenced.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.CodeTreeNode;

public abstract class SciExpressionBase extends SciObjectBase implements SciExpression {
  abstract public Object accept(SciExpressionVisitor visitor);

  public static SciExpressionBase create(SciObjectBase container, CodeTreeNode askExpression) {
    // Counts 54, 55 and 56 all share the member access wrapper, and any count not listed,
    // including 0, gets the general wrapper.
    switch (askExpression.getChildCount()) {
      case 1:
        return new SciAssignmentExpressionImpl(container, askExpression);
      case 13:
        return new SciFunctionCallExpressionImpl(container, askExpression);
      case 14:
        return new SciConstantExpressionImpl(container, askExpression);
      case 15:
        return new SciTypeCastExpressionImpl(container, askExpression);
      case 16:
        return new SciReferenceExpressionImpl(container, askExpression);
      case 53:
        return new SciTypeExpressionImpl(container, askExpression);
      case 54:
      case 55:
      case 56:
        return new SciMemberAccessExpressionImpl(container, askExpression);
      case 74:
        return new SciNewExpressionImpl(container, askExpression);
      default:
        return new SciExpressionImpl(container, askExpression);
    }
  }

  abstract public CodeTreeNode getAskExpression();

  abstract public int getKind();

  abstract public SciExpression getParent();

  abstract public SciType getType();

  abstract public SciExpressionEnumeration operands();

  public static void visitExpressions(SciExpressionVisitor visitor, CodeTreeNode askExpression,
      SciObjectBase container) {
    // Pre-order: each node is wrapped anew and visited before its children, and the value returned
    // by accept is dropped.
    SciExpressionBase sciExpression = create(container, askExpression);

    sciExpression.accept(visitor);

    Enumeration enm = askExpression.getChildren();
    while (enm.hasMoreElements()) {
      visitExpressions(visitor, (CodeTreeNode) enm.nextElement(), container);
    }
  }

  public static void visitExpressions(SciExpressionVisitor visitor, CodeTreeNode askExpression,
      SciObjectBase container, int kind) {
    SciExpressionBase sciExpression;

    // A node of another kind is skipped, but its children are still searched, so a match nested
    // under a non-match is still visited.
    if (askExpression.getChildCount() == kind) {
      sciExpression = create(container, askExpression);
      sciExpression.accept(visitor);
    }

    Enumeration enumeration = askExpression.getChildren();
    while (enumeration.hasMoreElements()) {
      visitExpressions(visitor, (CodeTreeNode) enumeration.nextElement(), container, kind);
    }
  }

  abstract public void visitReferences(SciReferenceVisitor visitor);

  abstract public void visitReferences(SciReferenceVisitor visitor, SciElement element);

  static public void visitReferences(SciReferenceVisitor visitor, CodeTreeNode askExpression,
      SciObjectBase container) {

    // kind 16 is a reference expression
    int kind = askExpression.getChildCount();
    if (kind == 16) {
      // The cast relies on create returning a SciReferenceExpression for this kind.
      visitor.visitReference((SciReferenceExpression) create(container, askExpression));
    }

    Enumeration enumeration = askExpression.getChildren();
    while (enumeration.hasMoreElements()) {
      visitReferences(visitor, (CodeTreeNode) enumeration.nextElement(), container);
    }
  }

  static public void visitReferences(SciReferenceVisitor visitor, CodeTreeNode askExpression,
      SciObjectBase container, SciElement symbol) {
    if (askExpression.getChildCount() == 16) {
      SciReferenceExpression expression =
          (SciReferenceExpression) create(container, askExpression);
      // The referenced element is compared by identity, so a different object that merely equals
      // the symbol does not match.
      if (symbol == expression.getReferencedElement()) {
        visitor.visitReference(expression);
      }
    }

    Enumeration enumeration = askExpression.getChildren();
    while (enumeration.hasMoreElements()) {
      visitReferences(visitor, (CodeTreeNode) enumeration.nextElement(), container, symbol);
    }
  }
}
