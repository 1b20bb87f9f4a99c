package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

/**
 * A "checkboxGroup" shown inline in a menu: its check actions become radio items of one button
 * group, so one of them is chosen at a time.
 */
public class ButtonMenuGroupNode extends InlineActionGroupNode {
    public ButtonGroup buttonGroup = new ButtonGroup();

    public ButtonMenuGroupNode(ActionGroup action, ActionViewController controller) {
        super(action, controller);
    }

    public void insertInto(Container container, boolean visible, int index) {
        super.insertInto(container, visible, index);
        buttonGroup = new ButtonGroup();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildNode(i) instanceof MenuItem) {
                JMenuItem item = ((MenuItem) getChildNode(i)).getMenuItem();
                if (item != null)
                    buttonGroup.add(item);
            }
        }
    }
}
