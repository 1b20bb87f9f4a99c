/*
 * Stand-in for com.klg.jclass.cell.editors.JCStringCellEditor of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Edits a cell value as one line of text; Enter stops and Escape cancels editing.
 */
public class JCStringCellEditor extends JTextField implements JCCellEditor {

    protected JCCellEditorSupport support = new JCCellEditorSupport();
    protected String initialText = "";

    public JCStringCellEditor() {
        setBorder(null);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    support.fireStopEditing(new JCCellEditorEvent(e));
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancelCellEditing();
                    support.fireCancelEditing(new JCCellEditorEvent(e));
                }
            }
        });
    }

    public void initialize(AWTEvent event, JCCellInfo cellInfo, Object value) {
        initialText = value == null ? "" : value.toString();
        setText(initialText);
        if (cellInfo.getFont() != null) {
            setFont(cellInfo.getFont());
        }
        setBackground(cellInfo.getBackground());
        setForeground(cellInfo.getForeground());
        setHorizontalAlignment(cellInfo.getHorizontalAlignment());
        selectAll();
    }

    public Component getComponent() {
        return this;
    }

    public Object getCellEditorValue() {
        return getText();
    }

    public boolean isModified() {
        return !initialText.equals(getText());
    }

    public boolean stopCellEditing() {
        return true;
    }

    public void cancelCellEditing() {
        setText(initialText);
    }

    public JCKeyModifier[] getReservedKeys() {
        return null;
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }
}
