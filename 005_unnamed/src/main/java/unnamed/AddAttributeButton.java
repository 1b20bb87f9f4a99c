/*
 * Adds a new attribute node to the active diagram with default property values, then calls update
 * on the component it was given so the attribute table can show the new row.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JTable;

public final class AddAttributeButton extends RwiElementTableAdderButton {



	// component to update after adding
	public final RwiElementsComponent rwiElementsComponent;

    public AddAttributeButton(RwiElementsComponent r, String text, JTable table, RwiElementsComponent rwielementscomponent) {
	super(
		text, table, rwielementscomponent);
	rwiElementsComponent = r;
    }

    /**
     * An active diagram must exist, because the result of getActiveDiagram is used without a
     * check. The defaults are the first entry of each AttributeInspector combo box, such as
     * "atomic" and "implied". With "implied", the fixed columns start read-only.
     */
    public void doAdd() {
		RwiDiagram rwidiagram = IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram();
		RwiPropertyMap rwiNode = (RwiPropertyMap) rwidiagram.createNode("xmlAttribute").getNode();
		String defaultName = "$default";
		String attYPE = "atomic";
		String dataType = "string";
		String enumType = "strings";
		String occurs = "implied";
		
        rwiNode.setProperty("$name", defaultName);
        rwiNode.setProperty("attype", attYPE);
        rwiNode.setProperty("dataType", dataType);
        rwiNode.setProperty("enumType", enumType);

        rwiNode.setProperty("$occurs", occurs);
		
		rwiElementsComponent.update();

	
    }
}
