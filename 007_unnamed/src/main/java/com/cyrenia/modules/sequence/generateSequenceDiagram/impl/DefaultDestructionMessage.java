/*
 * Message for an object deletion with no declared destructor; it is labelled with a fixed
 * placeholder and flagged as a destruction, never a creation.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciOperation;

class DefaultDestructionMessage extends GsdMessage {

	/**
	 * Only the delete expression and the target reach the base class; the two middle arguments are
	 * null.
	 */
	public DefaultDestructionMessage(SciExpression deleteExpression, GsdVariable target) {

		super(deleteExpression, null, null, target);
	}

	/**
	 * Both this and getOperation return null, because no declared destructor backs the message.
	 */
	public SciCodeBlock getCodeBlock() {

    return null;
	}

	public SciOperation getOperation() {

    return null;
	}

	public String getOperationNamePresentable() {

		return "<default destructor>";
	}
  
  
	public String getOperationQualifiedNamePresentable() {

    return getOperationNamePresentable();
	}

	public boolean isCreation() {

		return false;
	}

	public boolean isDestruction() {
		
		return true;
	}
}
