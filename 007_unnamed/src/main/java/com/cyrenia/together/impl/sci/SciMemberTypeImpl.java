/*
 * Implements a member element on top of a TypeSymbol, sending most queries through _getAskMember
 * and model changes through the SciModelBase singleton. The symbol is held weakly unless its
 * source file is a MyVirtualFile, so getters must cope with it vanishing: getName and
 * getContainingFile return null, getQualifiedName gives a placeholder string, and isDeleted
 * reports true. Renames go through the rename manager and keep a C++ or Delphi definition in step,
 * while copy builds a detached member in a fresh class and passes the rename context to it.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.together.service.sci.SciFileEx;
import com.cyrenia.together.service.sci.SciFunctionEx;

import java.lang.ref.WeakReference;
import java.util.Enumeration;

import unnamed.Flaggable;
import unnamed.InstanceHolder;
import unnamed.SourceSymbol;
import unnamed.MemberContainer;
import unnamed.SourceFileSymbol;
import unnamed.Block;
import unnamed.TypeSymbol;
import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.AbstractNode;

public abstract class SciMemberTypeImpl
        extends SciMemberType {
    /**
     * Holds either the TypeSymbol itself or a WeakReference to it; after construction it is never
     * a bare null, because a null member is stored as a WeakReference to null.
     */
    public Object myAskMemberRef;

    public SciTagList myTagList = null;
    public Object myUserData = null;

    /**
     * Unwraps myAskMemberRef; returns null once a weakly held symbol has been collected or when
     * null was set.
     */
    public final
    TypeSymbol _getAskMember() {
        if (myAskMemberRef instanceof TypeSymbol)
            return (TypeSymbol) myAskMemberRef;
        else
            return (TypeSymbol) ((WeakReference) myAskMemberRef).get();
    }


    /**
     * Explicit definition set by setAskDefinition or copy; while null, getAskDefinition repeats a
     * model lookup on each call and does not store the result.
     */
    public AskLocalMethod myAskDefinition;

    public SciMemberTypeImpl(TypeSymbol asklMember) {
        setAskMember(asklMember);
    }

    public
    void setAskMember(TypeSymbol askMember) {
        if (myAskMemberRef instanceof WeakReference)
            ((WeakReference) myAskMemberRef).clear();

        if (askMember != null) {
            // The symbol is told about this wrapper before the reference is stored; symbols whose
            // file is a MyVirtualFile are kept strongly, all others only through a WeakReference.
            askMember.attachMember(this);

            if (askMember.getSourceFile().getFile2() instanceof MyVirtualFile)
                myAskMemberRef = askMember;
            else
                myAskMemberRef = new WeakReference(askMember);
        } else myAskMemberRef = new WeakReference(askMember);
    }


    public boolean canChangeName() {
        return !isReadOnly();
    }

    /**
     * Order matters: an unchanged name is accepted even on a read-only member, and only a real
     * change is checked first for read-only and then for a valid identifier in the member's
     * language.
     */
    public boolean canSetName(String name) {
        if (getName().equals(name))
            return true;

        if (isReadOnly())
            return false;

        SciLanguageHelper languageHelper = SciModelAccess.getModel().getLanguageHelper(getLanguage());

        if (!languageHelper.isValidIdentifier(name))
            return false;

        return true;
    }

    public final SciObject copy() {
        // The copy lives in a new class from the language's factory, which first takes over the
        // owner class's modifiers.
        SciClassBase sciClass = (SciClassBase) SciModelBase.getInstance().getFactory(getLanguage()).newClass();

        // copy modifiers
        sciClass.getAskClass().setModifiers(_getAskMember().getOwnerClass().getModifiers());

        TypeSymbol memberToCopy = null;
        String language = getLanguage();
        // For Java members with property 18 the copy is re-parsed from generated text:
        // replaceContent output is parsed by the generic factory, the owner class is found by its
        // qualified name, and its first member is used. A factory exception, a missing factory,
        // file or class, or a class with no members all leave memberToCopy null, so the direct
        // symbol copy below is used.
        if (language == "java" && hasProperty(18)) {
            // parse the generated text and take the member from the parsed class
            String sourceText = InstanceHolder.getInstance().getLanguageByName(language).replaceContent(_getAskMember().getDisplayName(), _getAskMember().getOwnerClass());
            SourceFileSymbol sourceFile;

            SciFileBase javaFile = null;
            try {
                SciGenericFactory factory =
                        SciModelBase.getInstance().getGenericFactory(language);
                if (factory != null) {
                    javaFile = (SciFileBase) factory.newFile(sourceText);
                }
            } catch (SciGenericFactoryException e) {
            }

            sourceFile = javaFile == null ? null : javaFile.getAskFile();
            ClassSymbol memberClassDeclaration = sourceFile == null ? null : Util.findClassByQualifiedName(sourceFile, _getAskMember().getOwnerClass().getFQName());
            if (memberClassDeclaration != null) {
                Enumeration members = memberClassDeclaration.getMembers();
                if (members.hasMoreElements())
                    memberToCopy = (TypeSymbol) members.nextElement();
            }
        }

        if (memberToCopy == null) {
            memberToCopy = (TypeSymbol) sciClass.getAskClass().addSymbolCopy(null, false, _getAskMember());
        }

        SciMemberType newMember = Factory.createMemberType(memberToCopy);

        ((SciObjectBase) sciClass).markModified();

        // Moves this member's rename context over to the new wrapper before the copy is renamed.
        SciModelBase.getInstance().getRenameManager().changeContext(this, newMember);

        // copy definition
        AskLocalMethod oldDefinition = getAskDefinition();
        // Only C++ and Delphi members can have a definition; it is copied through its own
        // SciObject copy and bound to the new member.
        if (oldDefinition != null) {
            SciMemberDefinitionBase copyDefinition = (SciMemberDefinitionBase) ((SciObjectBase) SciMemberDefinitionBase.create(oldDefinition)).copy();
            newMember.setAskDefinition((AskLocalMethod)copyDefinition.getAskSymbol());
        }

        // With property 9 the copy is named after the new class; with property 10 it gets a "~"
        // prefix, e.g. class Foo gives "~Foo". Both go through setName and its rename handling.
        if (language == "java" || language == "cpp") {
            if (hasProperty(9)) {
                newMember.setName(sciClass.getName());
            } else if (hasProperty(10)) {
                newMember.setName("~" + sciClass.getName());
            }
        }

        return newMember;
    }

    public SciMemberDefinition getDefinition() {
        AskLocalMethod askDefinition = getAskDefinition();
        if (askDefinition == null)
            return null;

        return SciMemberDefinitionBase.create(askDefinition);
    }


    /**
     * Returns null for languages other than cpp and delphi. Otherwise an explicitly set definition
     * wins, and a physical member is looked up by owner class name (null when there is no owner
     * class) plus signature.
     */
    public final AskLocalMethod getAskDefinition() {
        if ((getLanguage() != "cpp") && (getLanguage() != "delphi"))
            return null;

        if (myAskDefinition != null)
            return myAskDefinition;

        if (Util.isPhysical(this)) {
            String className = null;
            if (_getAskMember().getOwnerClass() != null)
                className = _getAskMember().getOwnerClass().getFQName();
            return SciModelBase.getInstance().getMemberDefinition(className, getSignature());
        }

        return null;
    }

    public final void setAskDefinition(AskLocalMethod member) {
        myAskDefinition = member;
    }


    public final SourceSymbol getAskSymbol() {
        return _getAskMember();
    }

    public final TypeSymbol getAskMember() {
        return _getAskMember();
    }

    public final SciFile getContainingFile() {
        return _getAskMember() == null
                ? null
                : Factory.createFile(_getAskMember().getSourceFile());

    }

    public final SciScope getContainingScope() {
        return Factory.createScope(_getAskMember().getParentContainer());
    }

    /**
     * Null once the symbol is gone (the explorer names the row of a deleted member as it removes it).
     */
    public final String getName() {
        return _getAskMember() == null ? null : _getAskMember().getName();
    }

    public final String getQualifiedName() {
        // Unlike getName, a missing symbol yields a fixed placeholder string rather than null.
        return _getAskMember() == null
                ? "_null_.symbol_deleted.or.internal_error._null_"
                : Util.getQualifiedName(_getAskMember());
    }

    public final String getSignature() {
        return Util.getSignature(_getAskMember());
    }

    public final String getText() {
        return _getAskMember().getDisplayName();
    }

    public final SciTextPositions getPositions() {
        int start = -1;
        int end = -1;

        MemberContainer parent = ((SciScopeBase) getContainingScope()).getAskScope();
        // Inside a Block the start comes from the language's code helper and the end is start plus
        // node length, e.g. start 120 and length 15 give end 135; a symbol that is not an
        // AbstractNode keeps end -1. Elsewhere both offsets come from the source file, and a
        // missing file leaves both at -1.
        if (parent instanceof Block) {
            start = InstanceHolder.getInstance().getLanguageByName(getLanguage()).getCodeHelper().getStartOffset(_getAskMember(), (Flaggable) parent);
            if (_getAskMember() instanceof AbstractNode)
                end = start + ((AbstractNode) _getAskMember()).getLength();
        } else {
            SourceFileSymbol containingSourceFile = _getAskMember().getSourceFile();
            if (containingSourceFile != null) {
                start = containingSourceFile.getLookupOffset(_getAskMember());
                end = containingSourceFile.getOffsetOf((Flaggable) _getAskMember());
            }
        }

        return new SciTextPositionsImpl(start, end);
    }

    public final boolean isDeleted() {
        // The symbol check comes first because getContainingFile returns null once the symbol is
        // gone.
        return this._getAskMember() == null || ((SciFileEx) getContainingFile()).isDeleted();
    }

    public final void setName(String name) {
        if (!canSetName(name)) {
            Diagnostic.trace("can not setName!");
            return;
        }

        if (getName().equals(name))
            return;

        Object renameContext = null;
        // A rename context is prepared unless this is a function in the middle of a complex
        // change, in which case renameReferences receives null.
        if (!(this instanceof SciFunctionEx) || !((SciFunctionEx) this).isComplexChangeStarted())
            renameContext = SciModelBase.getInstance().getRenameManager().prepareToRename(this);

        AskLocalMethod askDefinition = getAskDefinition();
        // The definition is released from the model's cache before renaming and cached again
        // afterwards, bracketing the name change, and its own file is marked modified.
        if (askDefinition != null) {
            SciModelBase.getInstance().releaseMemberDefinition(askDefinition);
            askDefinition.setName(name);
            SciModelBase.getInstance().cacheMemberDefinition(askDefinition);
            ((SciObjectBase) Factory.createFile(askDefinition.getSourceFile())).markModified();
        }

        _getAskMember().setName(name);
        ((SciObjectBase) this).markModified();
        SciModelBase.getInstance().getRenameManager().renameReferences(this, renameContext);
    }

    public String getUniqueName() {
        return Util.getUniqueName("Member", this);
    }

    public final SciTagList getTagList() {
        if (myTagList == null)
            myTagList = new SciTagListImpl(this);
        return myTagList;
    }

    public String toString() {
        return getUniqueName();
    }

    public String getDeclarationText() {
        return _getAskMember().getDeclarationString();
    }

    public void setUserData(Object userData) {
        myUserData = userData;
    }

    public Object getUserData() {
        return myUserData;
    }
}
