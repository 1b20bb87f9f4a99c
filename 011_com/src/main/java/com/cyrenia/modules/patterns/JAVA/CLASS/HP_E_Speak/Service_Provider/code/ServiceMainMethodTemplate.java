/*
 * Adds a main(String[] args) operation to the target class. Its body reads constructor arguments
 * from args by position, constructs the class with them and calls registerService(), passing any
 * Exception to handleException. The argument list uses the same three property checks, in the same
 * order, as the constructor template, so the generated call matches that constructor's parameters.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Main(String[]) method template.
 */
public class ServiceMainMethodTemplate extends LeafSciTemplate {
	
	/**
	 * Constructor
	 */
	public ServiceMainMethodTemplate(PropertyMap props) {
		super(props);
	}

	/**
	 * Can always generate.
	 */
	public boolean canGenerate() {
		return true;
	}

	/**
	 * Make main(String[]) method.
	 */
	public SciObject generate(SciObject target) {
		SciClass clazz = (SciClass) target;
		// make operation
	    final SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
	    operation.setName("main");
	    operation.setProperty(1, true);
	    operation.setProperty(5, true);
	    final SciParameterList paramters = operation.getParameterList();
	    // make operation parameter list text
	    String paramtersText = "String[] args";
	    paramters.setText(paramtersText);
	    // make code block
	    String code = "";
	    code += "try {" + "\n";
	    // baseIndex counts the args already used, so each enabled value takes the next slot. For
	    // example, with the file connection and the XML query enabled, connectionProperties reads
	    // args[0] and xmlQuery reads args[1].
	    int baseIndex = 0;
	    // Collects the local variable names for the constructor call, comma-separated, in the
	    // constructor's parameter order.
	    String parameters = "";
	    if ("file".equals(getPropertyValue("Create ES connection"))) {
	    	code += "String " + "connectionProperties" + " = " + "args[" + baseIndex + "]" + ";" + "\n";
	    	parameters += "connectionProperties";
	    	baseIndex++;
	    }
	    if ("name".equals(getPropertyValue("Describe Service using")) &&
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
	    	code += "String " + "serviceName" + " = " + "args[" + baseIndex + "]" + ";" + "\n";
	    	if (parameters.length() > 0) {
	    		parameters += ", ";
	    	}
	    	parameters += "serviceName";
	    	baseIndex++;
	    }
	    if ("xml".equals(getPropertyValue("Describe Service using")) &&
    	    Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
    	    code += "String " + "xmlQuery" + " = " + "args[" + baseIndex + "]" + ";" + "\n";
    	    if (parameters.length() > 0) {
    	    	parameters += ", ";
    	    }
	    	parameters += "xmlQuery";
    	    baseIndex++;
    	}
	    // With no options enabled this emits new <ClassName>().registerService(), which matches
	    // the no-argument constructor the sibling template produces in that case.
	    code += "(new " + clazz.getName() + "(" + parameters + ")" + ")" + ".registerService();" + "\n";
	    code += "}" + "\n" + " catch(Exception e) {" + "\n";
	    // The escaped backslashes give escaped quotes inside the generated string literal, so the
	    // generated call passes the text: during executing "main" method.
	    code += "handleException(" + "\"during executing \\\"main\\\" method\"" + ", " + "e" + ");" + "\n";
	    code += "\n" + "}" + "\n";
	    try {
		    final SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
		    operation.setBody(codeBlock);
	    }
	    catch (SciGenericFactoryException e) {

	    }
	    // paste operation to the class
	    ((SciContainer)clazz).paste(operation, null, true);
	    return super.generate(clazz);
	}
	
}
