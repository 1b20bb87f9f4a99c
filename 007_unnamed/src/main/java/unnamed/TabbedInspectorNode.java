/*
 * An inspector node that shows each child's UI as one card of a CardLayout, each card wrapped in a
 * titled bevel border. addChildUIWithData appends the child's name to childKeys and the child node
 * to childNodes at the same index, so the two arrays stay aligned. createContainer puts the card
 * panel into a root panel once. setSelectedNode asks the children in order and shows the card of
 * the first child that resolves the id.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.inspector.InspectorNodeUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

public class TabbedInspectorNode extends BasicInspectorNodeUI {
	public JPanel rootPanel;
	public JPanel cardPanel;
	public CardLayout cardLayout;

	public Array childNodes;
	public Array childKeys;

	public TabbedInspectorNode(UINode diagramItem,NodeUIFactory factory) {
		super(diagramItem,factory);

		// The card panel is made here rather than in createContainer, so children can be added
		// before the container exists.
		this.cardPanel = new JPanel();
		this.cardLayout = new CardLayout();
		this.childNodes = new Array();
		this.childKeys = new Array();
	}

	public void addChildUIWithData(InspectorNodeUI childNodeUI,Component uiContainer,Object data) {
		if (uiContainer==null) uiContainer=childNodeUI.getUIContainer(data);

		if (uiContainer!=null) {
			String key = childNodeUI.getModel().getUI().getName();
			String label = key;

			try {
				label = childNodeUI.getModel().getUI().getDisplayName();
			} catch (Exception ex) {
				// leave label==key
			}
			childKeys.add(key);
			childNodes.add(childNodeUI);
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(uiContainer,BorderLayout.CENTER);
			panel.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),label));
			cardPanel.add(panel,key);
			// The first added card is shown after every addition, so the earliest child stays
			// visible until a selection changes it.
			cardLayout.show(cardPanel,(String)childKeys.at(0));
		}
	}

	public Container createContainer() {
		if (rootPanel==null) {
			rootPanel = new JPanel();
			rootPanel.setLayout(new BorderLayout());
			cardPanel.setLayout(cardLayout);
			rootPanel.add(cardPanel,BorderLayout.CENTER);
		}
		return rootPanel;
	}

	/**
	 * @see com.cyrenia.component.inspector.InspectorNodeUI#setSelectedNode(Object)
	 */
	public UINode setSelectedNode(Object nodeId) {
		UINode rootNode = getModel();

		// A match on this node's own NodeID fires a change event and returns without switching
		// cards.
		if (nodeId.equals(rootNode.getAttribute("NodeID"))) {
			fireNodeChanged(new NodeActionEvent(this,rootNode));
			return rootNode;
		}
		for(int i=0;i<childNodes.size();i++) {
			InspectorNodeUI oui=(InspectorNodeUI)childNodes.at(i);
			UINode itm = oui.setSelectedNode(nodeId);
			if (itm!=null) {
				cardLayout.show(cardPanel,(String)childKeys.at(i));
				return itm;
			}
		}
		return null;
	}
}
