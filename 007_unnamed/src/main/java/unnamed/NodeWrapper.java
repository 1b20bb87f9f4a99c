package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;

/**
 * Base of the design model's nodes (ClassWrapper and the classes shown as nodes): an RWI node
 * over a class of the code model. Elements are pasted into the class through the code model
 * (after the paste providers, see RwiPackageBase); its elements are the wrapped members of the
 * class.
 */
public abstract class NodeWrapper extends RwiPackageBase implements RwiNode {
    /** The code element (a class) the node stands for. */
    public Object value;

    public NodeWrapper(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public Object accept(RwiVisitor visitor) {
        return visitor.visitNode(this);
    }

    /** The code element behind an RWI element, or null. */
    private static SciObject codeOf(RwiElement element) {
        Object code = element == null ? null : element.getCodeElement();
        return code instanceof SciObject ? (SciObject)code : null;
    }

    /**
     * The source of a paste (RwiContainer's src, the element copied from) is its anchor while it
     * is in this class, so a copy lands beside its original; a source in another class, or
     * deleted, is no anchor.
     */
    private RwiElement anchorOf(RwiElement source) {
        SciObject code = codeOf(source);
        if (code != null && getValue() instanceof SciContainer) {
            for (SciObjectEnumeration e = ((SciContainer)getValue()).objects(); e.hasMoreElements();) {
                if (e.nextSciObject() == code) {
                    return source;
                }
            }
        }
        return null;
    }

    public boolean canPaste(RwiElement element, RwiElement source, boolean move) {
        return super.canPaste(element, anchorOf(source), move);
    }

    public RwiElement paste(RwiElement element, RwiElement source, boolean move) {
        return super.paste(element, anchorOf(source), move);
    }

    public boolean canPasteDefault(RwiElement element, RwiElement anchor, boolean before) {
        SciObject code = codeOf(element);
        if (code == null || !(getValue() instanceof SciContainer)) {
            return false;
        }
        return ((SciContainer)getValue()).canPaste(code, codeOf(anchor), before);
    }

    public RwiElement pasteDefault(RwiElement element, RwiElement anchor, boolean before) {
        if (!canPasteDefault(element, anchor, before)) {
            return null;
        }
        SciObject pasted = ((SciContainer)getValue()).paste(codeOf(element), codeOf(anchor), before);
        return pasted == null ? null : (RwiElement)DiagramModel.wrapObject(pasted);
    }

    /** The nodes inside this one. */
    public RwiContainerEnumeration getContainedElements() {
        return subnodes();
    }

    /** The wrapped members of the class. */
    public RwiElementEnumeration elements() {
        ConvertingEnumeration e = new ConvertingEnumeration() {
            public RwiElement toElement(SciObject object) {
                return (RwiElement)DiagramModel.wrapObject(object);
            }
        };
        e.start(getValue() instanceof SciClass ? ((SciClass)getValue()).members() : null);
        return e;
    }

    public RwiPackage getContainingPackage() {
        if (!(getValue() instanceof SciClass)) {
            return null;
        }
        return DiagramModel.getPackageWrapper(((SciClass)getValue()).getContainingPackage());
    }
}
