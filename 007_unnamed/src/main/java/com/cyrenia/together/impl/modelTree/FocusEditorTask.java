/*
 * Moves keyboard focus into an InplaceEditing's editor component and sets that object's focus
 * flags, logging when it starts and finishes.
 */
package com.cyrenia.together.impl.modelTree;

public final class FocusEditorTask implements Runnable {
    private final InplaceEditing inplaceEditing;

    public FocusEditorTask(InplaceEditing inplaceEditing) {
        this.inplaceEditing = inplaceEditing;
    }

    public void run() {
        InplaceEditing.log("2nd run started");
        InplaceEditing.log("* Request Focus");
        // Set before requestFocus, so the flag is already true while that call runs.
        inplaceEditing.myFocusRequested = true;
        inplaceEditing.myEditorComponent.requestFocus();
        inplaceEditing.myAllowApplyOnFocusLost = true;
        inplaceEditing.myErrorMessageIssued = false;
        InplaceEditing.log("2nd run finished");
    }
}
