/*
 * Catch block handled as a compound statement; visitors are sent to visitCatchBlockStatement, and
 * the caught parameter is exposed.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Factory;

import unnamed.AskParameter;
import unnamed.Statement;
import unnamed.InstanceHolder;
import unnamed.ExpressionNode;

final public class SciCatchBlockStatementImpl
	extends SciCompoundStatementImpl
	implements SciCatchBlockStatement {

	public SciCatchBlockStatementImpl(ExpressionNode statement) {
		super(statement);
	}

	public Object accept(SciStatementVisitor statementVisitor) {
		return statementVisitor.visitCatchBlockStatement(this);
	}
	
	/**
	 * Asks the code helper of this statement's language for the catch parameter of the underlying
	 * statement and wraps it with Factory.createParameter. Returns null when the helper finds
	 * none.
	 */
	public SciParameter getParameter() {
		AskParameter askParameter = (AskParameter) InstanceHolder.getInstance().getLanguageByName(getLanguage())
			.getCodeHelper().getCatchParameter((Statement) getAskStatement());
		if (askParameter != null)
			return Factory.createParameter(askParameter);
		return null;
	}
}
