/*
 * Declares the member-element contract that SciMemberTypeImpl fills in: name checks and renaming,
 * property flags with readable and writable queries, the bound TypeSymbol and its AskLocalMethod
 * definition, the tag list, user data, and three ways to walk references. It extends SciSymbol and
 * SciElementEx, adds no state, and every method declared here is abstract.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import unnamed.TypeSymbol;
import unnamed.AskLocalMethod;

public abstract class SciMemberType extends SciSymbol implements SciElementEx {
    public abstract Object accept(SciElementVisitor visitor);

    public abstract boolean canChangeName();

    public abstract boolean canSetName(String name);

    public abstract boolean canSetProperty(int property, boolean flag);

    public abstract AskLocalMethod getAskDefinition();

    public abstract TypeSymbol getAskMember();

    public abstract String getDeclarationText();

    public abstract String getName();

    public abstract String getQualifiedName();

    public abstract SciTagList getTagList();

    public abstract long getTimeStamp();

    public abstract String getUniqueName();

    public abstract Object getUserData();

    public abstract boolean hasProperty(int property);

    public abstract boolean isDeleted();

    public abstract boolean isPropertyReadable(int property);

    public abstract boolean isPropertyWritable(int property);

    public abstract void setAskDefinition(AskLocalMethod member);

    public abstract void setAskMember(TypeSymbol member);

    public abstract void setName(String name);

    public abstract void setProperty(int property, boolean value);

    public abstract void setUserData(Object data);

    public abstract void visitReferences(SciReferenceVisitor visitor);

    /**
     * The three visitReferences overloads differ only in their second argument, none, an element
     * or a flag; what each one does with it is left to subclasses.
     */
    public abstract void visitReferences(SciReferenceVisitor visitor, SciElement element);

    public abstract void visitReferences(SciReferenceVisitor visitor, boolean flag);
}
