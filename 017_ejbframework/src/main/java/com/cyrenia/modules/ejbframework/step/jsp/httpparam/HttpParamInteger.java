/*
 * Describes an Integer wrapper parameter whose receive line builds the value with the
 * Integer(String) constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamInteger extends HttpParameter {

	public HttpParamInteger(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Integer";
	}

	/**
	 * Integer(String) does not trim, so " 5" throws NumberFormatException at request time, just as
	 * a missing parameter does.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Integer(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
