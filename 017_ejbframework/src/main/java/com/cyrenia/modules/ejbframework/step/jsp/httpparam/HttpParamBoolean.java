/*
 * Generates JSP fragments for a Boolean wrapper parameter: a checkbox input tag, a read-only
 * display tag, and the Java line that reads the checkbox back from the request.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamBoolean extends HttpParameter {

	public HttpParamBoolean(String name, RwiElement rwiAssociated) {
		super(name, rwiAssociated);
		isPrimitive = false;
		m_TypeName = "Boolean";
	}

	/**
	 * With firstTeg true, the tag embeds a scriptlet that calls booleanValue(), so the variable
	 * must hold a non-null Boolean when the page renders. With false, a bare checkbox carrying
	 * only the name is produced.
	 */
	public String createFormInputTeg(boolean firstTeg) {
		if (firstTeg)
			return new StringBuffer(
					"<input type=\"checkbox\" name=\"").append(m_Name).append(
					"\" value=\"checked\" ").append("<%= ").append(
					getVariableName()).append(
					".booleanValue() ? \"checked\" : \"\" %>").append(">")
					.toString();
		else
			return new StringBuffer("<input type=\"checkbox\" name=\"").append(
					m_Name).append("\">").toString();
	}

	public String createFormShowTeg() {
		return new StringBuffer(
				"<input type=\"checkbox\" readonly \" value=\"checked\" <%= ")
				.append(getVariableName()).append(
						".booleanValue() ? \"checked\" : \"\" %>").append(">")
				.toString();
	}

	/**
	 * Only presence is tested, so the submitted value text is ignored. For parameter flag and
	 * variable v the output is v = new Boolean(request.getParameter("flag") != null);
	 */
	public String createReceiveLine() {
		// an unchecked checkbox sends no parameter at all
		return new StringBuffer(String.valueOf(getVariableName()))
				.append(" = new Boolean(request.getParameter(\"")
				.append(m_Name).append("\") != null);").append("\n").toString();
	}

}
