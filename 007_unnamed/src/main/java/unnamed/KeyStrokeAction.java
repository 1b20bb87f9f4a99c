package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.impl.actionSystem.model.ActionModelImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The keyboard action a component gets for one keystroke: all shortcut bindings of that
 * keystroke on the component share it. When the key is pressed the bindings are tried in the
 * order they were added, and the first enabled one has its action selected by the shortcut.
 */
public class KeyStrokeAction implements ActionListener {
    public final JComponent target;
    public final KeyStroke stroke;
    public final Vector bindings = new Vector();

    public KeyStrokeAction(JComponent target, KeyStroke stroke) {
        this.target = target;
        this.stroke = stroke;
    }

    public void addShortcut(ShortcutBinding binding) {
        if (!bindings.contains(binding)) {
            bindings.addElement(binding);
        }
    }

    public void removeShortcut(ShortcutBinding binding) {
        bindings.removeElement(binding);
    }

    public int getShortcutCount() {
        return bindings.size();
    }

    public void actionPerformed(ActionEvent event) {
        for (int i = 0; i < bindings.size(); i++) {
            ShortcutBinding binding = (ShortcutBinding) bindings.elementAt(i);
            if (!binding.isPressed()) {
                continue;
            }
            // the action of the model, whose clients run it (as ActionManager.invokeAction finds it)
            ActionBase action = (ActionBase) ActionModelImpl.ourVMActionsMap.get(binding.getActionId());
            if (action == null) {
                continue;
            }
            ActionSelectionEvent selection = new ActionSelectionEvent(target, action);
            selection.setInvokedByShortcut(true);
            // the clients refresh the action's state first, then an enabled action is selected
            action.dispatchShortcutInvokedEvent(selection);
            if (action.isEnabled()) {
                action.dispatchActionSelectionEvent(selection);
                return;
            }
        }
    }
}
