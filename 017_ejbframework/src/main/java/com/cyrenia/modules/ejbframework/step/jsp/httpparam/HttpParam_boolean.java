/*
 * Generates JSP fragments for a primitive boolean parameter: checkbox input and read-only display
 * tags, a declaration, the line that reads the checkbox back from the request, and an expression
 * that prints the value as text.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParam_boolean extends HttpParameter {

	public HttpParam_boolean(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = true;
		m_TypeName = "boolean";
	}

	/**
	 * With firstTeg true, the scriptlet tests the variable directly and adds checked when it is
	 * true. With false, a plain checkbox carrying only the name is produced.
	 */
	public String createFormInputTeg(boolean firstTeg) {
		if (firstTeg)
			return new StringBuffer(
					"<input type=\"checkbox\" name=\"")
					.append(m_Name)
					.append("\" value=\"checked\" ")
					.append("<%= ")
					.append(getVariableName())
					.append(" ? \"checked\" : \"\" %>")
					.append(">").toString();
		else
			return new StringBuffer("<input type=\"checkbox\" name=\"").append(
					m_Name).append("\">").toString();
	}

	public String createFormShowTeg() {
		return new StringBuffer(
				"<input type=\"checkbox\" readonly \" value=\"checked\" <%= ")
				.append(getVariableName())
				.append(" ? \"checked\" : \"\" %>").append(">")
				.toString();
	}

	/**
	 * Presence alone decides the result, so any submitted text, even an empty value, gives true.
	 */
	public String createReceiveLine() {
		// an unchecked checkbox sends no parameter at all
		return new StringBuffer(String.valueOf(getVariableName()))
				.append(" = (request.getParameter(\"")
				.append(m_Name)
				.append("\") != null);")
				.append("\n")
				.toString();
	}
	
	/**
	 * Starting at false keeps the variable defined before any receive line assigns it. For
	 * variable v the output is boolean v = false;
	 */
	public String createVarDeclaration() {
		return new StringBuffer(String.valueOf(m_TypeName)).append(" ")
				.append(getVariableName()).append(" = false;")
				.append("\n").toString();
	}
	
	/**
	 * Prints the literal word true or false instead of the checked attribute the form tags use.
	 */
	public String 	getVariableValue() {
		return new StringBuffer("<%= ").append(getVariableName())
				.append(" ? \"true\" : \"false\" %>").toString();
	}

}
