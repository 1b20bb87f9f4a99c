/*
 * Writes the vocabulary lookup. canGenerate requires a vocabulary name only for custom queries.
 * For every other query type, generate goes straight to the parent's generate and leaves the block
 * as it is. For custom queries it builds a try/catch fragment, parses it and pastes its statements
 * into the target block in order. The generated return null statements need an enclosing method
 * that returns a reference.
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
 * Leaf template that appends, for lookups by custom constraints, the statements finding the named
 * vocabulary to the then-block of getESService; the query template builds on the "vocabulary"
 * variable it declares.
 */
class ClientVocFindTemplate extends LeafSciTemplate {

    public ClientVocFindTemplate(PropertyMap properties) {
        super(properties);
    }

    public boolean canGenerate() {
        if (ClientConstant.CUSTOM_QUERY.equals(getPropertyValue(ClientProperty.SERVICE_QUERY_TYPE))
                && getStringPropertyValue(ClientProperty.VOCABULARY_NAME) == null) {
            setErrorMessage("Specify valid Vocabulary name.");
            return false;
        }
        return super.canGenerate();
    }

    public SciObject generate(SciObject target) {
        SciCodeBlock codeBlock = (SciCodeBlock) target;
        // For query types other than custom, the block is left unchanged.
        if (!ClientConstant.CUSTOM_QUERY.equals(getPropertyValue(ClientProperty.SERVICE_QUERY_TYPE)))
            return super.generate(codeBlock);

        String code = "\n";
        code += "ESVocabulary vocabulary = null;\n";
        code += "ESVocabularyFinder vocabularyFinder = new ESVocabularyFinder(getESConnection());\n";
        code += "try {\n";
        // Example: VOCABULARY_NAME Printers gives vocabulary = vocabularyFinder.find(new
        // ESQuery("Name == 'Printers'")); here the name is fixed into the query text at generation
        // time, not joined at run time.
        code += "vocabulary = vocabularyFinder.find(new ESQuery(\"Name == '"
                + getStringPropertyValue(ClientProperty.VOCABULARY_NAME) + "'\"));\n";
        // Both catch clauses report through handleException and return null, so the enclosing
        // method stops before any statement that would use vocabulary.
        code += "}\ncatch(ESInvocationException invocationException) {\n";
        code += "handleException(\"during vocabulary lookup \", invocationException);\n";
        code += "return null;\n";
        code += "}\n";
        code += "catch(LookupFailedException lookupException) {\n";
        code += "handleException(\"during vocabulary lookup \", lookupException);\n";
        code += "return null;\n";
        // The fragment ends with a blank line, which separates it from the statements pasted after
        // it.
        code += "}\n\n";

        try {
            SciCodeBlock vocCodeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
            // Each statement is pasted after the previous one, which keeps the parsed order.
            SciStatement lastStatement = null;
            Enumeration statements = vocCodeBlock.statements();
            while (statements.hasMoreElements()) {
                SciStatement statement = (SciStatement) statements.nextElement();
                lastStatement = (SciStatement) ((SciContainer) codeBlock).paste(statement, lastStatement, false);
            }
        }
        catch (SciGenericFactoryException sciException) {
            // The factory's message is added to the error, and generation still goes on to the
            // parent's generate.
            setErrorMessage("Cannot generate vocabulary lookup: " + sciException.getMessage());
        }
        return super.generate(codeBlock);
    }
}
