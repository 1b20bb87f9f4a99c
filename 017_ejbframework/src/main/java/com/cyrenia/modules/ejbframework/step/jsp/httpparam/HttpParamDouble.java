/*
 * Describes a Double wrapper parameter whose receive line builds the value with the Double(String)
 * constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamDouble extends HttpParameter {

	public HttpParamDouble(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Double";
	}

	/**
	 * The emitted code throws at request time when the parameter is absent or is not a decimal
	 * number, such as "abc".
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Double(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
