package com.cyrenia.modules.patterns.UNIVERSAL.MEMBER.Stub_Implementation;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.pattern.SciPattern;

/**
 * This pattern makes the selected operation a stub implementation: the
 * operation is made non-abstract and, if its body is empty, a body is
 * generated that returns a default value for the return type.
 * <p>
 * Applicability: the selected element has to be an operation.
 */
public class Pattern extends PatternBase implements SciPattern {

    public void apply() {
        SciOperation operation;
        SciType sciType;
        String code;
        String typeText;

        if (!canApply()) return;
        super.apply();

        // get reference to the operation
        operation = (SciOperation) getPropertyValue("element");

        // set the operation to be not abstract
        operation.setProperty(7, false);

        // Property 7 is cleared and the result recorded before the early returns, so an operation
        // that keeps its body is still changed.
        setPropertyValue("resultElement", operation);

        // get the return type of the operation and if its null (ie constructor)
        // exit
        sciType = ((SciFunction) operation).getReturnType();
        // A null return type or a non-blank body ends the pattern here, leaving the body as it is.
        if (sciType == null) return;

        // get the body of the operation. If the body is not empty exit.
        if (!"".equals(((SciFunction) operation).getBody().getText().trim()))
            return;

        // get the return type as string and set this string as the method
        // body. Notice that "\n" means new line. This is needed
        // because the method body is enclosed with curly braces.
        typeText = sciType.getText();
        code = "\n// Write your code here\n";

        // Matching is on the exact type text: the boolean statement gives "return false;", the
        // seven numeric primitive names give "return 0;", any other text, e.g. "Integer", returns
        // the null statement, and "void" gets only the comment line.
        if (!"void".equals(typeText)) {
            // fetch the language-specific boolean and null statements from the pattern base

            if (getLanguageSpecificBooleanStatement().equals(typeText))
                code += "return false;";
            else if ("int".equals(typeText) ||
                    "long".equals(typeText) ||
                    "char".equals(typeText) ||
                    "double".equals(typeText) ||
                    "float".equals(typeText) ||
                    "short".equals(typeText) ||
                    "byte".equals(typeText))

                code += "return 0;";
            else
                // if the return type is not boolean or any of the primitive numeric
                // types assume its a reference type and set the language-specific
                // null statement to be returned in the method body.
                code += "return " + getLanguageSpecificNullStatement() + ";";
        }

        // use the generic factory to create a new code block and set the
        // created code block to be the method body
        try {
            ((SciFunction) operation).setBody(getGenericFactory().newCodeBlock(code));
        } catch (SciGenericFactoryException ex) {
            // On failure property 7 stays cleared and the body stays empty.
            IdeMessageManagerAccess.printMessage(3, "Code generation error.");
        }
    }

    public boolean canApply() {
        return true;
    }

    public boolean prepare() {
        SciMember member;

        member = (SciMember) getPropertyValue("element");
        // apply casts the element to an operation and clears property 7 without checking, so both
        // are ensured here.
        if (!(member instanceof SciOperation)) return false;

        if (!member.canSetProperty(7, false)) return false;
        return true;
    }
}
