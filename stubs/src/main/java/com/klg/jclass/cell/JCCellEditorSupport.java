/*
 * Stand-in for com.klg.jclass.cell.JCCellEditorSupport of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps a cell editor's listeners and fires the stop and cancel events to them.
 */
public class JCCellEditorSupport implements Serializable {

    protected Vector listeners = new Vector();

    public synchronized void addCellEditorListener(JCCellEditorListener l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeCellEditorListener(JCCellEditorListener l) {
        listeners.removeElement(l);
    }

    public void fireStopEditing(JCCellEditorEvent e) {
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size(); i++) {
            ((JCCellEditorListener) copy.elementAt(i)).editingStopped(e);
        }
    }

    public void fireCancelEditing(JCCellEditorEvent e) {
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size(); i++) {
            ((JCCellEditorListener) copy.elementAt(i)).editingCanceled(e);
        }
    }
}
