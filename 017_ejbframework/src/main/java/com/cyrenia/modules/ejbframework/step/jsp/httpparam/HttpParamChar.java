package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Describes a Character wrapper parameter; the generated receive line builds a Character from the
 * first character of the request string.
 */
public class HttpParamChar extends HttpParameter {

	public HttpParamChar(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Character";
	}

	/**
	 * Generated code throws at request time when the parameter is missing or empty.
	 */
	public String createReceiveLine() {
		return new StringBuffer(String.valueOf(getVariableName())).append(
				" = new Character(request.getParameter(\"").append(m_Name).append(
				"\").charAt(0));").append("\n").toString();
	}

}
