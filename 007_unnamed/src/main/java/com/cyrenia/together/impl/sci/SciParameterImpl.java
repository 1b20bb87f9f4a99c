/*
 * Wraps one AskParameter of a function declaration as a SciParameter and turns edits to it
 * (rename, retype, replace, delete) into changes on the backing model. Where the function's member
 * type has a separate definition, each edit is applied there too: the definition's matching
 * parameter is found by position, the definition is released from the model, changed, its file
 * marked modified, and cached again. Deletion and replacement bracket their edits with the rename
 * manager's prepareToRename and renameReferences, skipping the preparation while a complex change
 * runs on the function. The wrapper and its AskParameter point at each other through setOwner.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.impl.sci.deep.SciExpressionBase;
import com.cyrenia.together.service.sci.SciFileEx;
import com.cyrenia.together.service.sci.SciFunctionEx;

import java.util.Enumeration;

import unnamed.AskParameter;
import unnamed.AskFunction;
import unnamed.Initializer;
import unnamed.CodeTreeNode;
import unnamed.ExpressionNode;
import unnamed.TypeSymbol;
import unnamed.AskLocalMethod;

public class SciParameterImpl extends SciParameterBase
{

    /**
     * Starts with no cached initial value and no user data; setAskParameter both stores the
     * parameter and registers this wrapper as its owner.
     */
    public SciParameterImpl(AskParameter askParameter)
    {
        myInitialValue = null;
        myUserData = null;
        setAskParameter(askParameter);
    }

    public Object accept(SciElementVisitor sciElementVisitor)
    {
        // Double dispatch: the visitor's parameter-specific method produces the result.
        return sciElementVisitor.visitParameter(this);
    }

    public boolean canChangeName()
    {
        // Only the read-only state is checked here; name validity and clashes are left to
        // canSetName.
        return !isReadOnly();
    }

    public boolean canDelete()
    {
        if(isReadOnly())
            return false;
        TypeSymbol typeSymbol = myAskParameter.getDeclaration();
        // While a complex change is in progress on the function, no signature clash is checked.
        if(((SciFunctionEx)Factory.createMemberType(typeSymbol)).isComplexChangeStarted())
            return true;
        // With no owning class there is no other member whose signature could clash.
        if(typeSymbol.getOwnerClass() == null)
            return true;
        // The clash is tested on a copy of the whole function: copy duplicates the member type and
        // returns the copied parameter, which is removed there so the real declaration stays
        // untouched. For example, deleting b from f(int a, int b) in a class that already has
        // f(int a) finds that member, sets the error message and returns false.
        SciParameter sciParameter = (SciParameter)copy();
        AskParameter askParameter = ((SciParameterBase)sciParameter).getAskParameter();
        AskFunction declaration = askParameter.getDeclaration();
        declaration.removeField(askParameter);
        if(Util.findMemberBySignature(typeSymbol.getOwnerClass(), declaration) != null)
        {
            // The message shows the clashing signature in the language's presentable form.
            String signature = SciModelBase.getInstance().getLanguageHelper(getLanguage()).convertMemberSignatureToPresentableForm(Util.getSignature(declaration), Factory.createClass(typeSymbol.getOwnerClass()));
            IdeAccess.setErrorMessageInfo((new StringBuffer()).append("Operation \"").append(signature).append("\" already exists").toString());
            return false;
        } else
        {
            return true;
        }
    }

    public boolean canReplace(SciObject sciObject)
    {
        if(isReadOnly())
            return false;
        if(!(sciObject instanceof SciParameter))
            return false;
        // As in canSetName, the operation may not get a second parameter of one name.
        String name = ((SciParameter)sciObject).getName();
        if(name != null && !name.equals(getName()) && Util.hasEquallyNamedParameter(myAskParameter.getDeclaration(), name))
            return false;
        return true;
    }

    public boolean canSetInitialValue(SciExpression sciExpression)
    {
        Diagnostic.methodNotImplemented();
        return false;
    }

    public boolean canSetName(String name)
    {
        // An unchanged name is accepted before the read-only test, so the current name passes even
        // on a read-only parameter.
        if(getName().equals(name))
            return true;
        if(isReadOnly())
            return false;
        // The name must be a valid identifier in this parameter's language and must not already
        // name a parameter of the same declaration.
        if(!SciModelBase.getInstance().getLanguageHelper(getLanguage()).isValidIdentifier(name))
        {
            return false;
        } else if(Util.hasEquallyNamedParameter(myAskParameter.getDeclaration(), name))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public boolean canSetProperty(int propertyCode, boolean value)
    {
        return false;
    }

    public boolean canSetType(SciType sciType)
    {
        if(isReadOnly())
            return false;
        // A null type is accepted only when the parameter has no type, and setType then returns
        // without change.
        if(sciType == null)
            return getType() == null;
        // The new type must be in the same language, and the current type must accept its
        // canonical text.
        if(((SciObject)sciType).getLanguage() != getLanguage())
            return false;
        if(getType() == null)
            return false;
        else
            return getType().canSetText(sciType.getCanonicalText());
    }

    public SciObject copy()
    {
        // Copies the owning member type, then walks the original and copied field lists in step;
        // the copied parameter at this one's position is wrapped and returned. This one is found
        // by identity, and both lists are read as if of equal length.
        AskFunction declaration = myAskParameter.getDeclaration();
        SciMemberType sciMemberType = Factory.createMemberType(declaration);
        SciMemberType sciMemberType1 = (SciMemberType)((SciObjectBase)sciMemberType).copy();
        AskFunction declaration1 = (AskFunction)sciMemberType1.getAskMember();
        Enumeration enumeration = declaration.getFields();
        for(Enumeration enumeration1 = declaration1.getFields(); enumeration.hasMoreElements();)
        {
            AskParameter askParameter = (AskParameter)enumeration.nextElement();
            AskParameter askParameter1 = (AskParameter)enumeration1.nextElement();
            if(askParameter == myAskParameter)
            {
                return Factory.createParameter(askParameter1);
            }
        }

        // Reaching here means this parameter was not among its declaration's fields; the assertion
        // gets a false condition and null is returned.
        boolean flag = false;
        Diagnostic.assertCondition(flag);
        return null;
    }

    public void delete(boolean recordToRefactoringSupport)
    {
        if(!canDelete())
        {
            Diagnostic.trace("can not delete!");
            return;
        }
        AskFunction declaration = myAskParameter.getDeclaration();
        SciMemberType sciMemberType = Factory.createMemberType(declaration);
        // Inside a complex change nothing is prepared for renaming, so renameReferences at the end
        // receives null.
        if(((SciFunctionEx)sciMemberType).isComplexChangeStarted())
            recordToRefactoringSupport = false;
        Object obj = null;
        // The prepared data is taken before any edit and handed to renameReferences after all of
        // them.
        if(recordToRefactoringSupport)
            obj = SciModelBase.getInstance().getRenameManager().prepareToRename(sciMemberType);
        AskFunction declaration1 = (AskFunction)sciMemberType.getAskDefinition();
        if(declaration1 != null)
        {
            // The definition's parameter is looked up before anything is removed, because
            // getAskParameterDefinition walks the fields of both lists in step.
            AskParameter askParameter = getAskParameterDefinition();
            // The definition is released from the model before it is edited and cached again
            // afterwards.
            SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) declaration1);
            declaration1.removeField(askParameter);
            ((SciObjectBase)Factory.createFile(declaration1.getSourceFile())).markModified();
            SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) declaration1);
        }
        declaration.removeField(myAskParameter);
        // Detaching the AskParameter makes isDeleted report true from now on; the saved
        // declaration is used below because myAskParameter is now null.
        setAskParameter(null);
        ((SciObjectBase)Factory.createMemberType(declaration)).markModified();
        SciModelBase.getInstance().getRenameManager().renameReferences(sciMemberType, obj);
    }

    public final AskParameter getAskParameter()
    {
        return myAskParameter;
    }

    public AskParameter getAskParameterDefinition()
    {
        // Pairs the declaration's parameters with the definition's by position, so both must list
        // them in the same order. For example, with declaration (int a, int b) and definition (int
        // x, int y), the wrapper of b gets y. Returns null when there is no separate definition or
        // this parameter is not found; unlike copy, the match uses equals.
        AskFunction declaration = myAskParameter.getDeclaration();
        SciMemberType sciMemberType = Factory.createMemberType(declaration);
        AskFunction declaration1 = (AskFunction)sciMemberType.getAskDefinition();
        if(declaration1 != null)
        {
            Enumeration enumeration = declaration.getFields();
            for(Enumeration enumeration1 = declaration1.getFields(); enumeration.hasMoreElements();)
            {
                AskParameter askParameter = (AskParameter)enumeration.nextElement();
                AskParameter askParameter1 = (AskParameter)enumeration1.nextElement();
                if(askParameter.equals(myAskParameter))
                {
                    return askParameter1;
                }
            }
        }
        return null;
    }

    public SciFile getContainingFile()
    {
        return Factory.createFile(myAskParameter.getDeclaration().getSourceFile());
    }

    public SciScope getContainingScope()
    {
        return Factory.createScope(myAskParameter.getDeclaration().getParentContainer());
    }

    public final String getDeclarationText()
    {
        // The declaration text is the AskParameter's type name, the same text getText returns.
        return myAskParameter.getTypeName();
    }

    public SciExpression getInitialValue()
    {
        // With no initializer the cached expression is dropped, so it cannot outlive the
        // initializer it came from.
        if(myAskParameter.getTypeInfo() == null)
        {
            myInitialValue = null;
            return null;
        }
        // The expression is built once and cached; a node that is not an ExpressionNode yields
        // null and is not cached, so it is examined again on each call.
        if(myInitialValue == null)
        {
            Initializer initializer = myAskParameter.getTypeInfo();
            if(initializer == null)
                return null;
            CodeTreeNode node = initializer.getExpression();
            if(!(node instanceof ExpressionNode))
                return null;
            myInitialValue = SciExpressionBase.create(this, node);
        }
        return myInitialValue;
    }

    public String getInitialValueText()
    {
        if(myAskParameter.getTypeInfo() == null)
            return null;
        else
            return myAskParameter.getTypeInfo().getSource();
    }

    public final String getName()
    {
        // The name is read through getDefaultValue of the AskParameter; setName writes it with
        // setAccess.
        return myAskParameter.getDefaultValue();
    }

    public SciTextPositions getPositions()
    {
        return Util.getPositions(myAskParameter, myAskParameter.getDeclaration().getSourceFile());
    }

    public String getQualifiedName()
    {
        // The qualified name is the plain name, with no prefix from the function.
        return getName();
    }

    public final SciTagList getTagList()
    {
        return null;
    }

    public final String getText()
    {
        return myAskParameter.getTypeName();
    }

    public long getTimeStamp()
    {
        // All parameters of one function share the member type's timestamp.
        return Factory.createMemberType(myAskParameter.getDeclaration()).getTimeStamp();
    }

    public SciType getType()
    {
        return Factory.createType(this);
    }

    public String getUniqueName()
    {
        // Util builds the unique name from the kind label "FunctionParam" and this parameter.
        return Util.getUniqueName("FunctionParam", this);
    }

    public final Object getUserData()
    {
        return myUserData;
    }

    public boolean hasProperty(int propertyCode)
    {
        return false;
    }

    public boolean isDeleted()
    {
        // The null test comes first because the other two checks dereference myAskParameter; a
        // parameter also counts as deleted when its file is.
        return myAskParameter == null || myAskParameter.isDeleted() || ((SciFileEx)getContainingFile()).isDeleted();
    }

    public boolean isPropertyReadable(int propertyCode)
    {
        return false;
    }

    public boolean isPropertyWritable(int propertyCode)
    {
        return false;
    }

    public void markModified()
    {
        ((SciObjectBase)Factory.createMemberType(myAskParameter.getDeclaration())).markModified();
    }

    public SciObject replace(SciObject sciObject)
    {
        // Only a SciParameter whose name does not clash with another parameter of this function
        // can replace this one.
        if(!canReplace(sciObject))
        {
            Diagnostic.trace("can not replace!");
            return null;
        }
        // The replacement's AskParameter is only read: its name and type name are copied, and the
        // object itself is not inserted.
        AskParameter askParameter = ((SciParameterBase)sciObject).getAskParameter();
        AskFunction declaration = myAskParameter.getDeclaration();
        SciMemberType sciMemberType = Factory.createMemberType(declaration);
        AskFunction declaration1 = (AskFunction)Factory.createMemberType(myAskParameter.getDeclaration()).getAskDefinition();
        // With a separate definition, its matching parameter takes the new name via setAccess and
        // the new type text via setInitializerText, inside the usual release and cache pair.
        if(declaration1 != null)
        {
            AskParameter askParameter1 = getAskParameterDefinition();
            SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) declaration1);
            askParameter1.setAccess(askParameter.getDefaultValue());
            askParameter1.setInitializerText(askParameter.getTypeRef().getTypeName());
            ((SciObjectBase)Factory.createFile(askParameter1.getDeclaration().getSourceFile())).markModified();
            SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) declaration1);
        }
        Object renameData = null;
        if(!((SciFunctionEx)sciMemberType).isComplexChangeStarted())
            renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(sciMemberType);
        // The AskParameter returned by addField for the current parameter receives the
        // replacement's name and type text; the current one is removed only after that.
        AskParameter askParameter2 = (AskParameter)declaration.addField(myAskParameter, true);
        askParameter2.setAccess(askParameter.getDefaultValue());
        askParameter2.setInitializerText(askParameter.getTypeRef().getTypeName());
        SciParameterBase sciParameter = Factory.createParameter(askParameter2);
        SciType sciType = ((SciParameter)sciObject).getType();
        // The class the replacement's type refers to is bound to the new type reference; with no
        // referenced class this step is skipped.
        SciClassBase oldClass = (SciClassBase)((SciReference)sciType).getReferencedElement();
        if(oldClass != null)
            ReferenceUtil.setReferencedClass(askParameter2.getTypeRef(), declaration, oldClass.getAskClass());
        declaration.removeField(myAskParameter);
        markModified();
        // The returned wrapper is built on the new parameter; this one still holds the removed
        // AskParameter.
        SciModelBase.getInstance().getRenameManager().renameReferences(sciMemberType, renameData);
        return sciParameter;
    }

    public final void setAskParameter(AskParameter askParameter)
    {
        // Passing null detaches the wrapper; otherwise the AskParameter gets this wrapper as its
        // owner.
        myAskParameter = askParameter;
        if(myAskParameter != null)
            myAskParameter.setOwner(this);
    }

    public void setInitialValue(SciExpression sciExpression)
    {
        Diagnostic.methodNotImplemented();
    }

    public void setName(String name)
    {
        // A rejected name is traced and ignored, not thrown.
        if(!canSetName(name))
        {
            Diagnostic.trace("can not setName!");
            return;
        }
        // The definition, if any, is renamed first inside a release and cache pair, then the
        // declaration's own parameter; markModified then marks the member type.
        AskFunction declaration = (AskFunction)Factory.createMemberType(myAskParameter.getDeclaration()).getAskDefinition();
        if(declaration != null)
        {
            AskParameter askParameter = getAskParameterDefinition();
            SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) declaration);
            askParameter.setAccess(name);
            ((SciObjectBase)Factory.createFile(askParameter.getDeclaration().getSourceFile())).markModified();
            SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) declaration);
        }
        myAskParameter.setAccess(name);
        markModified();
    }

    public void setProperty(int propertyCode, boolean value)
    {
    }

    public void setType(SciType sciType)
    {
        if(!canSetType(sciType))
        {
            Diagnostic.trace("can not setType!");
            return;
        }
        // canSetType lets null through only when there is no type, so there is nothing to change.
        if(sciType == null)
            return;
        // The definition's parameter takes the new type text through setInitializerText; the
        // declaration's side changes through the type object's setText.
        AskParameter askParameter = getAskParameterDefinition();
        if(askParameter != null)
        {
            SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) askParameter.getDeclaration());
            askParameter.setInitializerText(((SciObject)sciType).getText());
            ((SciObjectBase)Factory.createFile(askParameter.getDeclaration().getSourceFile())).markModified();
            SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) askParameter.getDeclaration());
        }
        getType().setText(((SciObject)sciType).getText());
    }

    public final void setUserData(Object data)
    {
        myUserData = data;
    }

    public void visitReferences(SciReferenceVisitor sciReferenceVisitor)
    {
        visitReferences(sciReferenceVisitor, false);
    }

    public void visitReferences(SciReferenceVisitor sciReferenceVisitor, SciElement sciElement)
    {
        // The type's references are visited first, then any initializer's, each with the same
        // element argument.
        SciTypeBase sciType = (SciTypeBase)getType();
        if(sciType != null)
            sciType.visitReferences(sciReferenceVisitor, sciElement);
        if(getInitialValue() != null)
            getInitialValue().visitReferences(sciReferenceVisitor, sciElement);
    }

    public void visitReferences(SciReferenceVisitor sciReferenceVisitor, boolean typeOnly)
    {
        // With typeOnly true the initializer is skipped; the one-argument overload passes false,
        // so both are visited.
        SciTypeBase sciType = (SciTypeBase)getType();
        if(sciType != null)
            sciType.visitReferences(sciReferenceVisitor);
        if(!typeOnly)
            if(getInitialValue() != null)
                getInitialValue().visitReferences(sciReferenceVisitor);
    }

    /**
     * Backs every model access of this wrapper; delete sets it to null.
     */
    public AskParameter myAskParameter;
    /**
     * Lazily built cache for getInitialValue.
     */
    public SciExpression myInitialValue;
    /**
     * Value for callers, stored and returned unchanged.
     */
    public Object myUserData;
}
