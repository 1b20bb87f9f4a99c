/*
 * Presents the arguments of a function call as an expression list. It reuses the call's own
 * operand enumeration and drops the first element, which is the called function. It holds only the
 * call expression it was built for and builds a fresh enumeration on each expressions call.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionList;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.impl.sci.Diagnostic;

import java.util.Enumeration;

public class SciParameterExpressionListImpl implements SciExpressionList {
    /**
     * Public and non-final; expressions() reads it on every call, so replacing it changes which
     * call's arguments are listed.
     */
    public SciExpression myExpression;

    public SciParameterExpressionListImpl(SciFunctionCallExpression expression) {
        myExpression = expression;
    }

    // SciExpressionList
    public boolean canPaste(SciObject object, SciObject object1, boolean b) {
        Diagnostic.methodNotImplemented();
        return false;
    }

    public boolean canSetText(String value) {
        Diagnostic.methodNotImplemented();
        return false;
    }

    public SciExpressionEnumeration expressions() {
        // The cast below relies on operands() returning an object that is also a
        // java.util.Enumeration. For a call f(a, b) the operands run f, a, b, so the caller
        // receives an enumeration already positioned at a.
        SciExpressionEnumeration en = myExpression.operands();

        // the first operand is the called function, not a parameter
        ((Enumeration) en).nextElement();
        return en;
    }

    public String getText() {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public SciObjectEnumeration objects() {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public SciObject paste(SciObject sciObject, SciObject object1, boolean b) {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public void setText(String text) {
        Diagnostic.methodNotImplemented();
    }


}
