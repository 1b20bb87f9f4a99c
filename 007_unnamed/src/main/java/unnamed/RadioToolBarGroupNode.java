/*
 * Tool bar group whose child buttons share one ButtonGroup, so selecting one button deselects the
 * others. addChild must run before insertChild or remove, because both use the group it creates.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class RadioToolBarGroupNode extends ToolBarGroupNode {
	public ButtonGroup buttonGroup;

	public RadioToolBarGroupNode(ActionGroup actionGroup) {
		super(actionGroup);
	}

	public void addChild(ActionNode parent) {
		super.addChild(parent);
		buttonGroup = new ButtonGroup();
	}

	public void insertChild(ActionNode child, int index) {
		super.insertChild(child, index);
		Component component = ((ComponentNode) child).getComponent();
		if (component instanceof AbstractButton) {
			buttonGroup.add((AbstractButton) component);
		}
	}

	public void dispose() {
		super.dispose();
		buttonGroup = null;
	}

	public void remove(int index) {
		// The button leaves the group before super.remove detaches the child, while
		// getChildAt(index) still returns it.
		Component component = ((ComponentNode) getChildAt(index)).getComponent();
		if (component instanceof AbstractButton) {
			buttonGroup.remove((AbstractButton) component);
		}
		super.remove(index);
	}
}
