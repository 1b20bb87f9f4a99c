/*
 * Adds a handleException operation to the target class that prints a description and the
 * exception's message to standard output. The generated main method and the generated service
 * lookup both call it by that name, so it is the shared error handler for the generated client.
 * After the operation is built and given its body, it is pasted into the class and the class is
 * passed to the parent generate.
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

/**
 * canGenerate always returns true, so this template has no precondition of its own.
 */
class ClientExceptionTemplate extends LeafSciTemplate {


    public ClientExceptionTemplate(PropertyMap properties) {
        super(properties);
    }

    public boolean canGenerate() {
        return true;
    }
    
    public SciObject generate(SciObject target) {
        SciClass clazz = (SciClass) target;
    
        SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
        ((SciElement) operation).setName("handleException");
        //set the operation's modifier flags
        ((SciElement) operation).setProperty(3, true);
        ((SciElement) operation).setProperty(5, true);
        //set paramters text
        ((SciFunction) operation).getParameterList().setText("String description, Exception exception");
    
        //set code body for the operation
        String code = "System.out.println(\"[EXCEPTION] \" + description + \" due to : \" + exception.getMessage());\n";
        // A parse failure is caught with no action and leaves the operation without this body.
        try {
            SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            ((SciFunction) operation).setBody(codeBlock);
        } 
        catch(SciGenericFactoryException sciException) {
        }
    
        // The operation name must stay "handleException", because the other templates emit calls
        // to that exact name.
        operation = (SciOperation) ((SciContainer) clazz).paste(operation, null, true);
        return super.generate(clazz);
    }

}
