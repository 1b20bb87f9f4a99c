/*
 * Inline menu group whose button children share one ButtonGroup, so selecting one deselects the
 * others. The group is created in addChild, buttons join after the superclass inserts them and
 * leave before the superclass removes them, and dispose drops the group.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class CheckboxPopupGroupNode extends GenericPopupGroupNode {

  public ButtonGroup buttonGroup;

  public CheckboxPopupGroupNode(ActionGroup group) {
    super(group);
  }

  public void addChild(ActionNode child) {
    super.addChild(child);
    buttonGroup = new ButtonGroup();
  }

  /**
   * Only MenuItemNode children whose component is an AbstractButton are grouped.
   */
  public void insertChild(ActionNode child, int position) {
    super.insertChild(child, position);
    if(child instanceof MenuItemNode) {
        Component component = ((MenuItemNode)child).getComponent();
        if(component instanceof AbstractButton)
            buttonGroup.add((AbstractButton)component);
    }
  }

  public void dispose() {
    super.dispose();
    buttonGroup = null;
  }

  public void remove(int index)
  {
    ActionNode child = (ActionNode)getChildAt(index);
    if(child instanceof MenuItemNode) {
        Component component = ((MenuItemNode)child).getComponent();
        if(component instanceof AbstractButton)
            buttonGroup.remove((AbstractButton)component);
    }
    super.remove(index);
  }
}
