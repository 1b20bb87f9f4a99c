/*
 * Stand-in for com.klg.jclass.cell.JCCellEditorListener of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.util.EventListener;

/**
 * Listens to a cell editor for the end of editing.
 */
public interface JCCellEditorListener extends EventListener {

    void editingStopped(JCCellEditorEvent e);

    void editingCanceled(JCCellEditorEvent e);
}
