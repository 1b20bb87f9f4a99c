/*
 * Generates JSP code for a primitive short parameter: a zero-initialised declaration, a line that
 * parses the request value, and an expression that prints it.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_short extends HttpParameter {

	public HttpParam_short(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "short";
	}

	/**
	 * Short.parseShort accepts only -32768..32767, so "40000" throws NumberFormatException at
	 * request time, as a missing parameter does.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = Short.parseShort(request.getParameter(\"").append(m_Name).append(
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
	 * For variable v the output is <%= Short.toString(v) %>.
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append("Short").append(".toString(").append(getVariableName())
				.append(") %>").toString();
	}
}
