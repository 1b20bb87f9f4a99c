package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.sci.SciClass;

/**
 * The design model's wrapper of a class that refers to a diagram (a diagram shortcut): the class
 * holding the reference and the diagram referred to. The diagram model keeps it as the class's
 * user data.
 */
public class DiagramRef extends WrapperRef {
    public SciClass refClass;
    public RwiDiagram diagram;

    public DiagramRef(SciClass refClass, RwiDiagram diagram) {
        this.refClass = refClass;
        this.diagram = diagram;
    }

    public SciClass getSciClass() {
        return refClass;
    }

    public RwiDiagram getDiagram() {
        return diagram;
    }
}
