/*
 * Message for an object creation that calls no declared constructor; it is shown under a fixed
 * placeholder name and flagged as a creation.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciOperation;

class DefaultCreationMessage extends GsdMessage {

	public DefaultCreationMessage(SciExpression newExpression, GsdVariable target) {

		super(newExpression, null, null, target);
	}

	/**
	 * Both this and getOperation return null, because no declared constructor backs the message.
	 */
	public SciCodeBlock getCodeBlock() {

    return null;
	}

	public SciOperation getOperation() {

    return null;
	}

	public String getOperationNamePresentable() {

		return "<default constructor>";
	}
  
  
	/**
	 * There is no operation to qualify, so the placeholder serves as both names.
	 */
	public String getOperationQualifiedNamePresentable() {

    return getOperationNamePresentable();
	}

	public boolean isCreation() {

		return true;
	}

	public boolean isDestruction() {

		return false;
	}
}
