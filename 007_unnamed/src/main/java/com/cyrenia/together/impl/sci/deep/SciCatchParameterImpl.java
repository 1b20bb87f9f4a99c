/*
 * Parameter of a catch clause that cannot be deleted, replaced or copied; only its name can
 * change. Its file, scope, positions and modification mark all come from the node returned by the
 * ask parameter's getInitializer, which is treated as the enclosing statement node.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciParameterImpl;
import com.cyrenia.together.impl.sci.Util;

import unnamed.AskParameter;
import unnamed.ExpressionNode;
import unnamed.CodeNode;

public final class SciCatchParameterImpl
	extends SciParameterImpl {
	
	public SciCatchParameterImpl(AskParameter member) {
		super(member);
	}
	
	public boolean canDelete() {
		return false;
	}
	
	public SciObject copy() {
		Diagnostic.methodNotImplemented();
		return null;
	}
	
	/**
	 * Returns null every time; because canReplace is false, the trace branch is always taken.
	 */
	public SciObject replace(SciObject sciObject) {
		Diagnostic.methodNotImplemented();
		if (!canReplace(sciObject)) {
			Diagnostic.trace("can not replace!");
			return null;
		}
		return null;
	}
	
	public boolean canReplace(SciObject sciObject) {
		return false;
	}
	
	public long getTimeStamp() {
		Diagnostic.methodNotImplemented();
		return 0;
	}
	
	public void delete(boolean force) {
	}
	
	public boolean canChangeName() {
		return isReadOnly() == false;
	}
	
	/**
	 * An unchanged name is accepted even on a read-only parameter. Any other name needs a writable
	 * parameter and a valid identifier for the language.
	 */
	public boolean canSetName(final String newName) {
		if (getName().equals(newName))
			return true;
		if (isReadOnly())
			return false;
		return SciModelBase.getInstance().getLanguageHelper(getLanguage()).isValidIdentifier(newName);
	}
	
	/**
	 * The name is written through setAccess on the ask parameter, and then the enclosing statement
	 * is marked modified.
	 */
	public void setName(final String newName) {
		if (!canSetName(newName)) {
			Diagnostic.trace("can not setName!");
			return;
		}
		AskParameter askParameter = getAskParameter();
		askParameter.setAccess(newName);
		markModified();
	}
	
	public SciFile getContainingFile() {
		return Factory.createFile(((CodeNode)getAskParameter().getInitializer()).getSourceFile());
	}
	public SciScope getContainingScope() {
		return Factory.createScope(((ExpressionNode)getAskParameter().getInitializer()).getScope());
	}
	public SciTextPositions getPositions() {
		return Util.getDeepPositions(getAskParameter(), getAskParameter().getInitializer(), getLanguage());
	}
	public AskParameter getAskParameterDefinition() {
		return null;
	}
	/**
	 * The mark goes to a statement object created from the initializer node, so the change is
	 * recorded on the enclosing statement.
	 */
	public void markModified() {
		((SciObjectBase)SciStatementBase.create((ExpressionNode)getAskParameter().getInitializer())).markModified();
	}
}
