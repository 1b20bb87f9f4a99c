/*
 * Presents either the implements list or the extends list of one class, chosen by a flag, on top
 * of its ClassSymbol. inheritances wraps each member the class symbol enumerates through
 * Factory.createInheritance, one at a time as they are taken. canPaste applies the placement
 * rules. paste adds a placeholder member at the anchor, then points it at the pasted value's
 * target or text and copies its four property kinds. getText and setText act on the whole clause
 * text kept by the class symbol.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciInheritanceEnumerationAdapter;

import java.util.Enumeration;

import unnamed.ClassSymbol;
import unnamed.InstanceHolder;
import unnamed.ClassMember;

public class SciInheritanceListImpl implements SciInheritanceList {
    /**
     * Every read and write goes through this class's ClassSymbol, and changes are marked on this
     * wrapper.
     */
    public SciClassBase mySciClass;
    public boolean myImplementsFlag;

    public SciInheritanceListImpl(SciClassBase iSciClass, boolean iImplementsFlag) {
        mySciClass = iSciClass;
        myImplementsFlag = iImplementsFlag;
    }

    /**
     * The class must be writable and the pasted object must be an inheritance. A given anchor must
     * be a SciInheritanceBase of this same class.
     */
    public boolean canPaste(SciObject iObjectToPaste, SciObject iAnchorObject, boolean iAbove) {
        if (mySciClass.isReadOnly()) {
            return false;
        }

        if (!(iObjectToPaste instanceof SciInheritance)) {
            return false;
        }

        if (iAnchorObject != null) {
            if (!(iAnchorObject instanceof SciInheritanceBase)) {
                return false;
            }

            if (!mySciClass.equals(((SciInheritance)iAnchorObject).getInheritor())) {
                return false;
            }
        }

        // The target is the referenced element if there is one. Otherwise the text is looked up
        // from this class symbol. Text that resolves to nothing is accepted with no further
        // checks.
        SciClass elem = (SciClass)((SciInheritance)iObjectToPaste).getReferencedElement();

        if (elem == null) {
            String refText = ((SciInheritance)iObjectToPaste).getReferenceText();

            if (refText != null) {
                ClassSymbol cls = InstanceHolder.getInstance().getLanguageByName(mySciClass.getLanguage())
                    .lookupClassIn(refText, mySciClass.getAskClass());

                if (cls != null) {
                    elem = (SciClass)Factory.createClass(cls);
                }
            }
        }

        if (elem == null) {
            return true;
        }

        // Uses the same property-8 rule for "java" as SciInheritanceImpl.canSetReferencedElement:
        // implements targets need it, and extends targets must match this class.
        if (mySciClass.getLanguage() == "java") {
            if (myImplementsFlag) {
                if (!elem.hasProperty(8)) return false;
            }
            else {
                if (mySciClass.hasProperty(8)) {
                    if (!elem.hasProperty(8)) return false;
                }
                else {
                    if (elem.hasProperty(8)) return false;
                }
            }
        }

        if (elem.equals(mySciClass)) return false;

        // No entry is skipped here because the pasted value is not yet in the list; any clause
        // already naming the target blocks the paste.
        SciInheritanceEnumeration ienum = this.inheritances();

        while (ienum.hasMoreElements()) {
            SciInheritance inh = ienum.nextSciInheritance();
            if (elem.equals(((SciReference)inh).getReferencedElement())) {
                return false;
            }
        }

        return true;
    }

    public boolean canSetText(String iText) {
		Diagnostic.methodNotImplemented();

        return true;
    }

    public String getText() {
        ClassSymbol cls = mySciClass.getAskClass();
        return myImplementsFlag ? cls.getImplementsText() : cls.getExtendsText();
    }

    /**
     * The underlying enumeration is fetched once, at call time. Each wrapper is made only when its
     * element is taken.
     */
    public SciInheritanceEnumeration inheritances() {
        final Enumeration askInheritances = myImplementsFlag 
            ? mySciClass.getAskClass().implementsClasses() 
            : mySciClass.getAskClass().extendsClasses();

        return new SciInheritanceEnumerationAdapter() {
            public boolean hasMoreElements() {
                return askInheritances.hasMoreElements();
            }

            public SciInheritance nextSciInheritance() {
                return Factory.createInheritance((ClassMember)askInheritances.nextElement());
            }
        };
    }

    private void markModified() {
        ((SciObjectBase)mySciClass).markModified();
    }

    public SciObjectEnumeration objects() {
        return inheritances();
    }

    public SciObject paste(SciObject iObjectToPaste, SciObject iAnchorObject, boolean iAbove) {
        if (!canPaste(iObjectToPaste, iAnchorObject, iAbove)) {
            Diagnostic.trace("can not paste!");
            return null;
        }

        // Rename data is recovered from the pasted object before any change, and is used once at
        // the end.
        Object data = Util.restoreRenameData(iObjectToPaste);

        ClassMember anchor = null;

        if (iAnchorObject != null) {
            anchor = ((SciInheritanceBase)iAnchorObject).getAskInheritance();
        }

		ClassMember inh;

        // "TEMP" is only a placeholder name. It is overwritten right after by setReferencedElement
        // or setReferenceText.
        if (myImplementsFlag) {
            inh = (ClassMember)mySciClass.getAskClass().addImplements(anchor, iAbove, "TEMP");
        }
        else {
            inh = (ClassMember)mySciClass.getAskClass().addExtends(anchor, iAbove, "TEMP");
        }
		SciInheritanceBase r = Factory.createInheritance(inh);

        SciInheritance rf = (SciInheritance)iObjectToPaste;

        SciElement referencedElement = rf.getReferencedElement();

        if (referencedElement != null) {
            // False stops these setters from running their own rename pass, leaving the single
            // pass at the end with the restored data.
            r.setReferencedElement(referencedElement, false);
        }
        else {
			r.setReferenceText(rf.getText(), false);
        }

        // The four property kinds are copied from the pasted value's hasProperty; a light copy
        // made by the three-argument factory constructor carries kind 1 as true.
        r.setProperty(
			11,
			((SciElement)rf).hasProperty(11));

		r.setProperty(
            1,
			((SciElement)rf).hasProperty(1));

        r.setProperty(
			2,
			((SciElement)rf).hasProperty(2));

        r.setProperty(
			3,
			((SciElement)rf).hasProperty(3));

        // renameReferences runs only when existsObject reports false for the restored data.
        if (!SciModelBase.getInstance().getRenameManager().existsObject(data)) {
            SciModelBase.getInstance().getRenameManager().renameReferences(r, data);
        }

        return r;
    }

    /**
     * Replaces the whole implements or extends text of the class symbol, then marks the class
     * modified.
     */
    public void setText(String iText) {
        if (!canSetText(iText)) {
            Diagnostic.trace("can not setText!");
        }

        ClassSymbol cls = mySciClass.getAskClass();
        if (myImplementsFlag) {
            cls.setImplementsText(iText);
        }
        else {
            cls.setExtendsText(iText);
        }

        this.markModified();
    }
}
