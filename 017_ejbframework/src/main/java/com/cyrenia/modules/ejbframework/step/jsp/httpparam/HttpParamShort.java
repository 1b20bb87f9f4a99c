/*
 * Describes a Short wrapper parameter whose receive line builds the value with the Short(String)
 * constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamShort extends HttpParameter {

	public HttpParamShort(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Short";
	}

	/**
	 * Values must lie within -32768..32767, so "40000" throws NumberFormatException at request
	 * time, as a missing parameter does.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Short(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
