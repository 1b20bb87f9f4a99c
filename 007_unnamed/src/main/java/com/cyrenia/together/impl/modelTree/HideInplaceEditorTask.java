/*
 * Hides the in-place editor for one component through the model tree's diagram, then unregisters
 * the InplaceEditing's selection-monitor listener from the shared ActionManager.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.actionSystem.ActionManager;

import java.awt.Component;

public final class HideInplaceEditorTask implements Runnable {
    private final Component component;
    private final InplaceEditing inplaceEditing;

    public HideInplaceEditorTask(Component component, InplaceEditing inplaceEditing) {
        this.component = component;
        this.inplaceEditing = inplaceEditing;
    }

    public void run() {
        if (Diagnostic.isTraceEnabled()) {
            Diagnostic.trace("hideInplaceEditor");
        }
        ((ModelTreeBase) inplaceEditing.myModelTree).getGdiDiagram().getInplaceEdit().hideInplaceEditor(component);
        // Runs only after the hide call returns normally; if hiding throws, this listener stays
        // registered.
        ActionManager.getInstance().removeSelectionMonitorListener(inplaceEditing.mySelectionMonitorListener);
    }
}
