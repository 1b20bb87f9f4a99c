/*
 * An inspector node that stacks each child's UI component in one panel. createContainer builds the
 * panel once, using StackLayout(0) when view.orientation is "horizontal" and StackLayout(1)
 * otherwise, including when the attribute is missing. addChildUIWithData adds each child's
 * component, asking the child for it when none is passed, with the child's view.constraints or
 * "Tall Wide".
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.openapi.util.ui.StackLayout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * This node stacks the components of its children horizontally or
 * vertically, as the "view.orientation" attribute says
 */
public class OrientedStackNode extends BasicInspectorNodeUI implements InspectorNodeUI {
	public JPanel panel = null;
	
	public OrientedStackNode(UINode chl, NodeUIFactory factory) {
        super(chl,factory);
    }

    public void addChildUIWithData(InspectorNodeUI childNodeUI, Component container, Object value) {
		if (container==null) container=childNodeUI.getUIContainer(value);

		if (container!=null) {
			String label = childNodeUI.getModel().getUI().getName();
			try {
			label=childNodeUI.getModel().getUI().getDisplayName();
			} catch (Exception ex) {}
			String cons = (String) childNodeUI.getModel().getAttribute("view.constraints");
			if (cons==null) cons="Tall Wide";

			// Only createContainer sets panel, so it must run before any child is added here.
			panel.add(container,cons);
		}
    }

    public java.awt.Container createContainer() {
        if (panel==null) {
			//check for the orientation
			panel = new JPanel();
			String orientation = (String)getModel().getAttribute("view.orientation");
			if (orientation!=null && orientation.equals("horizontal"))
			panel.setLayout(new StackLayout(0));
			   else panel.setLayout(new StackLayout(1));
		}

	    return panel;
    }
}
