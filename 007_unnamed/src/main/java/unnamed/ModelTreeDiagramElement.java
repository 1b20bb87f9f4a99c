package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.ide.diagram.IdeDiagramElementEx;
import com.cyrenia.together.component.modelTree.ModelTreeElement;

/**
 * A model tree element as the IDE's diagram element (what ModelTreeDiagram and the image map
 * builders hand out): its services are the wrapper itself, the model tree element and the
 * element's RWI element.
 */
public class ModelTreeDiagramElement implements IdeDiagramElementEx {
    public final ModelTreeElement element;

    public ModelTreeDiagramElement(ModelTreeElement element) {
        this.element = element;
    }

    public ModelTreeElement getModelTreeElement() {
        return element;
    }

    public RwiElement getRwiElement() {
        return element.getRwiElement();
    }

    public Object getService(Class cls) {
        if (cls.isInstance(this)) {
            return this;
        }
        if (cls.isInstance(element)) {
            return element;
        }
        RwiElement rwiElement = element.getRwiElement();
        return rwiElement != null && cls.isInstance(rwiElement) ? rwiElement : null;
    }

    /** Two wrappers of the same model tree element are equal. */
    public boolean equals(Object obj) {
        return obj instanceof ModelTreeDiagramElement && ((ModelTreeDiagramElement) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }
}
