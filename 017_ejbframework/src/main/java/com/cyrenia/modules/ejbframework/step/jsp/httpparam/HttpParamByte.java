/*
 * Describes a Byte wrapper parameter whose receive line converts the request string with the
 * Byte(String) constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamByte extends HttpParameter {

	public HttpParamByte(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Byte";
	}

	/**
	 * The emitted line throws NumberFormatException at request time for a missing parameter or for
	 * text outside -128..127, such as "200".
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Byte(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
