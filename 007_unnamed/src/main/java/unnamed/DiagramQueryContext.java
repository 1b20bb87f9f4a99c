package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * The view map of a shown diagram as the queries see it: the drawn diagram, the node being
 * worked on, and adding or hiding drawn elements.
 */
public interface DiagramQueryContext {

    Diagram getDiagram();

    DiagramNode getNode();

    void addCompositeElement(RwiElement element);

    void hideElement(RwiElement element);

    /** Hides a drawn node of the diagram directly. */
    void hideElement(DiagramNode node);
}
