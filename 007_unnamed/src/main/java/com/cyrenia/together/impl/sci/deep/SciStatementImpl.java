/*
 * Wraps one ExpressionNode statement node as a SciStatement and answers every query by reading
 * that node. The node's operands become expressions, its inner nodes become nested statements, and
 * its scope becomes the containing block, built through Factory. Deletion goes through the scope,
 * and the containing block is then marked modified. Equality and hashing follow the wrapped node,
 * so two wrappers created separately for the same node are equal. Subclasses read the public
 * myAskStatement field directly to add accessors for their own kind of statement.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciScopeBase;
import com.cyrenia.together.impl.sci.SciTextPositionsImpl;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.Flaggable;
import unnamed.InstanceHolder;
import unnamed.CodeHelper;
import unnamed.CodeTreeNode;

public class SciStatementImpl extends SciStatementBase {
    public SciStatementImpl(ExpressionNode askStatement) {
        myAskStatement = askStatement;
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitStatement(this);
    }

    public boolean canReplace(SciObject object) {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
        return false;
    }

    public final SciObject copy() {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
        return null;
    }

    public final void delete(boolean withComment) {
        // The block is looked up before the removal, from the scope the statement still belongs
        // to, and that same block is then marked modified.
        SciCodeBlockBase block = (SciCodeBlockBase) getContainingBlock();
        myAskStatement.getScope().removeStatement(myAskStatement);
        block.markModified();
    }

    public final boolean equals(Object object) {
        if (!(object instanceof SciStatementImpl)) return false;
        // This compares node references, not node contents. hashCode uses the node's own hash,
        // which agrees with this test because one node always has one hash.
        return ((SciStatementImpl) object).myAskStatement == myAskStatement;
    }

    public final ExpressionNode getAskStatement() {
        return myAskStatement;
    }

    public final SciCodeBlock getContainingBlock() {
        // A statement that has no scope is reported through Diagnostic and yields null instead of
        // a block.
        if (myAskStatement.getScope() == null) {
            com.cyrenia.together.impl.sci.Diagnostic.assertWithMessage(
                    "Wrong statement data - no containing block: " + myAskStatement.getText(),
                    false);
            return null;
        }
        return Factory.createCodeBlock(myAskStatement.getScope());
    }

    public final SciFile getContainingFile() {
        return Factory.createFile(myAskStatement.getSourceFile());
    }

    public final SciScope getContainingScope() {
        return getContainingBlock();
    }

    public SciExpression getExpressionAt(int i) {
        // The loop walks the operands, keeping the last one it read, and stops after index i. For
        // operands a, b, c and i = 1 it reads a, then b, and returns b wrapped with this statement
        // as its parent. With no operands, or with a negative i, result stays null.
        Enumeration enumeration = myAskStatement.getOperands();
        CodeTreeNode result = null;
        for (int j = 0; j <= i && enumeration.hasMoreElements(); j++)
            result = (CodeTreeNode) enumeration.nextElement();

        return result == null ? null : SciExpressionBase.create(this, result);
    }

    public final int getKind() {
        // The kind is the node's raw operator code, with no mapping applied.
        return myAskStatement.getOperatorCode();
    }

    public final SciTextPositions getPositions() {
        // The start and end come from the CodeHelper for this object's language and are computed
        // against the containing block's scope node. They therefore need a containing block that
        // can be resolved.
        SciScopeBase blockBase = (SciScopeBase) getContainingScope();
        CodeHelper nodeFactory = InstanceHolder.getInstance().getLanguageByName
                (((SciObjectBase) this).getLanguage()).getCodeHelper();
        int start = nodeFactory.getStartPosition(myAskStatement,
                                                 (Flaggable) blockBase.getAskScope());
        int end = nodeFactory.getEndPosition(myAskStatement,
                                             (Flaggable) blockBase.getAskScope());
        return new SciTextPositionsImpl(start, end);
    }

    public SciStatement getStatementAt(int i) {
        // This uses the same walk as getExpressionAt, but over the inner nodes. The node that is
        // kept is wrapped by Factory.createStatement.
        Enumeration enumeration = myAskStatement.getInnerNodes();
        ExpressionNode result = null;
        for (int j = 0; j <= i && enumeration.hasMoreElements(); j++)
            result = (ExpressionNode) enumeration.nextElement();

        return result == null ? null : Factory.createStatement(result);
    }

    public final String getText() {
        return myAskStatement.getText();
    }

    public final int hashCode() {
        return myAskStatement.hashCode();
    }

    public final void markModified() {
        ((SciCodeBlockBase) getContainingBlock()).markModified();
    }

    public SciObject replace(SciObject object) {
        com.cyrenia.together.impl.sci.Diagnostic.methodNotImplemented();
        return null;
    }

    public final void visitExpressions(SciExpressionVisitor visitor) {
        // Each visit method hands the wrapped node to a static helper in SciStatementBase, and
        // that helper does the traversal.
        SciStatementBase.visitExpressions(visitor, myAskStatement);
    }

    public final void visitExpressions(SciExpressionVisitor visitor, int n) {
        SciStatementBase.visitExpressions(visitor, myAskStatement, n);
    }

    public final void visitReferences(SciReferenceVisitor visitor) {
        SciStatementBase.visitReferences(visitor, myAskStatement);
    }

    public final void visitReferences(SciReferenceVisitor visitor, SciElement element) {
        SciStatementBase.visitReferences(visitor, myAskStatement, element);
    }

    /**
     * The wrapped node. It decides identity for equals and hashCode, so reassigning it changes how
     * this wrapper compares and hashes.
     */
    public ExpressionNode myAskStatement;
}
