/*
 * Pastes a copy of a property member's operations and attribute into a target class, either as a
 * dry run or for real. canPaste2 and paste2 both go through pasteMembers. With doPaste false,
 * pasteMembers only asks the target whether each piece can be pasted. With doPaste true, it also
 * pastes each piece and groups the pasted results into a PropertyGroup. paste2 runs the dry run
 * first, so real pasting starts only after every present piece has been accepted once.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciOperation;

public class VetoMemberPaster {
    public VetoMemberPaster() {
    }

    /**
     * True only when the member is a property and the dry run finds every present operation and
     * the attribute pasteable.
     */
    public boolean canPaste2(RwiMember member, RwiNode target, RwiElement anchor, boolean onBefore) {
        if (!isVetoableMember(member)) {
            return false;
        }

        return pasteMembers(member, target, anchor, onBefore, false) != null;
    }

    public boolean isVetoableMember(RwiMember member) {
        return member instanceof AbstractPropertyMember;
    }

    /**
     * Returns null when the member is not a property or a piece is refused. Otherwise it returns
     * the PropertyGroup built from the pasted copies, cast to RwiMember.
     */
    public RwiMember paste2(RwiMember member, RwiNode target, RwiElement anchor, boolean onBefore) {
        if (!isVetoableMember(member)) {
            return null;
        }

        if (!canPaste2(member, target, anchor, onBefore)) {
            return null;
        }
        return (RwiMember) pasteMembers(member, target, anchor, onBefore, true);
    }

    private Object pasteMembers(RwiMember sourceMember, RwiNode target, RwiElement anchor, boolean onBefore, boolean doPaste) {
        if (!isVetoableMember(sourceMember)) {
            return null;
        }

        // Only a target whose code element is a class can receive the pieces; any other target
        // yields null.
        if (!(target.getCodeElement() instanceof SciClass)) {
            return null;
        }

        AbstractPropertyMember caos = (AbstractPropertyMember) sourceMember;
        SciClass sciTarget = (SciClass) target.getCodeElement();

        SciOperation sciAnchor = null;
        SciAttribute sciAnchorAttribute = null;

// check if the anchor is a property
        if ((anchor != null) && anchor instanceof AbstractPropertyMember) {

            // A property anchor supplies its first member as the anchor for operations and its
            // attribute as the anchor for the attribute. It also forces insertion before that
            // anchor, whatever onBefore the caller passed.
            sciAnchor = ((AbstractPropertyMember) anchor).getFirstMember();
            sciAnchorAttribute = ((AbstractPropertyMember) anchor).getAttribute();
            onBefore = true; // paste before our property
        }

// create a copy of the property for duplication
        AbstractPropertyMember copyProperty = (AbstractPropertyMember) caos.copy();

        SciOperation igetOperation = copyProperty.getIndexedGetter();
        SciOperation getOperation = copyProperty.getGetter();
        SciOperation isetOperation = copyProperty.getIndexedSetter();
        SciOperation setOperation = copyProperty.getSetter();
        SciAttribute attribute = copyProperty.getAttribute();

        // The unique copy number is computed against the target class and stored on the copy
        // before any piece is checked.
        String copyNumber = BeanUtil.makeNameUnique(sciTarget, copyProperty);

        SciOperation igetOperationC = null;
        SciOperation getOperationC = null;
        SciOperation isetOperationC = null;
        SciOperation setOperationC = null;
        SciAttribute attributeC = null;

        copyProperty.setProperty("", copyNumber);

        // Pieces are handled in the order indexed getter, getter, indexed setter, setter,
        // attribute. Each piece is checked and then, in paste mode, pasted at once. A missing
        // piece is skipped and its slot in the group stays null.
        if (igetOperation != null) {
            if (!sciTarget.canPaste(igetOperation, sciAnchor, onBefore)) {
                return null;
            }

            if (doPaste) {
                igetOperationC = (SciOperation) sciTarget.paste(igetOperation, sciAnchor, onBefore);
            }
        }

        if (getOperation != null) {
            if (!sciTarget.canPaste(getOperation, sciAnchor, onBefore)) {
                return null;
            }

            if (doPaste) {
                getOperationC = (SciOperation) sciTarget.paste(getOperation, sciAnchor, onBefore);
            }
        }

        if (isetOperation != null) {
            if (!sciTarget.canPaste(isetOperation, sciAnchor, onBefore)) {
                return null;
            }

            if (doPaste) {
                isetOperationC = (SciOperation) sciTarget.paste(isetOperation, sciAnchor, onBefore);
            }
        }

        if (setOperation != null) {
            if (!sciTarget.canPaste(setOperation, sciAnchor, onBefore)) {
                return null;
            }

            if (doPaste) {
                setOperationC = (SciOperation) sciTarget.paste(setOperation, sciAnchor, onBefore);
            }
        }

        // The attribute is positioned against the anchor's attribute rather than the anchor's
        // first operation.
        if (attribute != null) {
            if (!sciTarget.canPaste(attribute, sciAnchorAttribute, onBefore)) {
                return null;
            }

            if (doPaste) {
                attributeC = (SciAttribute) sciTarget.paste(attribute, sciAnchorAttribute, onBefore);
            }
        }

        if (!doPaste) {
            // Boolean.TRUE only signals success, since canPaste2 tests the result for null and
            // nothing more.
            return Boolean.TRUE;
        }


        // The constructor takes the pasted copies in the order indexed getter, getter, attribute,
        // indexed setter, setter, which differs from the paste order.
        return new PropertyGroup(igetOperationC, getOperationC, attributeC, isetOperationC, setOperationC);
    }
}
