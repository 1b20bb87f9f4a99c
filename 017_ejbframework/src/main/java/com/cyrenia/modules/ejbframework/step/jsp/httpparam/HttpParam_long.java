/*
 * Generates JSP code for a primitive long parameter: a zero-initialised declaration, a line that
 * parses the request value, and an expression that prints it.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_long extends HttpParameter {

	public HttpParam_long(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "long";
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for a missing parameter, for a suffixed value
	 * such as "12L", and for "9223372036854775808", which exceeds the long range.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = Long.parseLong(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

	/**
	 * Starting at 0 keeps the variable defined before the receive line assigns it.
	 */
	public String createVarDeclaration() {
		return new StringBuffer(String.valueOf(m_TypeName)).append(" ")
				.append(getVariableName()).append(" = 0;")
				.append("\n").toString();
	}
	
	/**
	 * For variable v the output is <%= Long.toString(v) %>.
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append("Long").append(".toString(").append(getVariableName())
				.append(") %>").toString();
	}
}
