package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTreeElement;

/**
 * A model tree element as the IDE's diagram element (what image map builders are handed): its
 * services are the wrapper itself, the model tree element and the element's RWI element.
 */
public class ModelTreeElementWrapper implements IdeDiagramElement {
    public final ModelTreeElement element;

    public ModelTreeElementWrapper(ModelTreeElement element) {
        this.element = element;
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
}
