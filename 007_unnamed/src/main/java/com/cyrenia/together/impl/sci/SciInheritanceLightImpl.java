/*
 * Holds a detached inheritance value: reference text or target, plus four access and virtual
 * flags, with no class member behind it. SciInheritanceImpl.copy builds one from a live clause,
 * and the list's paste reads its text, target and flags back through the SciInheritance and
 * hasProperty calls. Because it belongs to no class, the inheritor, names and unique name are
 * null, the time stamp is 0, it never reports itself deleted, and name changes are refused.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

public final class SciInheritanceLightImpl extends SciReferenceLightImpl implements SciInheritance, SciElementEx {
    public Object myUserData = null;
    /**
     * Indexed by the constants below, not by property kind: kind 1 maps to IPUBLIC (3), 2 to
     * IPRIVATE (1), 3 to IPROTECTED (2), and 11 to IVIRTUAL (0).
     */
    public boolean[] myProperties = new boolean[4];

	public static final short IVIRTUAL = 0;
	public static final short IPRIVATE = 1;
	public static final short IPROTECTED = 2;
	public static final short IPUBLIC = 3;

    /**
     * Reads the four kinds from the source through hasProperty. A SciInheritanceImpl of a language
     * other than "cpp" answers false for each, after a methodNotImplemented report.
     */
    public SciInheritanceLightImpl(SciInheritance iInheritance) {
        super(iInheritance);

        myProperties[1] = ((SciElement)iInheritance).hasProperty(2);
        myProperties[2] = ((SciElement)iInheritance).hasProperty(3);
        myProperties[3] = ((SciElement)iInheritance).hasProperty(1);
        myProperties[0] = ((SciElement)iInheritance).hasProperty(11);
    }

    /**
     * All four flags stay false, so this value reads as having no access level.
     */
    public SciInheritanceLightImpl(String iReferenceText, SciElement iReferencedElement) {
        super(iReferenceText, iReferencedElement);
    }

    /** The factory's new inheritance: public, as a generalization drawn is. */
    public SciInheritanceLightImpl(String iReferenceText, String iID) {
        super(iReferenceText, iID);
        myProperties[IPUBLIC] = true;
    }

    public Object accept(SciElementVisitor iVisitor) {
        return iVisitor.visitInheritance(this);
    }

    public boolean canChangeName() {
        return false;
    }

    public boolean canSetName(String iName) {
        return false;
    }

    public boolean canSetProperty(int iPropertyKind, boolean iValue) {
		Diagnostic.methodNotImplemented();

        return true;
    }

    /**
     * Follows the same rules as SciInheritanceImpl: null is refused, unchanged text always passes,
     * and any other text needs a writable element and a valid class name.
     */
    public boolean canSetReferenceText(String iReferenceText) {
        if (iReferenceText == null) return false;

        if (iReferenceText.equals(getReferenceText())) return true;
        if (this.isReadOnly()) return false;

        return SyntaxChecker.isValidClassName(this.getLanguage(), iReferenceText);
    }

    /**
     * Only type and language are checked here. The list's canPaste applies the placement rules
     * when this value is pasted.
     */
    public boolean canSetReferencedElement(SciElement iReferencedElement) {
        if (!(iReferencedElement instanceof SciClass)) return false;
        if (iReferencedElement.getLanguage() != this.getLanguage()) return false;

        return true;
    }

    public boolean canSetText(String iText) {
        return canSetReferenceText(iText);
    }

    public SciObject copy() {
        return new SciInheritanceLightImpl(this);
    }

    /**
     * The declaration is the plain reference text, with no extends or implements keyword added.
     */
    public String getDeclarationText() {
        return super.getText();
    }

    public SciClass getInheritor() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getQualifiedName() {
        return null;
    }

    public SciTagList getTagList() {
        return null;
    }

    public long getTimeStamp() {
        return 0;
    }

    public String getUniqueName() {
        return null;
    }

    public Object getUserData() {
        return myUserData;
    }

    /**
     * Maps each property kind to its array slot; any other kind reads false.
     */
    public boolean hasProperty(int iPropertyKind) {
        switch (iPropertyKind) {
            case 1:
                return myProperties[IPUBLIC];

            case 3:
                return myProperties[IPROTECTED];

            case 2:
                return myProperties[IPRIVATE];

            case 11:
                return myProperties[IVIRTUAL];
        }

        return false;
    }

    public boolean isDeleted() {
        return false;
    }

    /**
     * Always reports an extends-style value. On paste, the flag of the target list decides which
     * clause kind gets created.
     */
    public boolean isImplementation() {
        return false;
    }

    /**
     * Exactly the four stored kinds are readable.
     */
    public boolean isPropertyReadable(int iPropertyKind) {
		switch (iPropertyKind) {
		  case 1:
		  case 3:
		  case 2:
		  case 11:
			return true;
		};

		return false;
    }

    public boolean isPropertyWritable(int iPropertyKind) {
		Diagnostic.methodNotImplemented();

		return true;
    }

    public void setName(String iName) {
    }

    public void setProperty(int iPropertyKind, boolean iValue) {
		Diagnostic.methodNotImplemented();
    }

    public void setUserData(Object iUserData) {
        myUserData = iUserData;
    }

    public void visitReferences(SciReferenceVisitor iVisitor) {
        iVisitor.visitReference(this);
    }

    /**
     * Resolves the target through the superclass's stored reference. A null iElement selects
     * values with no target.
     */
    public void visitReferences(SciReferenceVisitor iVisitor, SciElement iElement) {
        SciElement elem = super.getReferencedElement();

        if (iElement == null) {
            if (elem != null) return;
        }
        else {
            if (!iElement.equals(elem)) return;
        }

        iVisitor.visitReference(this);
    }

    public void visitReferences(SciReferenceVisitor iVisitor, boolean iFast) {
        iVisitor.visitReference(this);
    }

}
