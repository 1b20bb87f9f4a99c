/*
 * Adds an entity for the entity table: doAdd creates an "xmlEntity" node, sets its "$name" to
 * "$default" and then calls update on the owner component.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JTable;

public final class EntityAdderButton extends RwiElementTableAdderButton {
    public final RwiElementsComponent owner;

    public EntityAdderButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doAdd() {
        // The node goes on whichever diagram is active when the button fires, and the type string
        // equals XmlNodeTypes.entityType.
        RwiPropertyMap map = (RwiPropertyMap)IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram().createNode("xmlEntity").getNode();
        map.setProperty("$name", "$default");
        this.owner.update();
    }
}
