/*
 * Stand-in for com.klg.jclass.cell.JCCellEditorEvent of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Tells a cell editor's listeners that editing stopped or was cancelled, carrying the AWT event
 * that caused it.
 */
public class JCCellEditorEvent extends EventObject {

    protected AWTEvent event;

    public JCCellEditorEvent(AWTEvent event) {
        super(event.getSource());
        this.event = event;
    }

    public AWTEvent getEvent() {
        return event;
    }
}
