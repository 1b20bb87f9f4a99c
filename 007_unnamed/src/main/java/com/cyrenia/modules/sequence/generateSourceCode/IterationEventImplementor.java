/*
 * Renders an SdaIteration event as source text: the iteration type picks a for, while or do/while
 * template, and the condition expression and the body text from the attached code block
 * implementor are spliced in.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.together.service.sda.SdaIteration;

public class IterationEventImplementor
	extends StatementEventImplementor {
	public IterationEventImplementor(SdaIteration event) {
		super(event);
	}

	public String getText(String language) {
		String body = getCodeblockText(language);

		// Stays null, and is returned as null, for any type other than 4, 5 or 6.
		String result = null;
		SdaIteration iterEvent = (SdaIteration)getSdaProcessingEvent();
		String expression = iterEvent.getExpression();
		if (expression == null) {
			expression = "undefined"; // TODO: add locale
		}
		// iteration types: 4 - for, 5 - while, 6 - do/while
		switch (iterEvent.getType()) {
			// Expression i<3 with body x++; gives for(i<3){x++;}.
			case 4:
				result = new StringBuffer().
					append("for(").append(expression).append("){").append(body).append("}").toString();
				break;
			case 5:
				result = new StringBuffer().
					append("while(").append(expression).append("){").append(body).append("}").toString();
				break;
			case 6:
				result = new StringBuffer().
					append("do{").append(body).append("}while(").append(expression).append(");").toString();
				break;
		}
		return result;
	}
}
