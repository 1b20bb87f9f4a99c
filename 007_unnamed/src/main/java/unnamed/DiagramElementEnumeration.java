package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;

import com.cyrenia.together.component.modelTree.ModelTreeElement;

import java.util.Enumeration;

/**
 * Goes over model tree elements (a selection, an event's elements) and hands each out as the
 * diagram element the diagram made for it.
 */
public class DiagramElementEnumeration implements IdeDiagramElementEnumeration {
    public Enumeration elements;
    public IdeDiagramEx diagram;

    public DiagramElementEnumeration(Enumeration elements, IdeDiagramEx diagram) {
        this.elements = elements;
        this.diagram = diagram;
    }

    public boolean hasMoreElements() {
        return elements.hasMoreElements();
    }

    public Object nextElement() {
        return nextIdeDiagramElement();
    }

    public IdeDiagramElement nextIdeDiagramElement() {
        return diagram.getIdeDiagramElement((ModelTreeElement) elements.nextElement());
    }
}
