/*
 * Resolves a reference expression to the element it names. getReferencedElement goes from the
 * containing scope to its MemberContainer and looks up the language registered under this
 * expression's language name. That language's code helper finds the Tagged element for the node,
 * and Factory.createElement wraps the result. The reference text is simply the expression's own
 * text.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciScopeBase;

import unnamed.MemberContainer;
import unnamed.InstanceHolder;
import unnamed.Scope;
import unnamed.Tagged;
import unnamed.CodeTreeNode;

public class SciReferenceExpressionImpl extends SciExpressionImpl implements SciReferenceExpression {
    public SciReferenceExpressionImpl(SciObjectBase parent, CodeTreeNode nd) {
        super(parent, nd);
    }

    public Object accept(SciExpressionVisitor vis) {
        return vis.visitReferenceExpression(this);
    }


    // SciReferenceExpression
    public boolean canSetReferenceText(String refText) {
        Diagnostic.methodNotImplemented();
        return false;
    }

    public boolean canSetReferencedElement(SciElement element) {
        Diagnostic.methodNotImplemented();
        return false;
    }

    public String getReferenceText() {
        return getText();
    }

    public SciElement getReferencedElement() {
        // The cast assumes the containing scope extends SciScopeBase. A null scope, a null
        // MemberContainer or an unresolved reference each yield null rather than an exception.
        final SciScopeBase scope = (SciScopeBase) getContainingScope();

        if (scope == null)
            return null;
        MemberContainer sc = scope.getAskScope();
        if (sc == null)
            return null;

        // The language is looked up by name through the InstanceHolder singleton, so a language
        // must be registered under the name that getLanguage returns.
        Tagged element = InstanceHolder.getInstance().getLanguageByName(getLanguage()).getCodeHelper()
                .getReferencedElement(myAskExpression, sc);

        if (element == null)
            return null;

        return Factory.createElement(element);
    }

    public void setReferenceText(String refText) {
        Diagnostic.methodNotImplemented();
    }

    public void setReferencedElement(SciElement element) {
        Diagnostic.methodNotImplemented();
    }

}
