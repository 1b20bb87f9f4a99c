/*
 * Inspector for the diagram's notations: the constructor names it, sets the element shape type to
 * "xmlNotation" and registers a NotationPanel, with itself as owner, as its UI component service.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

public class NotationInspector extends DiagramElementsInspector {

    public NotationInspector(IdeContext ctx) {
        super(ctx);
        this.setName("Notations");
        super.elementShapeType = "xmlNotation";
        this.setService(UIComponentService.class, new NotationPanel(this));
    }

    public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement element) {
        // Each element's property set holds "$name", "public_id" and "system_id", in the same
        // order as the three columns of NotationColumnModel.
        IdeInspectorPropertySetComponent set = new IdeInspectorPropertySetComponent(null);
        set.addProperty(new RwiInspectorStringProperty(element, "$name"), null);
        set.addProperty(new RwiInspectorStringProperty(element, "public_id"), null);
        set.addProperty(new RwiInspectorStringProperty(element, "system_id"), null);
        return set;
    }
}
