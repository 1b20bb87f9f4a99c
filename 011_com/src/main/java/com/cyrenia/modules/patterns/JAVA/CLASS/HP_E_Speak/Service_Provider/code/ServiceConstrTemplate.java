/*
 * Adds a constructor to the target class whose parameters, field assignments and backing String
 * fields all come from the same three property checks, so they line up one to one. generate builds
 * the parameter text, then the body text, then pastes one attribute for each check that holds. It
 * then pastes the operation and hands the class to the parent template's generate. Each check is
 * written out three times, so changing one copy without the other two would leave a parameter
 * without its field, or an assignment to a field that does not exist.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Generation - constructor of Service.
 */	
class ServiceConstrTemplate extends LeafSciTemplate {
	
	/**
	 * Constructor
	 */
	public ServiceConstrTemplate(PropertyMap props) {
		super(props);
	}

	/**
	 * Can always generate.
	 */
	public boolean canGenerate() {
		return true;
	}

	/**
	 * Make constructor.
	 */
	public SciObject generate(SciObject target) {
		// The target must be a class; any other target fails this cast with a ClassCastException.
		SciClass clazz = (SciClass) target;
		// make operation
	    final SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
	    // Giving the operation the class's own name is what makes it a constructor in the
	    // generated Java source.
	    operation.setName(clazz.getName());
	    operation.setProperty(9, true);
	    final SciParameterList paramters = operation.getParameterList();
	    // make operation parameter list text
	    String paramtersText = "";
	    if ("file".equals(getPropertyValue("Create ES connection"))) {
	    	paramtersText += "String ";
	    	paramtersText += "connectionProperties";
	    }
	    // At most one of the 'name' and 'xml' branches can fire, since 'Describe Service using'
	    // holds a single value. Each branch also needs its flag to equal Boolean.TRUE, so a null
	    // flag counts as off.
	    if ("name".equals(getPropertyValue("Describe Service using")) &&
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
	    	if (paramtersText.length() > 0) {
	    		paramtersText += ", ";
	    	}
	    	paramtersText += "String ";
	    	paramtersText += "serviceName";
	    }
	    if ("xml".equals(getPropertyValue("Describe Service using")) && 
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
	    	if (paramtersText.length() > 0) {
	    		paramtersText += ", ";
	    	}
	    	paramtersText += "String ";
	    	paramtersText += "xmlQuery";
	    }
	    paramters.setText(paramtersText);
	    // make code block
	    String code = "";
	    // Each assignment copies a constructor parameter into the field created below under the
	    // same check; when no option is active the body is an empty string.
	    if ("file".equals(getPropertyValue("Create ES connection"))) {
	    	code += "this.connectionPropertiesFileName = " + "connectionProperties" + ";\n";
	    }
	    if ("name".equals(getPropertyValue("Describe Service using")) &&
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
	    	code += "this.esServiceName = " + "serviceName" + ";\n";
	    }
	    if ("xml".equals(getPropertyValue("Describe Service using")) &&
		    Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
		    code += "this.xmlQueryFileName = " + "xmlQuery" + ";\n";
		}
	    try {
		    final SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
		    operation.setBody(codeBlock);
	    }
	    catch (SciGenericFactoryException e) {
	    	
	    }
	    // make attributes
	    if ("file".equals(getPropertyValue("Create ES connection"))) {
		    final SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
		    attribute.setName("connectionPropertiesFileName");
		    attribute.getType().setText("String");
		    ((SciContainer)clazz).paste(attribute, null, true);
	    }
	    if ("name".equals(getPropertyValue("Describe Service using")) &&
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
	    	final SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
	    	attribute.setName("esServiceName");
	    	attribute.getType().setText("String");
	    	((SciContainer)clazz).paste(attribute, null, true);
	    }
	    if ("xml".equals(getPropertyValue("Describe Service using")) &&
	    	Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
	    	final SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
	    	attribute.setName("xmlQueryFileName");
	    	attribute.getType().setText("String");
	    	((SciContainer)clazz).paste(attribute, null, true);
	    }
	    // paste operation to the class
	    ((SciContainer)clazz).paste(operation, null, true);
	    // The parent generate receives the class only after the fields and the constructor are
	    // pasted, and its result is what this method returns.
	    return super.generate(clazz);
	}
	
}
