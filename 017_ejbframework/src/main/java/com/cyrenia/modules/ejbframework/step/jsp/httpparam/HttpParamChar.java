package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Describes a Char wrapper parameter; the generated receive line constructs the type name as
 * written from the request string.
 */
public class HttpParamChar extends HttpParameter {

	public HttpParamChar(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Char";
	}

	/**
	 * The emitted constructor call receives the raw parameter string, or null when it is absent.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Char(request.getParameter(\"").append(m_Name).append(
				"\"));").append("\n").toString();
	}

}
