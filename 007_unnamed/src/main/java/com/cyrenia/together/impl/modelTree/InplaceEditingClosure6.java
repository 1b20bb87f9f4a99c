package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.service.command.CommandProcessorAdapter;

import java.awt.Component;

import javax.swing.SwingUtilities;

import unnamed.CommandEvent;
import unnamed.TaskScheduler;

/**
 * Waits for the command queue to drain, then hides the editor once.
 */
public final class InplaceEditingClosure6 extends CommandProcessorAdapter {
    private final Component component;
    private final InplaceEditing inplaceEditing;

    public InplaceEditingClosure6(Component component, InplaceEditing inplaceEditing) {
        this.component = component;
        this.inplaceEditing = inplaceEditing;
    }

    public void commandQueueIsEmpty(CommandEvent event) {
        // Removed first so later empty-queue events don't schedule the hide again.
        TaskScheduler.getInstance().removeListener(this);
        // Hiding is deferred to the event thread.
        SwingUtilities.invokeLater(new HideInplaceEditorTask(component, inplaceEditing));
    }
}
