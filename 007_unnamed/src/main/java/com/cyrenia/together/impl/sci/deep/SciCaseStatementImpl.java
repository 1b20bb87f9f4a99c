/*
 * Case statement that sends visitors to visitCaseStatement and exposes its first operand as the
 * case expression.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCaseStatement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.CodeTreeNode;

//Implementation of SciCaseStatement.
public class SciCaseStatementImpl extends SciStatementImpl
	implements SciCaseStatement {
	
	public SciCaseStatementImpl(ExpressionNode statement)
	{
		super(statement);
	}
	
	public Object accept(SciStatementVisitor statementVisitor)
	{
		return statementVisitor.visitCaseStatement(this);
	}
	
	/**
	 * Returns null when the statement has no operands. Otherwise only the first operand is
	 * wrapped, and any further operands are ignored.
	 */
	public SciExpression getExpression() {
		Enumeration children = super.myAskStatement.getOperands();
		if (!children.hasMoreElements())
			return null;
		CodeTreeNode child = (CodeTreeNode)children.nextElement();
		return SciExpressionBase.create(this, child);
	}
}
