/*
 * Adds a notation for the notation table: doAdd creates an "xmlNotation" node on the active
 * diagram, sets "$name" to "$default" and calls update on the owner.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JTable;

public final class NotationAdderButton extends RwiElementTableAdderButton {
    public final RwiElementsComponent owner;

    public NotationAdderButton(RwiElementsComponent owner, String label, JTable table, RwiElementsComponent elementsComponent) {
        super(label, table, elementsComponent);
        this.owner = owner;
    }

    public void doAdd() {
        // The type string equals XmlNodeTypes.notationType and the value that
        // NotationShapeCondition tests for.
        RwiPropertyMap map = (RwiPropertyMap)IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram().createNode("xmlNotation").getNode();
        map.setProperty("$name", "$default");
        this.owner.update();
    }
}
