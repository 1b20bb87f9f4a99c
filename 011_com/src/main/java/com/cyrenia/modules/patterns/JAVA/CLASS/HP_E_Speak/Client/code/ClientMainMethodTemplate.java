/*
 * Adds a main(String[] args) operation that reads constructor arguments from args by position,
 * builds an instance of the target class with them and calls start() on it, sending any exception
 * to handleException. The same three property tests used by the constructor template decide which
 * arguments exist and their order, so the positions read from args line up with the generated
 * constructor's parameter list.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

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
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public class ClientMainMethodTemplate extends LeafSciTemplate {
    
    public ClientMainMethodTemplate(PropertyMap properties) {
        super(properties);
    }

    public boolean canGenerate() {
        return true;
    }


    public SciObject generate(SciObject target) {
        SciClass clazz = (SciClass) target;

        SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
        ((SciElement) operation).setName("main");
        //set the operation's modifier flags
        ((SciElement) operation).setProperty(1, true);
        ((SciElement) operation).setProperty(5, true);
        //set paramters text
        ((SciFunction) operation).getParameterList().setText("String[] args");

        // The whole generated body sits inside try, so a missing array entry or a failure in
        // start() both reach handleException.
        String code = "try {\n";
        // baseIndex counts the arguments consumed so far and gives the next args position.
        // Example: file connection and xml lookup with the XML name parametrized read args[0] into
        // connectionProperties and args[1] into xmlQuery; serviceName is skipped because name and
        // xml lookups exclude each other.
        int baseIndex = 0;
        // Collects the local names, comma-separated and in the same order as the constructor's
        // parameters, for the constructor call.
        String parameters = "";
        if("file".equals(getPropertyValue("Create ES connection"))) {
            code += "String connectionProperties = args[" + baseIndex + "];\n";
            parameters += "connectionProperties";
            ++baseIndex;
        }
        
        if("name".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
            code += "String serviceName = args[" + baseIndex + "];\n";
            if(parameters.length() > 0) parameters += ", ";
            parameters += "serviceName";
            ++baseIndex;
        }
        
        if("xml".equals(getPropertyValue("Look for Service Implementation using")) && Boolean.TRUE.equals(getPropertyValue("Parametrize XML file name"))) {
            code += "String xmlQuery = args[" + baseIndex + "];\n";
            if(parameters.length() > 0) parameters += ", ";
            parameters += "xmlQuery";
            ++baseIndex;
        }
        
        // With no enabled settings, parameters is empty and the call becomes new
        // ClassName().start().
        code += "(new " + ((SciElement) clazz).getName() + "(" + parameters + ")).start();\n";
        code += "}\n catch(Exception e) {\n";
        // The escaped quotes make the generated call pass the text: during executing "main"
        // method.
        code += "handleException(\"during executing \\\"main\\\" method\", e);\n";
        code += "\n}\n";
        try {
            SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            ((SciFunction) operation).setBody(codeBlock);
        } 
        catch(SciGenericFactoryException sciException) {
        }

        operation = (SciOperation) ((SciContainer) clazz).paste(operation, null, true);
        return super.generate(clazz);
    }
}
