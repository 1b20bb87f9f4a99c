package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.actionSystem.ActionManager;

import java.awt.Component;

/**
 * Same hide sequence as HideInplaceEditorTask; keep the two in step.
 */
public final class InplaceEditingClosure9 implements Runnable {
    private final Component component;
    private final InplaceEditing inplaceEditing;

    public InplaceEditingClosure9(Component component, InplaceEditing inplaceEditing) {
        this.component = component;
        this.inplaceEditing = inplaceEditing;
    }

    public void run() {
        if (Diagnostic.isTraceEnabled()) {
            Diagnostic.trace("hideInplaceEditor");
        }
        ((ModelTreeBase) inplaceEditing.myModelTree).getGdiDiagram().getInplaceEdit().hideInplaceEditor(component);
        ActionManager.getInstance().removeSelectionMonitorListener(inplaceEditing.mySelectionMonitorListener);
    }
}
