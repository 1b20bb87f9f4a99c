package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Describes a primitive char parameter; the generated line assigns the first character of the
 * request string.
 */
public class HttpParam_char extends HttpParameter {

	public HttpParam_char(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "char";
	}

	/**
	 * The emitted assignment puts the first character of the request string into a char-typed variable.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = request.getParameter(\"").append(m_Name).append("\").charAt(0);").append(
				"\n").toString();
	}

	public String getVariableValue() {
		return escapedValue("String.valueOf(" + getVariableName() + ")");
	}
}
