/*
 * Generates JSP code for a primitive int parameter: a zero-initialised declaration, a line that
 * parses the request value, and an expression that prints it.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_int extends HttpParameter {

	public HttpParam_int(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "int";
	}

	/**
	 * Integer.parseInt does not trim, so " 5" fails. "2147483648" also throws
	 * NumberFormatException because it exceeds the int range, and so does a missing parameter.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = Integer.parseInt(request.getParameter(\"").append(m_Name).append(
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
	 * For variable v the output is <%= Integer.toString(v) %>.
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append("Integer").append(".toString(").append(getVariableName())
				.append(") %>").toString();
	}

}
