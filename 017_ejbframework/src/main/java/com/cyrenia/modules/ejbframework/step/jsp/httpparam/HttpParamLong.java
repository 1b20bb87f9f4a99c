/*
 * Describes a Long wrapper parameter whose receive line builds the value with the Long(String)
 * constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamLong extends HttpParameter {

	public HttpParamLong(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Long";
	}

	/**
	 * Long(String) rejects a missing parameter or a suffixed value such as "12L" with
	 * NumberFormatException at request time.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Long(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
