/*
 * Reference from a code class to a diagram, accepting only diagram elements. It hands back its
 * element and positions cast to diagram types, and stores positions on the class diagram that
 * contains it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramPositions;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.rwi.RwiDiagramReferenceEx;

public class DiagramReference extends SciElementReference implements RwiDiagramReferenceEx {

    public DiagramReference(SciClass owner, RwiDiagram rwiDiagram) {
        super(owner, rwiDiagram, null);
    }

    public boolean acceptsElement(RwiElement element) {
        return (element instanceof RwiDiagram);
    }

    public RwiDiagram getDiagram() {
        return (RwiDiagram)getElement();
    }

    public RwiDiagramPositions getDiagramPositions() {
        return (RwiDiagramPositions)getPositions();
    }

    /** Stores the referenced diagram's position on the diagram holding this reference. */
    public void setPosition(String position) {
        // Without a containing diagram the position is silently ignored; otherwise the container
        // is cast to ClassDiagram, so it must be one.
        if (getContainingDiagram() == null)
            return;
        ((ClassDiagram)getContainingDiagram()).setPosition(getElement(), position);
    }

    public RwiReference getReference() {
        return null;
    }

}
