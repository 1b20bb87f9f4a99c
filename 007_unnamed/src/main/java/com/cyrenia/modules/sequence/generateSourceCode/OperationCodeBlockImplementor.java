/*
 * Appends generated code to the body of the operation that a sequence diagram message calls.
 * isCodeBlockMutable acts as the guard: it accepts only a present, editable and empty body, and
 * otherwise records why in a field that getError reads back with a message-number prefix.
 * updateOperationBody then joins the existing body text with the base class text for the
 * operation's language and installs a freshly built code block.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.service.sda.SdaMessage;

/**
 * Class responsible for appending source code to special operations.
 */
public class OperationCodeBlockImplementor
	extends CodeBlockImplementorBase {
	/**
	 * Overwritten by each failed check in isCodeBlockMutable, so getError reports the latest
	 * failure; it keeps the default until a check fails.
	 */
	private String myErrorMessage = "unknown problem";
	private String myErrorMessagePrefix; // initialized from message
	private SdaMessage myMessage; // link to the model for getting source code

	public OperationCodeBlockImplementor(SdaMessage message) {
		super();
		myMessage = message;
	}

	public String getError() {
		// Built once, on the first call, from the message's sequenceNumber property, e.g. "message
		// #3 ", and reused afterwards.
		if (myErrorMessagePrefix == null) {
			myErrorMessagePrefix = new StringBuffer().
				append("message #").append(myMessage.getProperty("sequenceNumber")).
				append(" ").toString();
		}
		return new StringBuffer().append(myErrorMessagePrefix).append(myErrorMessage).toString();
	}

	public SdaMessage getSdaMessage() {
		return myMessage;
	}

	public boolean isCodeBlockMutable() {
		SciOperation op = myMessage.getOperation();

		if (op == null) {
			myErrorMessage = "message is not associated with an operation";
			return false;
		} // if

		// TODO: this cast might be problem if getOperation() returns something else
		// TODO: and additional checks must be performed
		SciCodeBlock body = ((SciFunction)op).getBody();
		if (body == null) {
			myErrorMessage = "associated operation has no body";
			return false;
		} // if
		if (((SciObject)body).isReadOnly()) {
			myErrorMessage = "associated operation has read-only body";
			return false;
		}

		// Check: operation is empty
		SciObjectEnumeration enumeration = ((SciContainer)body).objects();
		// Any element in the body container counts as content, so code is added only to operations
		// that have nothing in them yet.
		if (enumeration.hasMoreElements()) {
			myErrorMessage = "associated operation is not empty";
			return false;
		}

		return true;
	}

	public void updateOperationBody() {
		SciOperation sciOp = myMessage.getOperation();
		if (sciOp == null) {
			return;
		}

		String language = ((SciObject)sciOp).getLanguage();
		String text = super.getText(language);
		// With no operation, or no generated text, the body is left as it is.
		if (text == null || text.length() == 0) {
			return;
		}

		try {
			SciCodeBlock scb = ((SciFunction)sciOp).getBody();
			String sourceText = ((SciObject)scb).getText();
			sourceText = new StringBuffer().append(sourceText).append(text).toString();

			// The body is replaced rather than edited: the combined old and new text is parsed
			// into a new code block by the factory for the operation's language.
			SciModel model = SciModelAccess.getModel();
			SciGenericFactory factory = model.getGenericFactory(language);
			SciCodeBlock codeBlock = factory.newCodeBlock(sourceText);
			((SciFunction)sciOp).setBody(codeBlock); 
		}
		catch (SciGenericFactoryException foo) {
			// Factory failures surface as an unchecked exception, so callers handle no checked
			// error here.
			throw new RuntimeException("replacing of an operation body", foo);
		}
	}
}
