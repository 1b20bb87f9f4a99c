/*
 * Represents a class attribute backed by a parsed field. Class-level concerns such as timestamp
 * and modification are delegated to the owning class's model object, which is built from the
 * field's owner class on each call. Replacing and deleting go through shared member helpers.
 * canSetName decides whether a rename is allowed and sets an IDE error message when a name clash
 * blocks it.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;

import unnamed.TypeSymbol;

public final class SciAttributeImpl extends SciVariableImpl implements SciAttribute
{

    public SciAttributeImpl(AskField askField)
    {
        super(askField);
    }

    public Object accept(SciElementVisitor visitor)
    {
        return visitor.visitAttribute(this);
    }

    public boolean canReplace(SciObject sciobject)
    {
        return SciMemberFunctions.canReplace(this, sciobject);
    }

    public boolean canSetName(String name)
    {
        // Keeping the current name is always allowed, even on a read-only attribute.
        if(((SciMemberTypeImpl) this).getName().equals(name))
            return true;
        if(((SciSymbol) this).isReadOnly())
            return false;
        else if(!SyntaxChecker.isValidClassName(((SciObjectBase) this).getLanguage(), name))
            return false;
        TypeSymbol typesymbol = ((SciMemberTypeImpl) this)._getAskMember();
        // Another field of the owner class with the new name blocks the rename.
        if(Util.findFieldByName(typesymbol.getOwnerClass(), name) != null)
        {
            IdeAccess.setErrorMessageInfo((new StringBuffer("Cannot rename \"")).append(((SciMemberTypeImpl) this).getName()
).append("\". Attribute \"").append(name).append("\" already exists.").toString());
            return false;
        }
        if((((SciObject) (getContainingClass())).getLanguage()) == "idl")
        {
            // IDL names are compared ignoring case, so an attribute "Point" in class "point" is
            // rejected, as is any member whose name differs from the new one only in case.
            if(getContainingClass().getName().equalsIgnoreCase(name))
            {
                IdeAccess.setErrorMessageInfo((new StringBuffer("Cannot set member name \"")).append(name).append("\" that equals it's container name.").toString());
                return false;
            }
            // The renamed copy serves only to build the signature shown in the error message
            // below.
            SciMemberType scimembertype = (SciMemberType)((SciMemberTypeImpl) this).copy();
            typesymbol = scimembertype.getAskMember();
            typesymbol.setName(name);
            String presentableSignature;
            for(Enumeration enumeration = ((SciMemberTypeImpl) this)._getAskMember().getOwnerClass().getChildContainers(); enumeration.hasMoreElements();)
            {
                TypeSymbol symbol2 = (TypeSymbol)enumeration.nextElement();
                if(symbol2.getName().equalsIgnoreCase(name))
                {
                    String signature = Util.getSignature(typesymbol);
                    presentableSignature = SciModelBase.getInstance().getLanguageHelper(((SciObjectBase) this).getLanguage()).convertMemberSignatureToPresentableForm(signature, getContainingClass());
                    IdeAccess.setErrorMessageInfo((new StringBuffer("Cannot rename \"")).append(((SciMemberTypeImpl) this).getName()).append("\". Member \"").append(presentableSignature).append("\" already exists").toString());
                    return false;
                }
            }

        }
        return true;
    }

    public void delete(boolean forRenaming)
    {
        SciMemberFunctions.delete(this, forRenaming);
    }

    public SciClass getContainingClass()
    {
        TypeSymbol typesymbol = ((SciMemberTypeImpl) this)._getAskMember();
        return Factory.createClass(typesymbol.getOwnerClass());
    }

    public long getTimeStamp()
    {
        // An attribute has no timestamp of its own and reports its class's instead.
        return ((SciElementEx)getContainingClass()).getTimeStamp();
    }

    public void markModified()
    {
        ((SciClassBase)getContainingClass()).markModified();
    }

    public SciObject replace(SciObject sciobject)
    {
        return SciMemberFunctions.replace(this, sciobject);
    }
}
