/*
 * Stand-in for com.dlsc.djt.gantt.action.DjtAbstractAction of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.gantt.DjtSheet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action on a Gantt sheet, with a tool tip and a key stroke for menus and tool bars; the sheet
 * attaches itself while the action is in use.
 */
public abstract class DjtAbstractAction extends AbstractAction {

    protected DjtSheet sheet;

    public DjtAbstractAction(String name) {
        super(name);
    }

    public DjtAbstractAction(String name, Icon icon) {
        super(name, icon);
    }

    public DjtSheet getSheet() {
        return sheet;
    }

    public void setSheet(DjtSheet sheet) {
        this.sheet = sheet;
        setEnabled(sheet != null);
    }

    public String getToolTipText() {
        return (String) getValue(Action.SHORT_DESCRIPTION);
    }

    public void setToolTipText(String text) {
        putValue(Action.SHORT_DESCRIPTION, text);
    }

    public KeyStroke getKeyStroke() {
        return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
    }

    public void setKeyStroke(KeyStroke stroke) {
        putValue(Action.ACCELERATOR_KEY, stroke);
    }
}
