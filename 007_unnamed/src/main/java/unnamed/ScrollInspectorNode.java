package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.openapi.util.ui.StackLayout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This node stacks the labels and components of its children
 * in a panel that is added to a scrollpane
 */
public class ScrollInspectorNode extends BasicInspectorNodeUI implements InspectorNodeUI {
	public JScrollPane scrollPane;

    public ScrollInspectorNode(UINode chl, NodeUIFactory factory) {
        super(chl,factory);
    }

    /**
     * Children are placed by createContainer itself, so nothing is added here.
     */
    public void addChildUIWithData(InspectorNodeUI childNodeUI, Component container, Object value) {
    }

    /**
     * Built once; later calls return the same scroll pane, so children added to the model
     * afterwards are not shown.
     */
    public java.awt.Container createContainer() {
        if (scrollPane==null) {
            Container top = new JPanel();
            top.setLayout(new StackLayout(1));
            scrollPane = new JScrollPane(top);

            // Now walk the children and add them to this Container.
            // one node is added per row.
            for (int i=0;i<getModel().getChildCount2();i++) {
                UINode childItem = getModel().getChild(i);
                String cons = (String) childItem.getAttribute("view.constraints");
                // A child without "view.constraints" takes the full width of its row.
                if (cons==null) cons="Top Wide";
                //we add text of inspector node on top of
                //component
                top.add(new JLabel(childItem.getUI().getDisplayName(),SwingConstants.LEFT), "Top Wide");
                top.add(childItem.getNodeId().getEditorComponent2(),cons);
            }
            
        }
        return scrollPane;
    }
}
