/*
 * Keeps one ShortcutBinding per action id and slot name in a JGL HashMap and registers its
 * keystroke on a Swing component. Each setter finds or creates the binding, stores one setting and
 * calls bindKey. bindKey unregisters the keystroke bound before and registers a new one only when
 * the binding is enabled and has a shortcut, a component and an Integer mode. Bindings that share
 * a keystroke on one component share one KeyStrokeAction, and the keyboard action is removed only
 * when its last binding goes.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.actionSystem.ActionShortcut;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ShortcutRegistryImpl
implements ShortcutRegistry
{
    public HashMap entries;;
    
    public ShortcutRegistryImpl() {
        entries = new HashMap();
    }
    
    public ShortcutBinding findEntry(String actionId, String name) {
        // The key comes from ShortcutBinding.join, so lookups and createEntry use the same key for
        // an id and slot name.
        String key = ShortcutBinding.join(actionId, name);
        return (ShortcutBinding)entries.get(key);
    }
    
    public void setInvokeMode(ActionBase action, String name, Object mode) {
        String id = action.getId();
        ShortcutBinding entry = findEntry(id, name);
        // A missing entry is created only for a non-null value, and a null value on a missing
        // entry does nothing. The component and shortcut setters follow the same pattern.
        if (entry == null && mode != null) {
            entry = createEntry(id, name);
        }
        if (entry != null) {
            entry.setTarget(mode);
            bindKey(entry);
        }
    }
    
    public void setInvokerComponent(ActionBase action, String name, Object component) {
        String id = action.getId();
        ShortcutBinding entry = findEntry(id, name);
        if (entry == null && component != null) {
            entry = createEntry(id, name);
        }
        if (entry != null) {
            // The component must be a JComponent or null, or the cast throws.
            entry.setComponent((JComponent)component);
            bindKey(entry);
        }
    }
    
    public ShortcutBinding createEntry(String actionId, String name) {
        ShortcutBinding binding = new ShortcutBinding(actionId, name);
        // add() keeps a binding already stored under the key and returns it
        ShortcutBinding oldBinding = (ShortcutBinding)entries.add(binding.getKey(), binding);
        
        return oldBinding != null ? oldBinding : binding;
    }
    
    /**
     * Registers a new KeyStrokeAction when the stroke is free on the target, and joins the
     * KeyStrokeAction already there otherwise. It adds nothing when some other listener owns the
     * stroke. condition is the JComponent condition taken from the binding's mode.
     */
    public void registerKey(ShortcutBinding binding, JComponent target, KeyStroke stroke, int condition) {
        KeyStrokeAction keyStrokeAction = null;
        ActionListener actionListener = target.getActionForKeyStroke(stroke);
        if (actionListener == null) {
            keyStrokeAction = new KeyStrokeAction(target, stroke);
            target.registerKeyboardAction(keyStrokeAction, stroke, condition);
            if (Diagnostic.isTraceEnabled("actions")) {
                Diagnostic.trace("actions", new StringBuffer().append("+ KEY:").append(binding.getShortcut().getText()).append(" on :").append(target.getClass().getName()).append(" action:").append(binding.getActionId()).toString());
            }
        } else if (actionListener instanceof KeyStrokeAction) {
            keyStrokeAction = (KeyStrokeAction)actionListener;
        }
        if (keyStrokeAction != null) {
            keyStrokeAction.addShortcut(binding);
        }
    }
    
    public void releaseKey(String actionId, String name) {
        ShortcutBinding binding = findEntry(actionId, name);
        if (binding != null) {
            if (Diagnostic.isTraceEnabled("actions")) {
                ActionShortcut shortcut = binding.getShortcut();
                String clicableString = "---";
                if (shortcut != null) {
                    clicableString = shortcut.getText();
                }
                Diagnostic.trace("actions", new StringBuffer().append("! RELEASE:").append(actionId).append(" : ").append(name).append(" ").append(clicableString).toString());
            }
            // Disabling and rebinding unregisters the key before the entry leaves the map, so the
            // component does not keep a key for a binding the registry no longer holds.
            binding.setPressed(false);
            bindKey(binding);
            removeEntry(binding);
        }
     
    }
    
    public void setEnabled(ActionBase action, String name, boolean pressed) {
        String id = action.getId();
        ShortcutBinding entry = findEntry(id, name);
        // Disabling keeps the entry and its settings in the map, so enabling again restores the
        // key; only releaseKey removes it.
        if (entry == null && pressed) {
            entry = createEntry(id, name);
        }
        if (entry != null) {
            entry.setPressed(pressed);
            bindKey(entry);
        }
    }
    
    public void setShortcut(ActionBase action, String name, ActionShortcut shortcut) {
        String id = action.getId();
        ShortcutBinding entry = findEntry(id, name);
        if (entry == null && shortcut != null) {
            entry = createEntry(id, name);
        }
        if (entry != null) {
            entry.setShortcut(shortcut);
            bindKey(entry);
        }
    }
    
    /**
     * Keeps the key of the binding registered on its component as its invoke mode (the
     * JComponent condition) asks, while it is enabled and has shortcut, component and mode; the
     * key it was registered with before is released first.
     */
    public void bindKey(ShortcutBinding binding) {
        // The previously bound component and stroke are used rather than the current ones, so a
        // changed shortcut or component still unregisters the old key.
        if (binding.boundComponent != null)
            unregisterKey(binding, binding.boundComponent, binding.boundStroke);
        binding.boundComponent = null;
        binding.boundStroke = null;
        ActionShortcut shortcut = binding.getShortcut();
        if (binding.isPressed() && shortcut != null && binding.getComponent() != null && binding.getTarget() instanceof Integer) {
            KeyStroke stroke = KeyStroke.getKeyStroke(shortcut.getKeyCode(), shortcut.getModifiers());
            registerKey(binding, binding.getComponent(), stroke, ((Integer)binding.getTarget()).intValue());
            binding.boundComponent = binding.getComponent();
            binding.boundStroke = stroke;
        }
    }

    public void removeEntry(ShortcutBinding binding) {
        String key = binding.getKey();
        entries.remove(key);
    }
    
    public void unregisterKey(ShortcutBinding binding, JComponent target, KeyStroke stroke){
        ActionListener actionListener = target.getActionForKeyStroke(stroke);
        if (actionListener == null || !(actionListener instanceof KeyStrokeAction)) {
            return;
        }
        KeyStrokeAction keyStrokeAction = (KeyStrokeAction)actionListener;
        keyStrokeAction.removeShortcut(binding);
        // Example: two actions bound to the same keystroke on one component share a
        // KeyStrokeAction. Removing the first leaves a count of 1 and the key stays registered;
        // removing the second reaches 0 and unregisters it.
        if (keyStrokeAction.getShortcutCount() == 0) {
            target.unregisterKeyboardAction(stroke);
            if (Diagnostic.isTraceEnabled("actions")) {
                Diagnostic.trace("actions", new StringBuffer().append("- KEY:").append(binding.getShortcut() != null ? binding.getShortcut().getText() : "---").append(" on :").append(target.getClass().getName()).append(" action:").append(binding.getActionId()).toString());
            }
        }
    }
}
