/*
 * Base for event implementors that render a single statement: it holds the processing event and an
 * optional code block implementor whose text becomes the statement body, and leaves the template
 * to each subclass's getText. It accepts every event and reports no error.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.together.service.sda.SdaProcessingEvent;

public abstract class StatementEventImplementor
	implements EventImplementor {
	private CodeBlockImplementor myCodeBlockImplementor;
	protected SdaProcessingEvent myProcessingEvent;

	protected StatementEventImplementor(SdaProcessingEvent procEvent) {
		super();
		myProcessingEvent = procEvent;
	}

	public boolean canImplementEvent() {
		return true;
	}

	protected String getCodeblockText(String language) {
		// Without an attached code block implementor the body is the empty string, so a subclass
		// wraps "".
		if (myCodeBlockImplementor == null) {
			return "";
		}
		return myCodeBlockImplementor.getText(language);
	}

	public String getError() {
		return null;
	}

	public SdaProcessingEvent getSdaProcessingEvent() {
		return myProcessingEvent;
	}

	public abstract String getText(java.lang.String language);

	public void setCodeBlockImplementor(CodeBlockImplementor impl) {
		myCodeBlockImplementor = impl;
	}
}
