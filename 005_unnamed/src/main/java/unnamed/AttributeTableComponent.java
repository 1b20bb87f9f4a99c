/*
 * Builds the attribute table page. A TablePanel holds the AttributeTable, TableUtil adds the add
 * and remove buttons around it, and the result sits in the panel that getUIComponent returns. The
 * inspector passed in is handed to the table model and to both buttons, so they all act on the
 * same inspector.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AttributeTableComponent implements UIComponentService, 
ImportConstants, XmlNodeTypes {
	
	public RwiElementTableAdderButton adderButton;
	public RwiElementTableRemoverButton removerButton;
	
	public TablePanel tablePanel;
	public JPanel panel = new JPanel();
	public JTable table;
	public JScrollPane scrollPane = new JScrollPane();
	
public AttributeTableComponent(RwiElementsComponent renditionsComponent) {

	panel.setLayout(new GridBagLayout());
	// setting up the table
	tablePanel = new TablePanel(renditionsComponent);
	table = tablePanel.getTable();

	// user buttons
	adderButton = new AddAttributeButton(renditionsComponent,"Add attribute", table, renditionsComponent);
	// Each button receives the same component twice: once for its own update call and once for its
	// superclass.
	removerButton = new RemoveAttributeButton(renditionsComponent, "Remove attribute", table, renditionsComponent);
    JPanel buttonPanel =
    TableUtil.getStandardButtonTablePanel(tablePanel.getUIComponent(),
				  adderButton, removerButton, "");
	  // Weights of 1.0 with BOTH fill let the button panel take all the space the outer panel
	  // gets, inside a 12, 12, 11, 11 pixel margin.
	  panel.add(buttonPanel,
		    new GridBagConstraints(0, 0, 1, 1, 1.0,
					   1.0, GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,
					   new Insets(12, 12, 11, 11), 0, 0));
}
/**
 * @return java.awt.Component
 */
public java.awt.Component getUIComponent() {
	return panel;
}
    /**
     * The table sits in an inner scroll pane inside this panel. This panel is itself the viewport
     * of scrollPane, and getUIComponent returns that scroll pane for TableUtil to wrap.
     */
    class TablePanel extends JPanel implements UIComponentService {

	public JTable table;
	public JScrollPane scrollPane = new JScrollPane();

	public TablePanel(RwiElementsComponent renditionsComponent)
	{
	    super();
	    this.table =
		    new AttributeTable(new AttributeTableModel(renditionsComponent),
				 new AttributeColumnModel());

	    JScrollPane jScrollPane = new JScrollPane();
	    TableUtil.setUpStandardTable(this.table, jScrollPane);

	    this.setLayout(new BorderLayout());
	    this.add(jScrollPane);

	    scrollPane.setViewportView(this);
	}

	public JTable getTable() {
	    return this.table;
	}

	public java.awt.Component getUIComponent() {
	    return scrollPane;
	}
    }


}
