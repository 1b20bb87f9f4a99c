package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramPositions;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.sci.SciClass;

/**
 * The design model's wrapper of a class that refers to a diagram (a diagram shortcut): the class
 * holding the reference and the diagram referred to. The diagram model keeps it as the class's
 * user data.
 */
public class DiagramRef extends WrapperRef implements RwiDiagramReference {

    public DiagramRef(SciClass refClass, RwiDiagram diagram) {
        super(refClass, diagram);
    }

    public RwiDiagram getDiagram() {
        return (RwiDiagram) getElement();
    }

    public RwiDiagramPositions getDiagramPositions() {
        return getPositions() instanceof RwiDiagramPositions ? (RwiDiagramPositions) getPositions() : null;
    }
}
