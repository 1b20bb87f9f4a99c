/*
 * Describes a Float wrapper parameter whose receive line builds the value with the Float(String)
 * constructor.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamFloat extends HttpParameter {

	public HttpParamFloat(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Float";
	}

	/**
	 * The emitted code throws at request time when the parameter is absent or is not a number,
	 * such as "1,5".
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Float(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
