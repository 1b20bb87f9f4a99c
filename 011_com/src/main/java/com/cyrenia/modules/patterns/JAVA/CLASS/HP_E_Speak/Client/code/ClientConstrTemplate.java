/*
 * Adds a constructor to the target class: an operation named after the class, whose parameters,
 * body and backing fields depend on three template properties. The same three property tests are
 * repeated for the parameter list, the body and the fields, so each parameter is paired with its
 * assignment and its String field. The fields and then the operation are pasted into the class,
 * and the class is handed to the parent generate.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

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
 * Leaf template with no precondition: canGenerate always returns true, so it runs whenever its
 * parent invokes it.
 */
class ClientConstrTemplate extends LeafSciTemplate {

    public ClientConstrTemplate(PropertyMap properties) {
        super(properties);
    }
    
    public boolean canGenerate() {
        return true;
    }
    
    /**
     * The target must be a SciClass, or the cast fails; giving the operation the class's own name
     * makes the generated code read as a constructor.
     */
    public SciObject generate(SciObject target) {
        SciClass clazz = (SciClass) target;
    
        SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
        ((SciElement) operation).setName(((SciElement) clazz).getName());
        //set the operation's modifier flag
        ((SciElement) operation).setProperty(9, true);
        //set paramters text
        SciParameterList paramters = ((SciFunction) operation).getParameterList();
        // Parameters are joined with ", " only when one already precedes them. Example: file
        // connection plus name lookup with the service name parametrized gives "String
        // connectionProperties, String serviceName". With none of the settings the list stays
        // empty, giving a no-argument constructor.
        String paramtersText = "";
        if("file".equals(getPropertyValue("Create ES connection"))) {
            paramtersText += "String ";
            paramtersText += "connectionProperties";
        }
        // The service name parameter needs both lookup mode "name" and the flag equal to
        // Boolean.TRUE; a null or non-Boolean flag leaves it out.
        if("name".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
            if(paramtersText.length() > 0) paramtersText += ", ";
            paramtersText += "String ";
            paramtersText += "serviceName";
        }
        // "name" and "xml" are values of the same property, so at most one of serviceName and
        // xmlQuery ever appears.
        if("xml".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
            if(paramtersText.length() > 0) paramtersText += ", ";
            paramtersText += "String ";
            paramtersText += "xmlQuery";
        }
        paramters.setText(paramtersText);
    
        //set code body for the operation
        String code = "";
        // These conditions must stay identical to the parameter tests above, or the body would
        // assign from parameters that were never declared.
        if("file".equals(getPropertyValue("Create ES connection"))) {
            code += "this.connectionPropertiesFileName = connectionProperties;\n";
        }
        
        if("name".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
            code += "this.esServiceName = serviceName;\n";
        }
        
        if("xml".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
            code += "this.xmlQueryFileName = xmlQuery;\n";
        }
        
        // If the code text cannot be parsed, the exception is caught with no action and the body
        // is not set.
        try {
            SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            ((SciFunction) operation).setBody(codeBlock);
        } 
        catch(SciGenericFactoryException sciException) {
        }
    
        // Each field is a String attribute named exactly as the matching assignment target in the
        // body, so the assignments have something to write to.
        if("file".equals(getPropertyValue("Create ES connection"))) {
            SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
            ((SciElement) attribute).setName("connectionPropertiesFileName");
            ((SciVariable) attribute).getType().setText("String");
            ((SciContainer) clazz).paste(attribute, null, true);
        }
        
        if("name".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
            SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
            ((SciElement) attribute).setName("esServiceName");
            ((SciVariable) attribute).getType().setText("String");
            ((SciContainer) clazz).paste(attribute, null, true);
        }
        
        if("xml".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
            SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
            ((SciElement) attribute).setName("xmlQueryFileName");
            ((SciVariable) attribute).getType().setText("String");
            ((SciContainer) clazz).paste(attribute, null, true);
        }
    
        // The operation is pasted after the fields, and the class, not the operation, is what goes
        // on to the parent generate.
        operation = (SciOperation) ((SciContainer) clazz).paste(operation, null, true);
        return super.generate(clazz);
    }
}
