/*
 * Shared behaviour for code blocks: a block accepts pasted statements but cannot itself be
 * replaced, deleted, cut or copied. Each visitor method walks the statements() enumeration
 * supplied by the subclass. Statement visits go to SciStatementBase.visitStatements on each raw
 * node, while expression and reference visits use each statement's own method. Subclasses provide
 * getAskCodeBlock, the Block that paste writes into.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;

import java.util.Enumeration;

import unnamed.Block;
import unnamed.ExpressionNode;

abstract public class SciCodeBlockBaseImpl
	extends SciCodeBlockBase {

	public SciCodeBlockBaseImpl() {
	}

	/**
	 * Allowed only for a writable block and a statement of this block's language. When an anchor
	 * is given, it must be a statement whose containing block equals this one; a null anchor skips
	 * those checks. replaceExisting is not checked.
	 */
	public final boolean canPaste(SciObject sciObject, SciObject newRightSibling, boolean replaceExisting) {
		if (isReadOnly())
			return false;
		if (!(sciObject instanceof SciStatement))
			return false;
		if (sciObject.getLanguage() != getLanguage())
			return false;
		if (newRightSibling != null) {
			if (!(newRightSibling instanceof SciStatement))
				return false;
			if (!equals(((SciStatement)newRightSibling).getContainingBlock()))
				return false;
		}
		return true;
	}
	/**
	 * Inserts a clone of the pasted statement's node, so the source node is not moved into this
	 * block. It then marks the block modified and returns a new wrapper for the inserted node, or
	 * returns null when canPaste refuses.
	 */
	public final SciObject paste(final SciObject sciObject, final SciObject newRightSibling, boolean replaceExisting) {
		if(!canPaste(sciObject, newRightSibling, replaceExisting)) {
			Diagnostic.trace("can not paste!");
			return null;
		}
		final Block askBlock = getAskCodeBlock();
		ExpressionNode newStatement = (ExpressionNode)((SciStatementBase)sciObject).getAskStatement().clone();
		ExpressionNode newLeftSibling = null;
		if (newRightSibling != null)
			newLeftSibling = ((SciStatementBase)newRightSibling).getAskStatement();
		// replaceExisting is SciContainer.paste's "before": false pastes after the anchor
		askBlock.insertOperand(newStatement, newLeftSibling, !replaceExisting);
		markModified();
		return Factory.createStatement(newStatement);
	}
	/**
	 * A block's objects are exactly its statements.
	 */
	public final SciObjectEnumeration objects()
	{
		return statements();
	}
	public final boolean canReplace(SciObject sciObject) {
		return false;
	}
	public final SciObject replace(SciObject sciObject) {
		return null;
	}
	public final boolean canDelete() {
		return false;
	}
	public final void delete(boolean force) {
	}
	public final boolean canCut()
	{
		return false;
	}
	public final SciObject cut() {
		return null;
	}
	public final SciObject copy() {
		Diagnostic.methodNotImplemented();
		return null;
	}
	/**
	 * statements() must return an object that also implements Enumeration, because the loop casts
	 * to it to test for more elements. Any descent below each statement is left to
	 * SciStatementBase.visitStatements.
	 */
	public final void visitStatements(SciStatementVisitor visitor)
	{
		SciStatementEnumeration statements = statements();
		while (((Enumeration)statements).hasMoreElements())
		{
			SciStatementBase sciStatement = (SciStatementBase)statements.nextSciStatement();
			SciStatementBase.visitStatements(visitor, sciStatement.getAskStatement());
		}
	}
	/**
	 * Same walk as above, passing maxDepth unchanged for each top-level statement.
	 */
	public final void visitStatements(SciStatementVisitor visitor, int maxDepth)
	{
		SciStatementEnumeration statements = statements();
		while (((Enumeration)statements).hasMoreElements())
		{
			SciStatementBase sciStatement = (SciStatementBase)statements.nextSciStatement();
			SciStatementBase.visitStatements(visitor, sciStatement.getAskStatement(), maxDepth);
		}
	}
	/**
	 * Expressions are visited through each statement's own visitExpressions, not through the raw
	 * node.
	 */
	public final void visitExpressions(SciExpressionVisitor visitor)
	{
		SciStatementEnumeration statements = statements();
		SciStatement statement;
		while (((Enumeration)statements).hasMoreElements())
		   {
			  statement = statements.nextSciStatement();
			  statement.visitExpressions(visitor);
		   }
	}
	public final void visitExpressions(SciExpressionVisitor visitor, int maxDepth)
	{
		SciStatementEnumeration statements = statements();
		SciStatement statement;
		while (((Enumeration)statements).hasMoreElements())
		   {
			  statement = statements.nextSciStatement();
			  statement.visitExpressions(visitor, maxDepth);
		   }
	}
	public final void visitReferences(SciReferenceVisitor visitor)
	{
		SciStatementEnumeration statements = statements();
		SciStatement statement;
		while (((Enumeration)statements).hasMoreElements())
		   {
			  statement = statements.nextSciStatement();
			  statement.visitReferences(visitor);
		   }
	}
	public final void visitReferences(SciReferenceVisitor visitor, SciElement scope)
	{
		SciStatementEnumeration statements = statements();
		SciStatement statement;
		while (((Enumeration)statements).hasMoreElements())
		   {
			  statement = statements.nextSciStatement();
			  statement.visitReferences(visitor, scope);
		   }
	}
	abstract public Block getAskCodeBlock();
}
