/*
 * Inspector for processing instructions: the constructor names it, sets the shape type to "xmlPI"
 * and registers a ProcessingInstructionPanel with itself as owner. Each element's property set
 * holds a "target" string with a chooser editor and a plain "data" string.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

public class ProcessingInstructionInspector extends DiagramElementsInspector {

    public ProcessingInstructionInspector(IdeContext ctx) {
        super(ctx);
        this.setName("Processing instructions");
        super.elementShapeType = "xmlPI";
        this.setService(UIComponentService.class, new ProcessingInstructionPanel(this));
    }

    public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement element) {
        IdeInspectorPropertySetComponent set = new IdeInspectorPropertySetComponent(null);
        NotationShapeCondition cond = new NotationShapeCondition();
        StringValueOperation result = new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select"));
        IdeInspectorProperty prop = new RwiInspectorStringProperty(element, "target");
        // The same NotationShapeCondition is given for both conditions, and TargetChooserEditor
        // takes an element's "$name" as its value, so the target holds the name of a node that
        // passes the notation test.
        prop.setPropertyEditor(new TargetChooserEditor(element, cond, cond, true, result));
        set.addProperty(prop, null);
        set.addProperty(new RwiInspectorStringProperty(element, "data"), null);
        return set;
    }
}
