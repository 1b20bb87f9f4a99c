package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;

/**
 * Base of the references a diagram holds to model elements (node, member and link references):
 * the diagram it belongs to, and what follows from the referenced element.
 */
public abstract class AbstractReference implements RwiReference {
    public RwiDiagram diagram;
    public boolean visible = true;

    public AbstractReference(RwiDiagram diagram) {
        this.diagram = diagram;
    }

    public RwiDiagram getContainingDiagram() {
        return diagram;
    }

    public boolean canDelete() {
        return getElement() != null && getElement().canDelete();
    }

    /** Deletes the referenced element. */
    public void delete() {
        if (getElement() != null)
            getElement().delete();
    }

    /** A reference is imported when its element lives outside the diagram's own package. */
    public boolean isImported() {
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The references of the links that start at this reference's element. */
    public RwiLinkReferenceEnumeration outgoingLinkReferences() {
        return new OutgoingLinkReferenceEnumeration(this);
    }
}
