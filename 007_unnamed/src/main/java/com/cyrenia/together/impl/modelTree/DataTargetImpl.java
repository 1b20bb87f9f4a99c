/*
 * Caches whether the clipboard's model elements can be pasted, in myPasteAvailable. update
 * recomputes it and is registered as dependent on the tree selection, a private clipboard variable
 * and the model content variable. Clipboard changes reach the update manager by marking that
 * private variable changed. When the cached answer flips, update marks this variable changed and
 * fires a property change. paste runs the actual paste as a command through TaskScheduler. dispose
 * removes the clipboard listener and both registered variables.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.util.service.datatransfer.DataTarget;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;

import unnamed.ClipboardChangeEvent;
import unnamed.ClipboardListener;
import unnamed.ClipboardManagerAccess;
import unnamed.RwiElementTransferable;
import unnamed.TaskScheduler;

/**
 * Tracks whether the model elements on the clipboard can be pasted into the element selected in
 * the model tree (or its diagram when nothing is selected) and pastes them there.
 */
public class DataTargetImpl implements DataTarget, Variable, ClipboardListener {
    /**
     * Its selection picks the paste target, and its root is the fallback target.
     */
    public ModelTree myModelTree;
    /**
     * Result of the last update. It starts false, so paste reads as unavailable until update has
     * run.
     */
    public boolean myPasteAvailable;
    public java.beans.PropertyChangeSupport myPropertyChangeSupport;
    /**
     * Changed whenever the clipboard content changes, so that update() runs again.
     */
    public Variable myClipboardVariable = new ForceUpdateVariable();

    public DataTargetImpl(ModelTree modelTree) {
        myPropertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        myModelTree = modelTree;
        // Both variables are registered before the dependencies that link them.
        TaskScheduler.getInstance().getUpdateManager().registerVariable(myClipboardVariable);
        TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
        // Selection, clipboard and model content are the three inputs whose change calls for a
        // fresh check.
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myClipboardVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());
        // Without a clipboard manager there is no listener, and getTransferable answers null, so
        // paste stays unavailable.
        if (ClipboardManagerAccess.getClipboardManager() != null) {
            ClipboardManagerAccess.getClipboardManager().addClipboardListener(this);
        }
    }

    public void contentChanged(ClipboardChangeEvent event) {
        TaskScheduler.getInstance().getUpdateManager().variableChanged(myClipboardVariable);
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        myPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        myPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * The model elements on the clipboard, or null.
     */
    public RwiElementTransferable getTransferable() {
        if (ClipboardManagerAccess.getClipboardManager() == null) {
            return null;
        }
        // The requestor argument follows java.awt.datatransfer.Clipboard.getContents.
        Transferable contents = ClipboardManagerAccess.getClipboardManager().getClipboard().getContents(this);
        // Any other kind of content counts as nothing to paste.
        return contents instanceof RwiElementTransferable ? (RwiElementTransferable) contents : null;
    }

    /**
     * The container to paste into: the one selected element, or the diagram's root.
     */
    public RwiContainer getTargetContainer() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        RwiElement target = null;
        if (selection.hasMoreElements()) {
            target = ((ModelTreeElement) selection.nextElement()).getRwiElement();
            // More than one selected element gives no target, so paste works only into a single
            // target.
            if (selection.hasMoreElements()) {
                return null;
            }
        } else {
            // An empty selection falls back to the tree's root.
            target = myModelTree.getRwiRoot();
        }
        // A target that is not a container cannot take a paste.
        return target instanceof RwiContainer ? (RwiContainer) target : null;
    }

    private boolean checkPasteAvailable() {
        RwiElementTransferable transferable = getTransferable();
        RwiContainer target = getTargetContainer();
        if (transferable == null || target == null) {
            return false;
        }
        RwiElement[] copies = transferable.getCopiedElements();
        RwiElement[] originals = transferable.getOriginalElements();
        // An empty clipboard list is not pastable.
        if (copies == null || copies.length == 0) {
            return false;
        }
        for (int i = 0; i < copies.length; i++) {
            // Originals are matched to copies by index. If the container refuses a single copy,
            // paste is unavailable for all of them.
            if (copies[i] == null || !target.canPaste(copies[i], originals == null ? null : originals[i], originals == null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pastes the clipboard's elements into the target as one undoable step; a cut (no originals
     * kept) moves them.
     */
    public void paste() {
        // The transferable and target are taken at call time and captured by the command. The
        // element arrays are read only when the command runs.
        final RwiElementTransferable transferable = getTransferable();
        final RwiContainer target = getTargetContainer();
        if (transferable == null || target == null) {
            return;
        }
        // Runs as an UndoNormalCommand named "Paste" through the task scheduler.
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            public Object execute() {
                RwiElement[] copies = transferable.getCopiedElements();
                RwiElement[] originals = transferable.getOriginalElements();
                for (int i = 0; i < copies.length; i++) {
                    target.paste(copies[i], originals == null ? null : originals[i], originals == null);
                }
                return null;
            }

            public String getName() {
                return "Paste";
            }
        });
    }

    public boolean isPasteAvailable() {
        // Reflects the last update, not the clipboard's state right now.
        return myPasteAvailable;
    }

    public void dispose() {
        if (ClipboardManagerAccess.getClipboardManager() != null) {
            ClipboardManagerAccess.getClipboardManager().removeClipboardListener(this);
        }
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myClipboardVariable);
    }

    public void update() {
        boolean available = checkPasteAvailable();
        // Only a change in availability is propagated.
        if (available != myPasteAvailable) {
            myPasteAvailable = available;
            // Marks this variable changed so anything registered as depending on it updates too.
            TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            // With a null name and null values, PropertyChangeSupport always fires, telling
            // listeners that something changed without naming what.
            myPropertyChangeSupport.firePropertyChange(null, null, null);
        }
    }
}
