package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;

/**
 * A diagram's reference to a model element that is stored in the diagram's file as a code
 * class (the reference entry that keeps the reference's tags, e.g. its imported flag): the
 * entry, the referenced element and the diagram holding the reference.
 */
public class SciElementReference extends AbstractReference {
    /** The stored reference entry. */
    public SciClass sciClass;
    /** The referenced element. */
    public RwiElement element;
    public RwiPositions positions;

    public SciElementReference(SciClass sciClass, RwiElement element, RwiDiagram containingDiagram) {
        super(containingDiagram);
        this.sciClass = sciClass;
        this.element = element;
    }

    /** The code class that stores this reference in the diagram file. */
    public SciClass getSciClass() {
        return sciClass;
    }

    public RwiElement getElement() {
        return element;
    }

    /** Imported when its entry carries the imported flag (ClassDiagram.setImportedFlag). */
    public boolean isImported() {
        return sciClass != null && ((SciElement) sciClass).getTagList().getTagValue("imported") != null;
    }

    /** The element's place on the diagram; null until the diagram has laid the reference out. */
    public RwiPositions getPositions() {
        return positions;
    }

    public void setPositions(RwiPositions positions) {
        this.positions = positions;
    }
}
