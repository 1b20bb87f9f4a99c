/*
 * Generates JSP code for a primitive double parameter: a zero-initialised declaration, a line that
 * parses the request value, and an expression that prints it.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_double extends HttpParameter {

	public HttpParam_double(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "double";
	}

	/**
	 * Double.parseDouble trims surrounding whitespace, so " 2.5 " parses to 2.5, while a missing
	 * parameter throws NullPointerException at request time.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = Double.parseDouble(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

	/**
	 * The int literal 0 widens to 0.0 in the declared double.
	 */
	public String createVarDeclaration() {
		return new StringBuffer(String.valueOf(m_TypeName)).append(" ")
				.append(getVariableName()).append(" = 0;")
				.append("\n").toString();
	}
	
	/**
	 * Double.toString prints the initial value 0 as "0.0" and 2.5 as "2.5".
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append("Double").append(".toString(").append(getVariableName())
				.append(") %>").toString();
	}
}
