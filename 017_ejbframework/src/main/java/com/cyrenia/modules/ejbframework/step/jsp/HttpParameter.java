package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Base for one form field bound to a bean member. Subclasses decide how the value is received and
 * shown.
 */
public class HttpParameter {
	
	protected RwiElement m_RwiAssociated;
	protected String     m_Name;
	protected String     m_TypeName;
	protected boolean    isPrimitive;
	protected boolean    isArray;
	
	private static String varPrefix = "var_";
	
	public HttpParameter() {
	}

	/**
	 * This constructor leaves the type name null, so createVarDeclaration emits "null var_x;"
	 * unless a subclass sets the type.
	 */
	public HttpParameter(String name, RwiElement associatedMember) {
		m_Name = name;
		m_RwiAssociated = associatedMember;
		isPrimitive = false;
	}

	public HttpParameter(String type, String name, RwiElement associatedMember) {
		m_TypeName = type;
		m_Name = name;
		m_RwiAssociated = associatedMember;
		isPrimitive = false;
	}

	/**
	 * The form field name is the plain member name, while the page variable carries the var_
	 * prefix.
	 */
	public String createFormInputTeg(boolean withValue) {
		if (withValue) {
			return new StringBuffer("<input type=\"text\" name=\"").append(m_Name).
				                                            append("\" value=\"").append(getVariableValue()).
				                                            append("\">").
				                                            toString();
		}
		else {
			return new StringBuffer("<input type=\"text\" name=\"").append(m_Name).
				                                            append("\">").
				                                            toString();
		}
	}
	
	public String createFormShowTeg() {
		return new StringBuffer("<input type=\"text\" readonly value=\"").append(getVariableValue()).
			                                             append("\">").
			                                             toString();

	}
	
	/**
	 * The base parameter receives nothing. Subclasses supply the code that reads the request
	 * value.
	 */
	public String createReceiveLine() {
		return "";
	}
	
	public String createVarDeclaration() {
		return new StringBuffer(String.valueOf(m_TypeName)).append(" ").append(getVariableName()).append(";").append("\n").toString();
	}
	
	public RwiElement getAssociatedRwiElement() {
		return m_RwiAssociated;
	}
	
	public String getName() {
		return m_Name;
	}
	
	public String getTypeName() {
		return m_TypeName;
	}
	
	/**
	 * For example, member "price" gives the variable "var_price".
	 */
	public String getVariableName() {
		return new StringBuffer(varPrefix).append(m_Name).toString();
	}

	/**
	 * Produces a JSP expression. Calling toString() on the variable needs it to be an object and
	 * not null when the page runs; quotes and markup in the value are escaped.
	 */
	public String getVariableValue() {
		return escapedValue(getVariableName() + ".toString()");
	}

	/**
	 * Produces a JSP expression that prints the String expression with its markup escaped;
	 * ampersand is replaced first so the later entities are not escaped again.
	 */
	protected static String escapedValue(String expression) {
		return new StringBuffer("<%= ").append(expression)
				.append(".replaceAll(\"&\", \"&amp;\")")
				.append(".replaceAll(\"<\", \"&lt;\")")
				.append(".replaceAll(\">\", \"&gt;\")")
				.append(".replaceAll(\"\\\"\", \"&quot;\")")
				.append(".replaceAll(\"'\", \"&#39;\")")
				.append(" %>")
				.toString();
	}
	
	public boolean isPrimitive() {
		return isPrimitive;
	}
}
