package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.modules.sequence.generateSequenceDiagram.IdeUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Hashtable;

/**
 * Factory class for Processing contexts.
 *
 */
class ProcessingContextFactory {
    /**
     * One global context is the parent of every class context this factory makes.
     */
    private GlobalProcessingContext myGlobalProcessingContext;
    private Hashtable myClassContextsTable;

    /**
     * Constructor.
     */
    public ProcessingContextFactory() {
        myGlobalProcessingContext = new GlobalProcessingContext();
        myClassContextsTable = new Hashtable();
    }

    /**
     * Appends a variable representation to the specified context.
     *
     * @param context processing context to which the variable must be added
     * @param sciElement a language element that represent a variable.
     */
    protected void addVariableToContext(ProcessingContext context, SciElement sciElement) {
        // Only named variables of non-primitive type become lifelines; other declared elements are
        // skipped silently.
        if(!(sciElement instanceof SciVariable)){
            return;
        }

        SciVariable sciVariable = (SciVariable)sciElement;
        String name = ((SciElement)sciVariable).getName();
        if(name == null){
            return;
        }

        SciType type = sciVariable.getType();
        SciLanguageHelper langHelper = SciModelAccess.getModel().getLanguageHelper(((SciObject)sciVariable).getLanguage());
        if (langHelper.isPrimitiveType(type)) {
            return;
        }

        // A non-primitive type is treated as a reference. If it does not resolve to a class, the
        // error is reported and the variable is skipped.
        SciElement typeClass = ((SciReference)type).getReferencedElement();
        if (!(typeClass instanceof SciClass)) {
            IdeUtil.printError(2,
                    new StringBuffer("Can't find referenced element for ")
                    .append(type.getCanonicalText()).toString(),
                    sciVariable);
            return;
        }

        GsdVariable variable = new GsdVariable(name, (SciClass)typeClass);
        // putVariable may keep an existing variable instead. For example, a parameter with the
        // same name and type as a field reuses the field's variable from the class context.
        context.putVariable(variable);
    }

    /**
     * Creates appropiate ClassProcessingContext object for the specified class.
     *
     * @param sciClass class element for which to create ClassProcessingContext object.
     * @return ClassProcessingContext object for the specified class.
     */
    public ClassProcessingContext createClassProcessingContext(SciClass sciClass) {
        // Class contexts are cached by qualified name and shared by every message into that class,
        // so their variables persist across calls. Cleaning a message's context does not clear
        // them.
        String key = ((SciElement)sciClass).getQualifiedName();
        ClassProcessingContext classContext = (ClassProcessingContext)myClassContextsTable.get(key);

        if(classContext != null) {
            return classContext;
        }

        classContext = new ClassProcessingContext(myGlobalProcessingContext);
        fillContextWithDeclaredVariables(classContext, sciClass);
        // Cached only after filling, so a returned context always holds the class's declared
        // variables.
        myClassContextsTable.put(key, classContext);

        return classContext;
    }

    /**
     * Creates appropiate CodeBlockProcessingContext object for the specified code block.
     *
     * @param parentContext parent processing context.
     * @param sciCodeBlock code block element for which to create CodeBlockProcessingContext object.
     * @return ProcessingContext object for the specified code block.
     */
    public CodeBlockProcessingContext createCodeBlockProcessingContext(ProcessingContext parentContext, SciCodeBlock sciCodeBlock){
        // A new, empty context on every call; unlike class contexts it is not cached.
        return new CodeBlockProcessingContext(parentContext);
    }

    /**
     * Creates appropiate OperationProcessingContext object for the specified operation.
     *
     * @param classContext context of the class containing the operation.
     * @param sciOperation operation element for which create OperationProcessingContext object.
     * @return OperationProcessingContext object for the specified operation.
     */
    public OperationProcessingContext createOperationProcessingContext(ClassProcessingContext classContext, SciOperation sciOperation){
        // Created per call, so each message gets its own parameter table on top of the shared
        // class context.
        OperationProcessingContext operationContext = new OperationProcessingContext(classContext);
        SciParameterList parmsList = ((SciFunction)sciOperation).getParameterList();
        if(parmsList != null){
            for(SciParameterEnumeration parms = parmsList.parameters(); parms.hasMoreElements(); ){
                SciParameter parm = parms.nextSciParameter();
                addVariableToContext(operationContext, parm);
            }
        }
        return operationContext;
    }

    /**
     * Adds variables to the specified context those which are
     * declared within the specified scope.
     *
     * @param context context to which variables should be added.
     * @param sciScope scope element which declares a variables.
     */
    protected void fillContextWithDeclaredVariables(ProcessingContext context, SciScope sciScope) {
        // A null scope or null enumeration leaves the context unchanged.
        if(sciScope == null) {
            return;
        }
        SciElementEnumeration elements = sciScope.declaredElements();
        if(elements == null) {
            return;
        }

        while(elements.hasMoreElements()){
            SciElement sciElement = elements.nextSciElement();
            addVariableToContext(context, sciElement);
        }
    }
}
