package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiVisibleArea;

/**
 * Shows the in-place editor for the element after scrolling it into view.
 */
public final class InplaceEditingClosure2 implements Runnable {
    private final GdiInplaceEdit edit;
    private final InplaceEditing inplaceEditing;

    public InplaceEditingClosure2(GdiInplaceEdit edit, InplaceEditing inplaceEditing) {
        this.edit = edit;
        this.inplaceEditing = inplaceEditing;
    }

    public void run() {
        // The editor was closed before it could be shown (finishInplaceEditing): nothing to show.
        if (inplaceEditing.myEditorComponent == null) {
            return;
        }
        final GdiVisibleArea visibleArea = ((ModelTreeBase) inplaceEditing.myModelTree).getGdiDiagram().getVisibleArea();
        // The diagram may have no visible area; scrolling is then skipped.
        if (visibleArea != null) {
            visibleArea.scrollTo(inplaceEditing.myTwlElement);
        }
        // If the editor cannot be shown, the session ends with false and no sizing or focus
        // follows.
        if (!edit.showInplaceEditor(inplaceEditing.myEditorComponent, inplaceEditing.myTwlElement)) {
            inplaceEditing.finishInplaceEditing(false);
            return;
        }

        // Measure the editor's preferred width for a single character, then restore the text
        final String text = InplaceEditing.getText(inplaceEditing.myEditorComponent);
        final String testString = "W";
        InplaceEditing.setText(inplaceEditing.myEditorComponent, testString);
        // Stored as the width correction used by later size adjustments.
        inplaceEditing.myWidthCorrection = inplaceEditing.myEditorComponent.getPreferredSize().width;
        InplaceEditing.setText(inplaceEditing.myEditorComponent, text);
        inplaceEditing.myEditorComponent.requestFocus();
        InplaceEditing.selectAll(inplaceEditing.myEditorComponent);
        inplaceEditing.myEditorComponent.repaint();
        // Sizing runs last so it sees the restored text and the measured correction.
        inplaceEditing.adjustSize(inplaceEditing.myEditorComponent);
    }
}
