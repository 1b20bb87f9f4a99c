/*
 * Declares the abstract parameter type of the SCI model, joining SciObjectBase with the
 * SciParameter and SciVariableEx interfaces, and leaves every method to a subclass. Besides
 * naming, typing, initial values, properties and reference visiting, it exposes the backing
 * AskParameter. SciParameterImpl casts parameter objects to this type to read that model object
 * behind any wrapper.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciVariableEx;

import unnamed.AskParameter;

public abstract class SciParameterBase extends SciObjectBase implements SciParameter, SciVariableEx
{

    public SciParameterBase()
    {
    }

    public abstract Object accept(SciElementVisitor sciElementVisitor);

    public abstract boolean canChangeName();

    public abstract boolean canSetInitialValue(SciExpression sciexpression);

    public abstract boolean canSetName(String name);

    public abstract boolean canSetProperty(int i, boolean flag);

    public abstract boolean canSetType(SciType scitype);

    /**
     * Returns the model parameter this wrapper edits; a replacement parameter's data is read
     * through it.
     */
    public abstract AskParameter getAskParameter();

    /**
     * Returns the matching parameter in the function's separate definition, or null when there is
     * none.
     */
    public abstract AskParameter getAskParameterDefinition();

    public abstract String getDeclarationText();

    public abstract SciExpression getInitialValue();

    public abstract String getInitialValueText();

    public abstract String getName();

    public abstract String getQualifiedName();

    public abstract SciTagList getTagList();

    public abstract long getTimeStamp();

    public abstract SciType getType();

    public abstract String getUniqueName();

    public abstract Object getUserData();

    public abstract boolean hasProperty(int i);

    public abstract boolean isDeleted();

    public abstract boolean isPropertyReadable(int i);

    public abstract boolean isPropertyWritable(int i);

    public abstract void setAskParameter(AskParameter askparameter);

    public abstract void setInitialValue(SciExpression sciexpression);

    public abstract void setName(String name);

    public abstract void setProperty(int i, boolean flag);

    public abstract void setType(SciType scitype);

    public abstract void setUserData(Object obj);

    /**
     * Three overloads: visit every reference, visit them with an element argument, or visit them
     * with a flag that can limit the walk.
     */
    public abstract void visitReferences(SciReferenceVisitor sciReferenceVisitor);

    public abstract void visitReferences(SciReferenceVisitor sciReferenceVisitor, SciElement sciElement);

    public abstract void visitReferences(SciReferenceVisitor sciReferenceVisitor, boolean flag);
}
