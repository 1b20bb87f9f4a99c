package com.cyrenia.together.impl.modelTree;

import com.cyrenia.patches.Environment;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import unnamed.TaskScheduler;

/**
 * Key handler bound to one editor component; it acts only while that component is still the
 * current editor of the in-place session, so stale listeners on old editors do nothing.
 */
public final class InplaceEditingClosure extends KeyAdapter {
    private final JTextComponent editorComponent;
    private final InplaceEditing inplaceEditing;
    private final boolean undoOnCancel;

    public InplaceEditingClosure(JTextComponent editorComponent, InplaceEditing inplaceEditing, boolean undoOnCancel) {
        this.editorComponent = editorComponent;
        this.inplaceEditing = inplaceEditing;
        this.undoOnCancel = undoOnCancel;
    }

    public void keyPressed(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Ignore Enter if another editor has since replaced this one.
                if (inplaceEditing.myEditorComponent == editorComponent) {
                    // In a multi-line editor Enter only applies together with Shift or Ctrl
                    if (!(inplaceEditing.myEditorComponent instanceof JTextArea) ||
                            ((keyEvent.getModifiers() & KeyEvent.SHIFT_MASK) != 0) ||
                            ((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
                        // Linux uses a separate apply path; both commit the edited text.
                        if (Environment.isLinux) {
                            inplaceEditing.applyLinux();
                        } else {
                            inplaceEditing.apply();
                        }
                    }
                }
                break;
            case KeyEvent.VK_ESCAPE:
                if (inplaceEditing.myEditorComponent == editorComponent) {
                    // With undoOnCancel the open batch is ended before finishing with false;
                    // otherwise the session finishes with true.
                    if (undoOnCancel) {
                        TaskScheduler.getInstance().endBatch();
                        inplaceEditing.finishInplaceEditing(false);
                    } else {
                        inplaceEditing.finishInplaceEditing(true);
                    }
                }
                break;
        }
    }

    public void keyTyped(KeyEvent keyEvent) {
        // Only the ownership check is made; typed keys are never consumed here.
        if (inplaceEditing.myEditorComponent != editorComponent) {
            return;
        }
    }

}
