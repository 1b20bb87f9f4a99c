/*
 * Cell editor component that takes whatever value initialize passes in and hands it back unchanged
 * from getCellEditorValue, offering no way to change it. Editing ends at once: stopCellEditing
 * always succeeds, cancelCellEditing does nothing and isModified is always false. Cell-editor and
 * validate listeners are only stored in the two support objects. The component registers itself as
 * its own key listener, and its key handling runs with the Swing focus manager switched off for
 * the length of each event.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.JCValidateInterface;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.cell.validate.ValidateSupport;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;

public class NullCellEditor
extends JComponent
implements JCCellEditor, JCValidateInterface, KeyListener {
    static final long serialVersionUID = 6001913893769434632L;

    protected Object  data;
    protected JCCellEditorSupport   support;
    protected JCKeyModifier[]       reservedKeys;
    protected ValidateSupport       validate_support;


    public NullCellEditor() {
        super();

        support = new JCCellEditorSupport();
        // Null here means getReservedKeys reports no reserved keys.
        reservedKeys = null;

        validate_support = new ValidateSupport();

        addKeyListener(this);

        setDoubleBuffered(true);
        setOpaque(false);
    }


    public void
    addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }


    @Override
    public void
    addValidateListener(JCValidateListener l) {
        validate_support.addValidateListener(l);
    }


    public void
    cancelCellEditing() {
        // do nothing!
    }


    protected boolean
    fireValidated(JCValidateEvent ev) {
        // Only a passing validation makes the component visible; a failing one leaves visibility
        // as it was and returns false.
        boolean validated = validate_support.fireValidateEvents(ev);

        if (validated) {
            setVisible(true);
        }

        return validated;
    }


    public Object
    getCellEditorValue() {
        return data;
    }


    public Component
    getComponent() {
        return this;
    }


    /**
     * Ignores the graphics, cell info and value, so every cell gets the component's ordinary
     * preferred size.
     */
    public Dimension
    getPreferredSize(Graphics gc, JCCellInfo cellInfo, Object obj) {
        return getPreferredSize();
    }


    public JCKeyModifier[]
    getReservedKeys() {
        return reservedKeys;
    }


    public void
    initialize(AWTEvent ev, JCCellInfo c, Object obj) {
        data = obj;
    }


    public boolean
    isFocusTraversable() {
        return true;
    }


    public boolean
    isModified() {
        return false;
    }


    public void
    keyPressed(KeyEvent e) {
    }


    public void
    keyReleased(KeyEvent e) {
    }


    public void
    keyTyped(KeyEvent e) {
    }


    public void
    processKeyEvent(KeyEvent e) {

        // The manager in effect before the event is kept so it can be put back after dispatch; the
        // Swing focus manager is disabled only while super.processKeyEvent runs.
        FocusManager fm = FocusManager.getCurrentManager();
        FocusManager.disableSwingFocusManager();

        super.processKeyEvent(e);

        FocusManager.setCurrentManager(fm);
    }


    public void
    removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }


    @Override
    public void
    removeValidateListener(JCValidateListener l) {
        validate_support.removeValidateListener(l);
    }


    public boolean
    stopCellEditing() {
        return true;
    }
}
