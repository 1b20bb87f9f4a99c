/*
 * Checks, then writes, the esQuery declaration. canGenerate rejects a name or XML query whose
 * literal is missing, unless that value is parametrized. generate picks the source text by query
 * type, parses it with the generic factory and pastes each parsed statement into the target block
 * in turn. The final branch covers every other query type and relies on a variable named
 * vocabulary, which ClientVocFindTemplate declares for custom queries.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientConstant;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientProperty;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

/**
 * Leaf template that appends the declaration of the "esQuery" variable to the then-block of
 * getESService: a query on the service name, an XML query read from a file, or a query over the
 * found vocabulary that the find template adds the custom constraints to. Parametrized names come
 * from the fields the constructor template sets.
 */
class ClientSrvQueryTemplate extends LeafSciTemplate {

    public ClientSrvQueryTemplate(PropertyMap properties) {
        super(properties);
    }

    public boolean canGenerate() {
        Object queryType = getPropertyValue(ClientProperty.SERVICE_QUERY_TYPE);
        // A parametrized name needs no literal, because the generated code reads
        // this.esServiceName instead. A null string property counts as missing.
        if (ClientConstant.NAME_QUERY.equals(queryType)
                && !Boolean.TRUE.equals(getPropertyValue(ClientProperty.PARAMETRIZE_NAME_CONSTRAINT))
                && getStringPropertyValue(ClientProperty.NAME_CONSTRAINT) == null) {
            setErrorMessage("Specify valid Service name.");
            return false;
        }
        if (ClientConstant.XML_QUERY.equals(queryType)
                && !Boolean.TRUE.equals(getPropertyValue(ClientProperty.PARAMETRIZE_XMLFILE_NAME))
                && getStringPropertyValue(ClientProperty.XMLFILE_NAME) == null) {
            setErrorMessage("Specify valid XML file name.");
            return false;
        }
        // The parent's checks run only after both query-specific checks pass.
        return super.canGenerate();
    }

    public SciObject generate(SciObject target) {
        SciCodeBlock codeBlock = (SciCodeBlock) target;
        Object queryType = getPropertyValue(ClientProperty.SERVICE_QUERY_TYPE);

        String code = "\n";
        if (ClientConstant.NAME_QUERY.equals(queryType)) {
            // Example: NAME_CONSTRAINT Printer, not parametrized, gives name = "Printer" with its
            // quotes. The generated line is then ESQuery esQuery = new ESQuery("Name == '" +
            // "Printer" + "'"); so the concatenation is left to the generated program.
            String name = Boolean.TRUE.equals(getPropertyValue(ClientProperty.PARAMETRIZE_NAME_CONSTRAINT))
                    ? "this.esServiceName"
                    : "\"" + getStringPropertyValue(ClientProperty.NAME_CONSTRAINT) + "\"";
            code += "ESQuery esQuery = new ESQuery(\"Name == '\" + " + name + " + \"'\");\n";
        }
        else if (ClientConstant.XML_QUERY.equals(queryType)) {
            // Backslashes become forward slashes, so a path such as C:\q\a.xml is written as
            // "C:/q/a.xml". Backslashes inside the generated Java literal would otherwise be read
            // as escape sequences.
            String file = Boolean.TRUE.equals(getPropertyValue(ClientProperty.PARAMETRIZE_XMLFILE_NAME))
                    ? "this.xmlQueryFileName"
                    : "\"" + getStringPropertyValue(ClientProperty.XMLFILE_NAME).replace('\\', '/') + "\"";
            code += "ESQuery esQuery = new ESXMLQuery(" + file + ");\n";
        }
        else {
            // Any other value, including a null query type, falls through to the vocabulary query.
            code += "ESQuery esQuery = new ESQuery(vocabulary);\n";
        }

        try {
            // Each statement is pasted after the one placed before it; the value paste returns
            // becomes the anchor for the next statement.
            SciCodeBlock queryCodeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            SciStatement lastStatement = null;
            Enumeration statements = queryCodeBlock.statements();
            while (statements.hasMoreElements()) {
                SciStatement statement = (SciStatement) statements.nextElement();
                lastStatement = (SciStatement) ((SciContainer) codeBlock).paste(statement, lastStatement, false);
            }
        }
        catch (SciGenericFactoryException sciException) {
            // On failure the error message is set, but generation still goes on to the parent's
            // generate.
            setErrorMessage("Cannot generate the esQuery declaration.");
        }
        return super.generate(codeBlock);
    }
}
