/*
 * Abstract code block that also serves as a scope. Its static factories choose the concrete block
 * class for a function body, an initializer, a statement or a raw Block. Subclasses supply
 * statement enumeration, visiting and pasting.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciScopeBase;

import unnamed.Block;
import unnamed.AskFunction;
import unnamed.MemberContainer;
import unnamed.SelectorNode;

abstract public class SciCodeBlockBase
	extends SciObjectBase
	implements
		SciCodeBlock,
		SciScopeBase {

	/**
	 * Each of these factories returns a new instance; nothing is cached here.
	 */
	public static SciCodeBlockBase create(SciFunction sciFunction) {
		return new SciCodeBlockBodyImpl(sciFunction);
	}
	public static SciCodeBlockBase create(SciInitializer sciInitializer) {
		return new SciCodeBlockCInitImpl(sciInitializer);
	}
	/**
	 * Only a compound statement of kind 15 gets a block built on its selector node's Block. Every
	 * other statement, compound or not, is wrapped by SciCodeBlockSmartImpl.
	 */
	public static SciCodeBlockBase create(final SciStatementBase sciStatement) {
		if (sciStatement instanceof SciCompoundStatement) {
			// kind 15 is a compound block statement
			if (sciStatement.getKind() == 15) {
				SelectorNode selectorNode = (SelectorNode)sciStatement.getAskStatement();
				return new SciCodeBlockCompoundImpl(selectorNode.getBlock());
			}
		}
		return new SciCodeBlockSmartImpl(sciStatement);
	}
	
	/**
	 * When the Block's payload is an AskFunction, the result is that function's getBody() cast to
	 * SciCodeBlockBase, so the block goes through the function's own body object rather than a new
	 * wrapper. Any other payload yields a compound block.
	 */
	public static SciCodeBlockBase create(final Block askBlock) {
		Object payload = askBlock.getPayload();
		if (payload instanceof AskFunction) {
			return (SciCodeBlockBase)((SciFunction)Factory.createMemberType((AskFunction)payload)).getBody();
		} else {
			return new SciCodeBlockCompoundImpl(askBlock);
		}
	}
	abstract public MemberContainer getAskScope();
	abstract public SciElementEnumeration declaredElements();
	abstract public SciObjectEnumeration objects();
	abstract public void visitStatements(SciStatementVisitor visitor);
	abstract public void visitStatements(SciStatementVisitor visitor, int maxDepth);
	abstract public void visitExpressions(SciExpressionVisitor visitor);
	abstract public void visitExpressions(SciExpressionVisitor visitor, int maxDepth);
	abstract public void visitReferences(SciReferenceVisitor visitor);
	abstract public void visitReferences(SciReferenceVisitor visitor, SciElement sciElement);
	abstract public SciStatementEnumeration statements();
	abstract public boolean canPaste(SciObject sciObject, SciObject newRightSibling, boolean replaceExisting);
	abstract public SciObject paste(SciObject sciObject, SciObject newRightSibling, boolean replaceExisting);
}
