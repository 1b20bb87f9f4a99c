/*
 * Assignment expression whose left and right sides are the first and second children of the
 * underlying expression node; each getter wraps its child in a new SciExpression on every call.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciAssignmentExpression;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.CodeTreeNode;

// Implementation of SciAssignmentExpression.

public class SciAssignmentExpressionImpl extends SciExpressionImpl
	implements
		SciAssignmentExpression
{

	public SciAssignmentExpressionImpl(SciObjectBase parentObject, CodeTreeNode childNode)
	{
		super(parentObject, childNode);
	}

	public Object accept(SciExpressionVisitor visitor)
	{
		return visitor.visitAssignmentExpression(this);
	}

	public SciExpression getLValue()
	{
		Enumeration children = super.myAskExpression.getChildren();
		CodeTreeNode child = (CodeTreeNode)children.nextElement();
		return SciExpressionBase.create(this, child);
	}

	/**
	 * The first child is skipped to reach the second, so the node must have at least two children.
	 */
	public SciExpression getRValue()
	{
		Enumeration children = super.myAskExpression.getChildren();
		children.nextElement();
		CodeTreeNode child = (CodeTreeNode)children.nextElement();
		return SciExpressionBase.create(this, child);
	}

}
