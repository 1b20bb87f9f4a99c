/*
 * Generates JSP code for a primitive byte parameter: a zero-initialised declaration, a line that
 * parses the request value, and an expression that prints it.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_byte extends HttpParameter {

	public HttpParam_byte(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "byte";
	}

	/**
	 * Byte.parseByte throws NumberFormatException at request time for a missing parameter or for a
	 * value outside -128..127, so "128" fails while "-128" passes.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = Byte.parseByte(request.getParameter(\"").append(m_Name).append(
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
	 * A variable still at its declared value prints as "0".
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append("Byte").append(".toString(").append(getVariableName())
				.append(") %>").toString();
	}
}
