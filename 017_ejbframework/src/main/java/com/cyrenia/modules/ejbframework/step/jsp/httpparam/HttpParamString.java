/*
 * Describes a String parameter whose request value is assigned unchanged, with no conversion.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamString extends HttpParameter {

	public HttpParamString(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "String";
	}

	/**
	 * The emitted line leaves the variable null when the parameter is absent, so it raises no
	 * exception at request time.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = request.getParameter(\"").append(m_Name).append("\");")
				.append("\n").toString();
	}

	/**
	 * A null variable prints as the text null.
	 */
	public String getVariableValue() {
		// escapedValue receives the expression text, so String.valueOf runs inside the generated
		// page and not here.
		return escapedValue("String.valueOf(" + getVariableName() + ")");
	}

}
