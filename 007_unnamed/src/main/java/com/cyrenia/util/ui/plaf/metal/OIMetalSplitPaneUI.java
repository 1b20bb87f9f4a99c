package com.cyrenia.util.ui.plaf.metal;

import com.cyrenia.patches.Workarounds;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * Variant of the Metal look and feel: javax.swing.plaf.metal.MetalSplitPaneUI
 */
public class OIMetalSplitPaneUI extends MetalSplitPaneUI {
    /**
     * Called through the "SplitPaneUI" entry; each split pane gets its own instance, because the
     * key bindings below are kept per pane.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new OIMetalSplitPaneUI();
    }

    /**
     * Removes the F6 binding and moves the divider resize toggle to Alt+F8.
     */
    protected void installKeyboardActions() {
        // The Metal bindings have to be installed first so that the ones removed below exist and
        // can be unregistered.
        super.installKeyboardActions();

        // Unregistering only affects the keystroke binding; other keys that move focus between the
        // panes stay as they are.
        splitPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));

        // The old toggle key is removed only when Workarounds says so; otherwise Metal's toggle
        // key stays bound next to Alt+F8.
        if (Workarounds.shouldPatchLookAndFeel()) {
            splitPane.unregisterKeyboardAction(dividerResizeToggleKey);
        }

        // resize split pane
        dividerResizeToggleKey = KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.ALT_MASK);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Alt+F8 work while focus is on any component
        // inside the split pane.
        splitPane.registerKeyboardAction(keyboardResizeToggleListener, dividerResizeToggleKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }
}
