/*
 * Adds a handleException(String description, Exception exception) operation to the target class.
 * Its body prints the description and the exception's message to standard output. The class is
 * then passed on to the parent template's generate.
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
 * Generation - handleException() method of Service.
 */	
class ServiceExceptionTemplate extends LeafSciTemplate {
	
	/**
	 * Constructor
	 */
	public ServiceExceptionTemplate(PropertyMap props) {
		super(props);
	}

	/**
	 * Can always generate.
	 */
	public boolean canGenerate() {
		return true;
	}

	/**
	 * Make handleException() method.
	 */
	public SciObject generate(SciObject target) {
		SciClass clazz = (SciClass) target;
		// make operation
	    final SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
	    operation.setName("handleException");
	    operation.setProperty(3, true);
	    operation.setProperty(5, true);
	    final SciParameterList paramters = operation.getParameterList();
	    // make operation parameter list text
	    String paramtersText = "String description, Exception exception";
	    paramters.setText(paramtersText);
	    // make code block
	    String code = "";
	    // The generated line calls exception.getMessage(), so a null message prints as the text
	    // null. The escaped quotes keep "[EXCEPTION] " a string literal inside the generated
	    // source.
	    code += "System.out.println(\"[EXCEPTION] \" + description + \" due to : \" + exception.getMessage());" + "\n";
	    try {
		    final SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
		    operation.setBody(codeBlock);
	    }
	    catch (SciGenericFactoryException e) {
	    	
	    }
	    // paste operation to the class
	    ((SciContainer)clazz).paste(operation, null, true);
	    // The operation is pasted first; the class then goes to the parent generate, whose result
	    // is returned.
	    return super.generate(clazz);
	}
	
}
