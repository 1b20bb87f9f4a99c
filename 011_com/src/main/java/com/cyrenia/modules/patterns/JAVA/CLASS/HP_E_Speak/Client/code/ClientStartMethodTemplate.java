/*
 * Adds a method named start to the target class. generate creates the operation, sets the flag
 * with property 1, parses the body text with the generic factory and sets it as the body, then
 * pastes the operation into the class. Finally it passes the class to the parent's generate and
 * returns that result. canGenerate is not overridden here.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientProperty;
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

/**
 * Leaf template that adds the public start() method the generated main calls: it fetches the
 * service through getESService and reports whether it was found; the user's calls on the service
 * go after that.
 */
class ClientStartMethodTemplate extends LeafSciTemplate {

    public ClientStartMethodTemplate(PropertyMap properties) {
        super(properties);
    }

    public SciObject generate(SciObject target) {
        SciClass clazz = (SciClass) target;

        SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
        ((SciElement) operation).setName("start");
        //public
        ((SciElement) operation).setProperty(1, true);

        // Example: with the interface name PrinterService, the first generated line is
        // PrinterService service = getESService(); and the null check that follows ends start
        // before the ready message.
        String code = getStringPropertyValue(ClientProperty.SERVICE_INTERFACE_NAME) + " service = getESService();\n";
        code += "if (service == null) {\n";
        code += "System.out.println(\"[HP-ES Client] Service is not available.\");\n";
        code += "return;\n";
        code += "}\n";
        code += "System.out.println(\"[HP-ES Client] Service is ready.\");\n";
        try {
            // The body is parsed from plain source text, so the generated code must be valid Java
            // for the factory to accept it.
            SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            ((SciFunction) operation).setBody(codeBlock);
        }
        catch (SciGenericFactoryException sciException) {
        }

        // Pasting with a null anchor places the operation in the class; the class is then handed
        // to the parent's generate.
        operation = (SciOperation) ((SciContainer) clazz).paste(operation, null, true);
        return super.generate(clazz);
    }
}
