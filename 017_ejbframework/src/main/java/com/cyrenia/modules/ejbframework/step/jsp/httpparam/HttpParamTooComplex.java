/*
 * Handles a parameter type that gets no form support: the form tags and the displayed value become
 * a fixed message, and no receive line is emitted.
 */
package com.cyrenia.modules.ejbframework.step.jsp.httpparam;

import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamTooComplex extends HttpParameter{

	private static String tooComplex = "Too complex variable";

	/**
	 * Unlike the other parameter classes here, this one passes the type name to the three-argument
	 * super constructor instead of setting fields afterwards.
	 */
	public HttpParamTooComplex(String typeName, String name, RwiElement rwiAssociated){
		super(typeName, name, rwiAssociated);
	}
	
	public  String createFormInputTeg(boolean firstTeg){
			return tooComplex; 
	}

	public String createFormShowTeg(){
			return tooComplex; 
	}
	
	/**
	 * An empty receive line means the generated page never assigns this variable from the request.
	 */
	public String createReceiveLine(){
		return "";
	}
	
	public String getVariableValue() {
		
		return tooComplex; 
	}

}
