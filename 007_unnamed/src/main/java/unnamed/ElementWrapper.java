package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciPackage;

/**
 * Base of the elements of the design (RWI) model that wrap a code element: classes, packages
 * and what DiagramModel.wrapObject hands out. The static methods wrap a code member or link as
 * its element of the design model.
 */
public abstract class ElementWrapper extends ModelPartUtil {
    /** The wrapped code element (a class for ClassWrapper); subclasses may keep their own. */
    public Object value;

    public ElementWrapper() {
    }

    public ElementWrapper(Object value) {
        this.value = value;
    }

    /** The wrapped code element. */
    public Object getValue() {
        return value;
    }

    /** The design-model element of a code member. */
    public static RwiMember wrapMember(SciMember member) {
        return (RwiMember) DiagramModel.wrapMember(member);
    }

    /** The design-model link of a code element standing for a link. */
    public static RwiLink wrapLink(SciElement element) {
        return (RwiLink) DiagramModel.wrapLink(element);
    }

    /** The full name ("$fullName"): the qualified name of the code element behind the element. */
    public String getMemberName() {
        Object code = getValue();
        if (code instanceof SciElement)
            return ((SciElement) code).getQualifiedName();
        if (code instanceof SciPackage)
            return ((SciPackage) code).getQualifiedName();
        return null;
    }

    /** True when the element may not be changed: its code is read-only or imported. */
    public boolean isLocked() {
        return isReadOnly() || isImport();
    }
}
