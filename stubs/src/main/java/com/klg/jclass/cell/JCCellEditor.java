/*
 * Stand-in for com.klg.jclass.cell.JCCellEditor of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * An editor for one cell value: it is initialized with the value and the cell, shows its
 * component, and reports the end of editing to its listeners.
 */
public interface JCCellEditor {

    void initialize(AWTEvent event, JCCellInfo cellInfo, Object value);

    Component getComponent();

    Object getCellEditorValue();

    boolean isModified();

    boolean stopCellEditing();

    void cancelCellEditing();

    /** Keys the editor keeps for itself instead of letting them end editing; may be null. */
    JCKeyModifier[] getReservedKeys();

    void addCellEditorListener(JCCellEditorListener l);

    void removeCellEditorListener(JCCellEditorListener l);
}
