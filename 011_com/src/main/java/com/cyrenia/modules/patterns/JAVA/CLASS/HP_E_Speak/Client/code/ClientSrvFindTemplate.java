/*
 * Inserts service lookup statements into a code block that is passed in as the target. The
 * generated code optionally adds custom constraints to esQuery, creates a service finder for the
 * configured interface, casts the found service into this.esService, and for either lookup
 * exception calls handleException and returns null. esQuery and getESConnection are used but not
 * declared here, so the surrounding generated code must provide them.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

class ClientSrvFindTemplate extends LeafSciTemplate {

    public ClientSrvFindTemplate(PropertyMap properties) {    
        super(properties);
    }
    
    /**
     * Defers to the base class check instead of always accepting.
     */
    public boolean canGenerate() {
        return super.canGenerate();
    }

    public SciObject generate(SciObject target) {
        SciCodeBlock codeBlock = (SciCodeBlock) target;
        
        String code = "\n";
        
        // Constraints are added only in "custom" lookup mode. Each property entry named "Custom
        // constraint" becomes one addConstraint call with its value placed verbatim between
        // quotes, and no entries add nothing.
        if("custom".equals(getPropertyValue("Look for Service Implementation using"))) {
            Enumeration c = getProperties().properties("Custom constraint");
            while(c.hasMoreElements()) {
                String constraint = (String) ((Property) c.nextElement()).getValue();
                code += "esQuery.addConstraint(\"" + constraint + "\");\n";
            }
        }
        
        // Service Interface is spliced in as a type name, so it must hold a qualified class name
        // for the generated code to be valid.
        code += "ESServiceFinder serviceFinder = new ESServiceFinder(getESConnection(), " + getStringPropertyValue("Service Interface") + ".class.getName());\n";
        
        code += "try {\n";
        code += "this.esService = (" + getStringPropertyValue("Service Interface") + ") serviceFinder.find(" + "esQuery" + ");\n";
        code += "System.out.println(\"[HP-ES Client] Service fetched from HP-ES Core.\");";
        code += "}\ncatch(ESInvocationException invocationException) {\n";
        code += "handleException(\"during service lookup \", invocationException);\n";
        // Returning null from the generated block means it must sit inside a method with a
        // reference return type.
        code += "return null;\n";
        code += "}\n";
        code += "\ncatch(LookupFailedException lookupException) {\n";
        code += "handleException(\"during service lookup \", lookupException);\n";        
        code += "return null;\n";
        code += "}\n\n";
        
        try {
            SciCodeBlock findCodeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            
            // Each parsed statement is pasted with the previous pasted statement as its anchor,
            // starting from null, so they are inserted one after another in parse order.
            SciStatement lastStatement = null;
            Enumeration statements = findCodeBlock.statements();
            while(statements.hasMoreElements()) {
                SciStatement statement = (SciStatement) statements.nextElement();
                lastStatement = (SciStatement) ((SciContainer) codeBlock).paste(statement, lastStatement, false);
            }
        }
        catch(SciGenericFactoryException sciException) {
            // Unlike the sibling templates, a parse failure here is reported through
            // setErrorMessage, and the block is still passed on to the parent generate.
            setErrorMessage("Cannot generate the service lookup: " + sciException.getMessage());
        }
        return super.generate(codeBlock);
    }
}
