/*
 * Wraps a ClassMember that records one extends or implements clause of a class symbol, and
 * presents it as a SciInheritance model element. The flag given at construction picks which of the
 * owning ClassSymbol's clause lists the element belongs to. setAskInheritance links the member
 * back to this wrapper. A null member means the clause has been removed, so readers return a
 * marker string instead. Each mutator first runs its matching can... check, then may bracket the
 * change with the rename manager's prepareToRename and renameReferences. Property kinds 1, 2, 3
 * and 11 are backed by the member's modifier flags only for "cpp"; other cases fall through to
 * Diagnostic.methodNotImplemented.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciFileEx;

import unnamed.ClassSymbol;
import unnamed.Modifiers;
import unnamed.InstanceHolder;
import unnamed.ClassMember;

public final class SciInheritanceImpl extends SciInheritanceBase {
    /**
     * The clause member this element wraps. It is null after delete, which getReferenceText,
     * getText and isDeleted treat as a removed element.
     */
    public ClassMember myAskInheritance;
    /**
     * True for an implements clause and false for extends. It decides which list of the inheritor
     * delete and canSetReferencedElement work on, and which keyword getDeclarationText adds.
     */
    public boolean myImplementsFlag;
    public Object myUserData = null;

    /**
     * Returned by getReferenceText and getText once the member is gone, so callers still get a
     * non-null string for a deleted clause.
     */
    public final String EL_DELETED = "__element_deleted__";

    /**
     * The flag is set first, then the member is linked back to this wrapper through
     * setAskInheritance.
     */
    public SciInheritanceImpl(ClassMember iAskInheritance, boolean iImplementsFlag) {
        myImplementsFlag = iImplementsFlag;
        setAskInheritance(iAskInheritance);
    }

    public Object accept(SciElementVisitor iVisitor) {
        return iVisitor.visitInheritance(this);
    }

    public boolean canChangeName() {
        return !this.isReadOnly();
    }

    /**
     * Accepts only another inheritance of the same language. It then applies the same test replace
     * will act on: a resolved target goes through canSetReferencedElement, otherwise the raw text
     * goes through canSetReferenceText.
     */
    public boolean canReplace(SciObject iObject) {
        if (this.isReadOnly()) {
            return false;
        }

        if (!(iObject instanceof SciInheritance)) {
            return false;
        }

        if (iObject.getLanguage() != this.getLanguage()) {
            return false;
        }

        SciInheritance inh = (SciInheritance)iObject;

        if (inh.getReferencedElement() != null) {
            return this.canSetReferencedElement(inh.getReferencedElement());
        }
        else {
            return this.canSetReferenceText(inh.getReferenceText());
        }
    }

    public boolean canSetName(String iName) {
        return canSetReferenceText(iName);
    }

    /**
     * For "cpp", kinds 1, 2, 3 and 11 return true and every other kind returns false. For any
     * other language, the case labels fall out of the switch and the method reports
     * methodNotImplemented and returns true.
     */
    public boolean canSetProperty(int iPropertyKind, boolean iValue) {
		switch (iPropertyKind) {
		  case 1:
		  case 2:
		  case 3:
		  case 11:
			  if (this.getLanguage() == "cpp") {
				return true;
			  }
		};

		if (this.getLanguage() == "cpp") {
			return false;
		}

		Diagnostic.methodNotImplemented();

        return true;
    }

    /**
     * Null is never accepted. The current text is always accepted, even on a read-only element, so
     * reapplying an unchanged name does not fail. Any other name needs a writable element and a
     * class name that SyntaxChecker accepts for this language.
     */
    public boolean canSetReferenceText(String iReferenceText) {
        if (iReferenceText == null) return false;

        if (iReferenceText.equals(getReferenceText())) return true;
        if (this.isReadOnly()) return false;

        return SyntaxChecker.isValidClassName(this.getLanguage(), iReferenceText);
    }

    /**
     * A new target must be writable, a SciClass of the same language, not the inheritor itself,
     * and not already named by another clause in the same list.
     */
    public boolean canSetReferencedElement(SciElement iReferencedElement) {
        if (this.isReadOnly()) return false;
        if (!(iReferencedElement instanceof SciClass)) return false;
        if (iReferencedElement.getLanguage() != this.getLanguage()) return false;

        // For "java", property 8 must line up. An implements target must have it. An extends
        // target must match the inheritor: if the inheritor has property 8, a target without it is
        // refused; if the inheritor lacks it, a target with it is refused.
        if (this.getLanguage() == "java") {
            if (myImplementsFlag) {
                if (!iReferencedElement.hasProperty(8)) return false;
            }
            else {
                if (((SciElement)getInheritor()).hasProperty(8)) {
                    if (!iReferencedElement.hasProperty(8)) return false;
                }
                else {
                    if (iReferencedElement.hasProperty(8)) return false;
                }
            }
        }

        if (iReferencedElement.equals(this.getInheritor())) return false;

        SciInheritanceEnumeration inhEnum;
        if (this.myImplementsFlag) {
            inhEnum = getInheritor().getImplementsList().inheritances();
        }
        else {
            inhEnum = getInheritor().getExtendsList().inheritances();
        }

        while (inhEnum.hasMoreElements()) {
            SciInheritance inh = inhEnum.nextSciInheritance();

            // This clause itself is skipped, so re-pointing it at its current target is not
            // rejected as a duplicate.
            if (!inh.equals(this)) {
                if (iReferencedElement.equals(inh.getReferencedElement())) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean canSetText(String iText) {
        return canSetReferenceText(iText);
    }

    /**
     * The copy is a detached SciInheritanceLightImpl snapshot of the text, the target and the four
     * property kinds, not another wrapper on the same member.
     */
    public SciObject copy() {
        return new SciInheritanceLightImpl(this);
    }

    /**
     * The order of steps matters. Rename data is captured while the clause still resolves. Then
     * the member is taken off the class symbol's implements or extends list, the wrapper is
     * unlinked, and the class is marked modified. renameReferences runs last.
     */
    public void delete(boolean iUpdateReferences) {
        if (!canDelete()) {
            Diagnostic.trace("can not delete!");
            return;
        }

        Object data = null;
        if (iUpdateReferences) {
            data = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
        }

        ClassMember nmdTmp = myAskInheritance;
        // The class symbol must be read here, before setAskInheritance(null) clears the member it
        // is reached through.
        ClassSymbol cls = myAskInheritance.getClassSymbol();
        if (myImplementsFlag) {
            cls.removeImplements(myAskInheritance);
        }
        else {
            cls.removeExtends(myAskInheritance);
        }
        // From here on, isDeleted reports true and the text getters return EL_DELETED.
        setAskInheritance(null);

		((SciObjectBase)Factory.createClass(cls)).markModified();

        // Null stands where setReferenceText and setReferencedElement pass this element, since the
        // element no longer has a member.
        SciModelBase.getInstance().getRenameManager().renameReferences(null, data);
    }

    public ClassMember getAskInheritance() {
        return myAskInheritance;
    }

    /**
     * Returns null once deleted; otherwise returns the file built from the owning class symbol's
     * source file.
     */
    public SciFile getContainingFile() {
        return myAskInheritance == null ? null : Factory.createFile(myAskInheritance.getClassSymbol().getSourceFile());
    }

    public SciScope getContainingScope() {
        return this.getInheritor();
    }

    /**
     * For "java" the text is prefixed with the clause keyword: an extends clause naming Base gives
     * "extends Base". Other languages return the bare text.
     */
    public String getDeclarationText() {
        if (this.getLanguage() == "java") {
            return isImplementation() ? ("implements " + this.getText()) : ("extends " + this.getText());
        }
        else {
            return this.getText();
        }
    }

    /**
     * Needs a non-null member, so this is only usable before delete; the inheritor is rebuilt from
     * the member's class symbol on each call.
     */
    public SciClass getInheritor() {
        return Factory.createClass(myAskInheritance.getClassSymbol());
    }

    /**
     * Returns the resolved target's qualified name when there is one. Otherwise it falls back to
     * the raw text, which after delete is EL_DELETED.
     */
    public String getName() {
        SciElement referencedElement = this.getReferencedElement();

        if (referencedElement != null) {
            return referencedElement.getQualifiedName();
        }

        return this.getReferenceText();
    }

    public SciTextPositions getPositions() {
        return Util.getPositions(myAskInheritance, myAskInheritance.getClassSymbol().getSourceFile());
    }

    /**
     * Joins the inheritor's qualified name and getName with "#". A class pkg.Child extending a
     * resolved pkg.Base gives "pkg.Child#pkg.Base".
     */
    public String getQualifiedName() {
        StringBuffer sb = new StringBuffer();

        sb.append(((SciElement)getInheritor()).getQualifiedName());
        sb.append("#");
        sb.append(getName());

        return sb.toString();
    }

    public String getReferenceText() {
        if (myAskInheritance == null) {
            return EL_DELETED;
        }

        return myAskInheritance.getClassName();
    }

    /**
     * Looks up the member's class name in the language registered under this element's language,
     * searching from the owning class symbol's parent container. Returns null when the element is
     * deleted or the lookup finds nothing.
     */
    public SciElement getReferencedElement() {
        String name = this.getReferenceText();
        if (name == null || myAskInheritance == null) return null;

        ClassSymbol cls = InstanceHolder.getInstance().getLanguageByName(this.getLanguage())
            .lookupClassIn(name, myAskInheritance.getClassSymbol().getParentContainer());
        if (cls == null) return null;

        return Factory.createClass(cls);
    }

    public SciTagList getTagList() {
        return null;
    }

    public String getText() {
        if (myAskInheritance == null) {
            return EL_DELETED;
        }

        return myAskInheritance.getClassName();
    }

    /**
     * A clause has no stamp of its own. markModified on this element marks the inheritor class,
     * and that class's stamp is what this returns.
     */
    public long getTimeStamp() {
        return ((SciClassBase)this.getInheritor()).getTimeStamp();
    }

    public String getUniqueName() {
        return Util.getUniqueName((myImplementsFlag ? "Implements" : "Extends"), this);
    }

    public Object getUserData() {
        return myUserData;
    }

    /**
     * Answers only for "cpp" with a live member. Kind 1 counts as public when the public flag is
     * set or when no access flag is set at all, so a clause written without an access keyword
     * reads as public.
     */
    public boolean hasProperty(int iPropertyKind) {
        if (this.getLanguage() == "cpp" && myAskInheritance != null) {
            switch (iPropertyKind) {
                case 1:
                    int flags = myAskInheritance.getModifiers();
                    return (Modifiers.isPublic(flags) || !Modifiers.hasAccess(flags));

                case 2:
                    return Modifiers.isPrivate(myAskInheritance.getModifiers());

                case 3:
                    return Modifiers.isProtected(myAskInheritance.getModifiers());

                case 11:
                    return Modifiers.isVirtual(myAskInheritance.getModifiers());
            }
        }

        // Reached for other kinds, other languages or a deleted member; the result is false.
        Diagnostic.methodNotImplemented();

        return false;
    }

    /**
     * The null test comes first and short-circuits, so getContainingFile is never asked to build a
     * file from a null member.
     */
    public final boolean isDeleted() {
        return myAskInheritance == null || myAskInheritance.isRemoved() || ((SciFileEx)this.getContainingFile()).isDeleted();
    }

    public boolean isImplementation() {
        return myImplementsFlag;
    }

    /**
     * Uses the same language and kind rules as canSetProperty.
     */
    public boolean isPropertyReadable(int iPropertyKind) {
		switch (iPropertyKind) {
		  case 1:
		  case 2:
		  case 3:
		  case 11:
			  if (this.getLanguage() == "cpp") {
				return true;
			  }
		};

		if (this.getLanguage() == "cpp") {
			return false;
		}

		Diagnostic.methodNotImplemented();

		return true;
    }

    public boolean isPropertyWritable(int iPropertyKind) {
		Diagnostic.methodNotImplemented();

		return true;
    }

    /**
     * Marks the inheritor class, not a separate clause object, by rebuilding its wrapper from the
     * member's class symbol.
     */
    public void markModified() {
        ((SciObjectBase)Factory.createClass(myAskInheritance.getClassSymbol())).markModified();
    }

    /**
     * Copies the other inheritance's target, or its text when it has no target, onto this clause
     * and returns this. It returns null when canReplace refuses.
     */
    public SciObject replace(SciObject iObject) {
        if (!canReplace(iObject)) {
            Diagnostic.trace("can not delete!");
            return null;
        }

        SciInheritance inh = (SciInheritance)iObject;

        if (inh.getReferencedElement() != null) {
            setReferencedElement(inh.getReferencedElement());
        }
        else {
            setReferenceText(inh.getReferenceText());
        }

        return this;
    }

    /**
     * A null argument stores no back-link and leaves the previous member untouched.
     */
    public void setAskInheritance(ClassMember iAskInheritance) {
        myAskInheritance = iAskInheritance;
        if (myAskInheritance != null) {
            myAskInheritance.setSciObject(this);
        }
    }

    public void setName(String iName) {
        setReferenceText(iName);
    }

    /**
     * Changes flags only for "cpp" with a live member. The member is written, and the class marked
     * modified, only when the new flag word differs, so re-setting a value already held records no
     * change.
     */
    public void setProperty(int iPropertyKind, boolean iValue) {
		if (this.getLanguage() == "cpp" && myAskInheritance != null) {
			int oldFlags, newFlags;

			oldFlags = newFlags = myAskInheritance.getModifiers();

			switch (iPropertyKind) {
				case 1:
					// Kinds 1 to 3 each set their access level in place of the others; passing
					// false takes off that level only.
					newFlags = iValue ? (newFlags & 0xcffffff8) | 1 : newFlags & ~1;

					break;
				case 2:
					newFlags = iValue ? (newFlags & 0xcffffff8) | 2 : newFlags & ~2;

					break;
				case 3:
					newFlags = iValue ? (newFlags & 0xcffffff8) | 4 : newFlags & ~4;

					break;
				// Kind 11 toggles only 0x800 and leaves the access bits as they are.
				case 11:
					if (iValue) {
						newFlags |= 0x800;
					}
					else {
						newFlags &= ~0x800;
					}

					break;
			}

			if (oldFlags != newFlags) {
				myAskInheritance.setModifiers(newFlags);
				markModified();
			}

			return;
		}

		// Any other language, or a deleted member, is only reported and changes nothing.
		Diagnostic.methodNotImplemented();
    }

    public void setReferenceText(String iReferenceText) {
        setReferenceText(iReferenceText, true);
    }

    /**
     * The new name is combined with the inheritor's template parameter text by
     * Util.buildTemplateClassName, then re-resolved by ReferenceUtil.processReference before the
     * class is marked modified. With iUpdateReferences false, data stays null for the final
     * renameReferences call.
     */
    public void setReferenceText(String iReferenceText, boolean iUpdateReferences) {
        if (!canSetReferenceText(iReferenceText)) {
            Diagnostic.trace("can not setReferenceText!");
            return;
        }

        Object data = null;
        if (iUpdateReferences) {
            data = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
        }

        myAskInheritance.setClassName(Util.buildTemplateClassName(iReferenceText, ((SciClassImpl)getInheritor()).getTemplateParamText()));
        ReferenceUtil.processReference(myAskInheritance, myAskInheritance.getClassSymbol());

        this.markModified();

        SciModelBase.getInstance().getRenameManager().renameReferences(this, data);
    }

    public void setReferencedElement(SciElement iReferencedElement) {
        setReferencedElement(iReferencedElement, true);
    }

    /**
     * Binds the member straight to the target's class symbol through
     * ReferenceUtil.setReferencedClass instead of rewriting its name from text.
     */
    public void setReferencedElement(SciElement iReferencedElement, boolean iUpdateReferences) {
        if (!canSetReferencedElement(iReferencedElement)) {
            Diagnostic.trace("can not setReferencedElement!");
            return;
        }

        Object data = null;
        if (iUpdateReferences) {
            data = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
        }

        ClassSymbol cls = ((SciClassBase)iReferencedElement).getAskClass();
        ReferenceUtil.setReferencedClass(
            myAskInheritance, myAskInheritance.getClassSymbol(), cls);

        SciModelBase.getInstance().getRenameManager().renameReferences(this, data);
    }

    public void setText(String iText) {
        setText(iText, true);
    }

    /**
     * Takes the same steps as setReferenceText and is guarded by the same rule, since canSetText
     * delegates to canSetReferenceText.
     */
    public void setText(String iText, boolean iUpdateReferences) {
        if (!canSetText(iText)) {
            Diagnostic.trace("can not setText!");
            return;
        }

        Object data = null;
        if (iUpdateReferences) {
            data = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
        }

        myAskInheritance.setClassName(Util.buildTemplateClassName(iText, ((SciClassImpl)getInheritor()).getTemplateParamText()));
        ReferenceUtil.processReference(myAskInheritance, myAskInheritance.getClassSymbol());

        this.markModified();

        SciModelBase.getInstance().getRenameManager().renameReferences(this, data);
    }

    public void setUserData(Object iUserData) {
        myUserData = iUserData;
    }

    public void visitReferences(SciReferenceVisitor iVisitor) {
        iVisitor.visitReference(this);
    }

    /**
     * Visits this clause only when its resolved target equals iElement. A null iElement selects
     * clauses whose text resolves to nothing.
     */
    public void visitReferences(SciReferenceVisitor iVisitor, SciElement iElement) {
        SciElement elem = getReferencedElement();

        if (iElement == null) {
            if (elem != null) return;
        }
        else {
            if (!iElement.equals(elem)) return;
        }

        iVisitor.visitReference(this);
    }

    /**
     * iFast has no effect; the clause is always visited.
     */
    public void visitReferences(SciReferenceVisitor iVisitor, boolean iFast) {
        iVisitor.visitReference(this);
    }
}
