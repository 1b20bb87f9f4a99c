package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A small wrapper for <code>JCSpinField</code> to make it work in table/list/tree
 * cells.
 * @see JCSpinField
 * @see JCComboField
 * @see JCTextField
 * @see JCPopupField
 */
public class JCSpinFieldCellEditor extends JCSpinField implements JCCellEditor, KeyListener {

  /**
   * Holds the registered cell editor listeners; only Escape and Enter releases fire stop-editing
   * here.
   */
  protected JCCellEditorSupport support = new JCCellEditorSupport();

  private AWTEvent initialEvent;

  /**
   * Down and Up arrows, each paired with the modifier value 16, are reported as reserved keys.
   */
  protected JCKeyModifier[] key_modifiers = {
   new JCKeyModifier(KeyEvent.VK_DOWN, 16), 
   new JCKeyModifier(KeyEvent.VK_UP,  16)
  };

  /**
   * Default constructor.
   */
  public JCSpinFieldCellEditor() {
    super();
    // The default constructor listens on the spin field itself, while the validator constructor
    // listens on its inner editor component.
    addKeyListener(this);
    setBorder(null);
  }
  /**
   * Constructs a cell editor capable of editing data of the specified maskedEditClass.
   * @param maskedEditClass
   * @param validator the validator used to throw exception when inputting data
   * @see JCSpinField#JCSpinField(Class, JCValidator)
   */
  public JCSpinFieldCellEditor(Class maskedEditClass, JCValidator validator) {
    super(maskedEditClass, validator);
    getEditor().getEditorComponent().addKeyListener(this);
    setBorder(null);
  }
/**
 * Adds the specified <code>JCCellEditorListener</code> to this <code>JCCellEditor</code>.
 * @param l the <code>JCCellEditorListener</code> to add.
 */
  public void addCellEditorListener(JCCellEditorListener l) {
    support.addCellEditorListener(l);
  }

/**
 *  The cancelCellEditing method is not implemented by
 *  the <code>JCSpinFieldCellEditor</code>.
 */
  public void cancelCellEditing() {
  }

/**
 * Returns the modified value of this cell editor.
 * @return the modified value of this cell editor.
 */
  public Object getCellEditorValue() {
    return getValue();
  }
/**
 * Returns the actual <code>Component</code> used by the cell editor.
 * @return itself
 */
  public Component getComponent() {
    return this;
  }
/**
 * Returns a list of reserved key modifiers that are used to stop editing. 
 * Note that CTRL and ALT modifiers are always reserved.
 * @return an array containing the reserved key modifiers for the down
 * and up arrow keys
 */
  public JCKeyModifier[] getReservedKeys() {
    return key_modifiers;
  }

/**
 * Sets the default metadata values for this cell editor's render
 * component.<br>
 * Do not call or override this method.
 */
  public void initialize(AWTEvent event, JCCellInfo cell, Object value) {


    // install the new value
    initialEvent = event;
    // The initial event is kept but not used; this editor has no popup to open on entry.
    setValue(value);
    setBackground(cell.getBackground());
    setForeground(cell.getForeground());
    // An editable cell gets a lighter shade of the cell background so it stands apart from
    // read-only cells.
    if (cell.isEditable())
      setBackground(cell.getBackground().brighter());
  }
/**
 *  The isModified method is not implemented by the
 *  <code>JCSpinFieldCellEditor</code>.
 *  @return <code>true</code> always
 */
  public boolean isModified() {
    // Always true, so the caller treats every edit as having changed the value.
    return true;
  }

  public void keyPressed(KeyEvent e) {}
/**
 * Detects whether the enter or escape key has been released, and stops
 * editing for them.
 */
  public void keyReleased(KeyEvent e) {
    Object value = null;
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      support.fireStopEditing(new JCCellEditorEvent(e));
    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // There is no Enter-suppression flag here, so an Enter that opened the editor also stops
      // editing on its release.
      support.fireStopEditing(new JCCellEditorEvent(e));
    }
  }
  public void keyTyped(KeyEvent e) {}
/**
 * Removes the specified <code>JCCellEditorListener</code> from this <code>JCCellEditor</code>.
 */
  public void removeCellEditorListener(JCCellEditorListener l) {
    support.removeCellEditorListener(l);
  }
/**
 * Stops editing in the cell editor.
 * @return <code>true</code> always
 */
  public boolean stopCellEditing() {
    return true;
  }
}
