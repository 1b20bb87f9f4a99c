/*
 * Adds a processing instruction: doAdd creates an "xmlPI" node on the active diagram, sets its
 * "$name" to "$default" and calls update on the owner component.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JTable;

public final class ProcessingInstructionAdderButton extends RwiElementTableAdderButton {
    public final RwiElementsComponent owner;

    public ProcessingInstructionAdderButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doAdd() {
        RwiPropertyMap map = (RwiPropertyMap)IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram().createNode("xmlPI").getNode();
        // These are the same steps as in the entity and notation adder buttons; only the node type
        // string differs, and it equals XmlNodeTypes.piType.
        map.setProperty("$name", "$default");
        this.owner.update();
    }
}
