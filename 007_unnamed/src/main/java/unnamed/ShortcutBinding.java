package unnamed;

import com.cyrenia.component.actionSystem.ActionShortcut;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The shortcut settings of one action under one name ("shortcut" or "secondShortcut"): the key
 * shortcut, the component it is invoked on, the invoke mode and whether it is enabled.
 */
public class ShortcutBinding {
    public final String actionId;
    public final String name;
    public ActionShortcut shortcut;
    public JComponent component;
    public Object target;
    public boolean pressed;
    /** The component and keystroke the key is registered with now, or null. */
    public JComponent boundComponent;
    public KeyStroke boundStroke;

    public ShortcutBinding(String actionId, String name) {
        this.actionId = actionId;
        this.name = name;
    }

    /** The registry key of the binding of actionId under name. */
    public static String join(String actionId, String name) {
        return actionId + ":" + name;
    }

    public String getKey() {
        return join(actionId, name);
    }

    public String getActionId() {
        return actionId;
    }

    public String getName() {
        return name;
    }

    public ActionShortcut getShortcut() {
        return shortcut;
    }

    public void setShortcut(ActionShortcut shortcut) {
        this.shortcut = shortcut;
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
