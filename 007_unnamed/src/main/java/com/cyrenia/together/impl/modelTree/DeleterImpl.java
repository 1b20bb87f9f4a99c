package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.util.service.delete.Deleter;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.ConfirmDeleteDialog;
import unnamed.TaskScheduler;

/**
 * Tracks whether the model tree selection can be deleted and deletes the selected model
 * elements.
 */
public class DeleterImpl implements Deleter, Variable {
    public ModelTree myModelTree;
    public boolean myDeleteAvailable;
    public java.beans.PropertyChangeSupport myPropertyChangeSupport;

    public DeleterImpl(ModelTree modelTree) {
        myPropertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        myModelTree = modelTree;
        TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        myPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        myPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Delete needs a non-empty selection of elements (not the diagram itself) that allow it; a
     * link stands at the tree's top, without a parent, as the diagram does.
     */
    private boolean checkDeleteAvailable() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (!selection.hasMoreElements()) return false;
        while (selection.hasMoreElements()) {
            ModelTreeElement mte = (ModelTreeElement) selection.nextElement();
            if (mte.getParent() == null && !(mte.getRwiElement() instanceof RwiLink)) return false;
            if (mte.getRwiElement() == null) return false;
            if (!mte.getRwiElement().canDelete()) return false;
        }
        return true;
    }

    /**
     * Each element is deleted once ConfirmDeleteDialog lets it: No keeps it, All deletes the rest
     * without asking, Cancel keeps it and the rest.
     */
    public void delete() {
        Vector elements = new Vector();
        Vector owners = new Vector();
        for (Enumeration e = myModelTree.getSelectionVariable().elements(); e.hasMoreElements(); ) {
            ModelTreeElement owner = (ModelTreeElement) e.nextElement();
            RwiElement element = owner.getRwiElement();
            if (element != null && element.canDelete()) {
                elements.addElement(element);
                owners.addElement(owner);
            }
        }
        myModelTree.getSelectionVariable().clear();
        int answer = ConfirmDeleteDialog.ANSWER_YES;
        for (int i = 0; i < elements.size(); i++) {
            if (answer != ConfirmDeleteDialog.ANSWER_ALL) {
                answer = confirmDelete((ModelTreeElement) owners.elementAt(i), elements.size() > 1);
            }
            if (answer == ConfirmDeleteDialog.ANSWER_CANCEL) {
                break;
            }
            if (answer != ConfirmDeleteDialog.ANSWER_NO) {
                ((RwiElement) elements.elementAt(i)).delete();
            }
        }
    }

    /**
     * The modal question is shown on the event thread, as the IDE shows its dialogs, while the
     * delete command waits on the command thread for its answer.
     */
    private static int confirmDelete(final ModelTreeElement owner, final boolean isEnableAll) {
        final int[] answer = new int[] {ConfirmDeleteDialog.ANSWER_CANCEL};
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    answer[0] = ConfirmDeleteDialog.confirmDelete(owner, isEnableAll);
                }
            });
        } catch (InterruptedException e) {
        } catch (java.lang.reflect.InvocationTargetException e) {
            // What the dialog threw reaches the delete command.
            if (e.getTargetException() instanceof RuntimeException)
                throw (RuntimeException) e.getTargetException();
            throw (Error) e.getTargetException();
        }
        return answer[0];
    }

    /**
     * "Delete" and the name of the one selected element, or the number of selected elements.
     */
    public String getDeletePresentationString() {
        int count = 0;
        RwiElement first = null;
        for (Enumeration e = myModelTree.getSelectionVariable().elements(); e.hasMoreElements(); count++) {
            RwiElement element = ((ModelTreeElement) e.nextElement()).getRwiElement();
            if (first == null) first = element;
        }
        if (count == 1 && first != null) {
            return "Delete " + ((com.cyrenia.openapi.rwi.RwiPropertyMap) first).getProperty("$name");
        }
        return "Delete " + count + " elements";
    }

    public boolean isDeleteAvailable() {
        return myDeleteAvailable;
    }

    public void dispose() {
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    }

    public void update() {
        boolean available = checkDeleteAvailable();
        if (available != myDeleteAvailable) {
            myDeleteAvailable = available;
            TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            myPropertyChangeSupport.firePropertyChange(null, null, null);
        }
    }
}
