/*
 * Edits a key-binding property as a modifier combo and a key combo in one panel, which is built on
 * first use. buildPanel decodes the model's string through KeyStrokeTable to preselect both
 * combos. After that, a change in either combo runs onKeyChanged, which writes a binding string
 * such as "VK_A+CTRL_MASK" back to the model. The static keymapState holds the result of one
 * license check for all instances; when the feature is absent, the combos start disabled.
 */
package unnamed;

import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class KeyBindingPanel extends ActionHandlerImpl
{
    public JPanel panel;
    public JComboBox keyCombo;
    public JComboBox modifierCombo;
    public ActionListener keyListener;
    public ActionListener modifierListener;
    /**
     * 0 means not yet checked, -1 means the keymap feature is absent and 1 means it is present.
     */
    public static int keymapState;
    /**
     * Label of modifier entry 0; a key selection equal to it clears the binding.
     */
    public static String noneValue;

    public KeyBindingPanel(final FieldView fieldView) {
        super(fieldView);
        panel = null;
        keyCombo = null;
        modifierCombo = null;
        // The license is queried only while the state is 0; once it is set to -1 or 1, later
        // instances skip the query.
        if (KeyBindingPanel.keymapState == 0) {
            if (!IdeLicenseAccess.getBooleanFeature("license.IdeCodeEditor.Keymap")) {
                KeyBindingPanel.keymapState = -1;
            }
            else {
                KeyBindingPanel.keymapState = 1;
            }
        }
    }
    
    private ActionListener createListener() {
        return new ActionListener() {
            public void actionPerformed(final ActionEvent aEvt) {
                KeyBindingPanel.this.onKeyChanged(aEvt);
            }
        };
    }
    
    /**
     * Builds everything on the first call and returns at once afterwards, so the editor and label
     * components are the same panel.
     */
    private void buildPanel() {
        if (panel != null) {
            return;
        }
        panel = new JPanel();
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(layout);
        keyCombo = new JComboBox<String>(KeyStrokeTable.keyNames);
        modifierCombo = new JComboBox<Object>();
        // Without the keymap feature both combos start disabled; setEnabled or setReadOnly can
        // change that later.
        if (KeyBindingPanel.keymapState == -1) {
            keyCombo.setEnabled(false);
            modifierCombo.setEnabled(false);
        }
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        layout.setConstraints(modifierCombo, gbc);
        panel.add(modifierCombo);
        layout.setConstraints(keyCombo, gbc);
        panel.add(keyCombo);
        // Entry 0 is the no-modifier label, so entries 1 to 15 from the loop sit at indices equal
        // to their masks.
        modifierCombo.addItem(KeyBindingPanel.noneValue);
        // The modifier combo index is a bit mask: 1 = SHIFT, 2 = CTRL, 4 = META, 8 = ALT
        for (int i = 1; i < 16; ++i) {
            // Names are joined in SHIFT, CTRL, META, ALT order; for example i = 5 gives
            // "SHIFT+META" and i = 15 gives "SHIFT+CTRL+META+ALT".
            String s = "";
            if ((i & 0x1) != 0x0) {
                if (s.length() > 0) {
                    s = String.valueOf(s) + "+";
                }
                s = String.valueOf(s) + "SHIFT";
            }
            if ((i & 0x2) != 0x0) {
                if (s.length() > 0) {
                    s = String.valueOf(s) + "+";
                }
                s = String.valueOf(s) + "CTRL";
            }
            if ((i & 0x4) != 0x0) {
                if (s.length() > 0) {
                    s = String.valueOf(s) + "+";
                }
                s = String.valueOf(s) + "META";
            }
            if ((i & 0x8) != 0x0) {
                if (s.length() > 0) {
                    s = String.valueOf(s) + "+";
                }
                s = String.valueOf(s) + "ALT";
            }
            modifierCombo.addItem(s);
        }
        keyCombo.setMinimumSize(new Dimension(32, 16));
        modifierCombo.setMinimumSize(new Dimension(32, 16));
        // Only a String value preselects the combos; for null or other types both combos keep
        // their first entries.
        final Object value = getModel().getValue();
        if (value != null && value instanceof String) {
            // High word holds the modifier mask, low word the key code
            final int binding = KeyStrokeTable.parseKeyBinding((String)value);
            // The shift and 0xF keep four modifier bits, which match the 16 combo entries; for
            // example a high word of 3 selects "SHIFT+CTRL".
            modifierCombo.setSelectedIndex(binding >> 16 & 0xF);
            final String keyName = (String)KeyStrokeTable.nameByKeyCode.get(new Integer(binding & 0xFFFF & 0xFFFF));
            // Key index 0 is kept unless the looked-up name is longer than three characters and,
            // with its first three characters removed, is found in keyNames.
            keyCombo.setSelectedIndex(0);
            if (keyName != null && keyName.length() > 3) {
                final int index = KeyStrokeTable.keyNames.indexOf(keyName.substring(3));
                if (index >= 0) {
                    keyCombo.setSelectedIndex(index);
                }
            }
        }
        // Listeners are attached only after the preselection, because setSelectedIndex fires
        // action events on a JComboBox and would otherwise run onKeyChanged and rewrite the model
        // while the panel is being built.
        keyListener = createListener();
        // Both combos route to onKeyChanged, so changing either one rebuilds the whole binding
        // from both selections.
        modifierListener = createListener();
        keyCombo.addActionListener(keyListener);
        modifierCombo.addActionListener(modifierListener);
    }
    
    public Component createEditorComponent() {
        buildPanel();
        return panel;
    }
    
    /**
     * Returns the same panel as createEditorComponent.
     */
    public Component createLabelComponent() {
        buildPanel();
        return panel;
    }
    
    /**
     * Listeners exist only once the panel is built, so they are removed only when it is not null.
     */
    public void dispose() {
        if (panel != null) {
            keyCombo.removeActionListener(keyListener);
            modifierCombo.removeActionListener(modifierListener);
        }
        super.dispose();
    }
    
    /**
     * Left empty, so a model value that changes after the panel is built does not reselect the
     * combos.
     */
    public void onValueChanged(final Object aObject) {
    }
    
    /**
     * Combos are enabled only when asked and the model is not read-only; the null checks cover
     * calls made before the panel is built.
     */
    public void setEnabled(final boolean aFlag) {
        final boolean enable = aFlag && !getModel().isReadOnly();
        if (keyCombo != null) {
            keyCombo.setEnabled(enable);
        }
        if (modifierCombo != null) {
            modifierCombo.setEnabled(enable);
        }
    }
    
    /**
     * Sets the binding to "" when no key or the none label is selected. Otherwise it joins "VK_"
     * and the key name with each selected mask; for example key "A" with modifier index 3 gives
     * "VK_A+SHIFT_MASK+CTRL_MASK", and index 0 gives just "VK_A".
     */
    public void onKeyChanged(final ActionEvent aEvt) {
        final String keyName = (String)keyCombo.getSelectedItem();
        if (keyName == null || keyName.equals(KeyBindingPanel.noneValue)) {
            setKeyBinding("");
            return;
        }
        String s = "VK_" + keyName;
        final int modifiers = modifierCombo.getSelectedIndex();
        String masks = "";
        if ((modifiers & 0x1) != 0x0) {
            if (masks.length() > 0) {
                masks = String.valueOf(masks) + "+";
            }
            masks = String.valueOf(masks) + "SHIFT_MASK";
        }
        if ((modifiers & 0x2) != 0x0) {
            if (masks.length() > 0) {
                masks = String.valueOf(masks) + "+";
            }
            masks = String.valueOf(masks) + "CTRL_MASK";
        }
        if ((modifiers & 0x4) != 0x0) {
            if (masks.length() > 0) {
                masks = String.valueOf(masks) + "+";
            }
            masks = String.valueOf(masks) + "META_MASK";
        }
        if ((modifiers & 0x8) != 0x0) {
            if (masks.length() > 0) {
                masks = String.valueOf(masks) + "+";
            }
            masks = String.valueOf(masks) + "ALT_MASK";
        }
        // The plus between the key and the masks is added only when at least one mask was chosen.
        if (masks.length() > 0) {
            s = String.valueOf(s) + "+";
        }
        setKeyBinding(String.valueOf(s) + masks);
    }
    
    /** Stores the binding text ("VK_A+CTRL_MASK", "" for none) as the field's value. */
    public void setKeyBinding(final String binding) {
        getModel().setValue(binding);
    }
    
    /**
     * Mirrors setEnabled: the combos are enabled only when not read-only and the model is
     * editable, and unbuilt combos are skipped.
     */
    public void setReadOnly(final boolean aFlag) {
        final boolean enable = !aFlag && getModel().isEditable();
        if (keyCombo != null) {
            keyCombo.setEnabled(enable);
        }
        if (modifierCombo != null) {
            modifierCombo.setEnabled(enable);
        }
    }
    
    /**
     * Does nothing before the panel exists; after that, updateUI is called on the panel itself.
     */
    public void onLookAndFeelChanged() {
        if (panel != null) {
            panel.updateUI();
        }
    }
    
    static {
        // Start with the keymap license unchecked so that the first constructor performs the
        // query.
        KeyBindingPanel.keymapState = 0;
        KeyBindingPanel.noneValue = "None";
    }
}
