package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A small wrapper for <code>JCPopupField</code> to make it work in table/list/tree
 * cells.
 * @see JCPopupField
 * @see JCComboField
 * @see JCTextField
 * @see JCSpinField
 */
public class JCPopupFieldCellEditor extends JCPopupField implements JCCellEditor, ItemListener, KeyListener {

  /**
   * Holds the registered cell editor listeners and delivers the stop-editing events raised by item
   * changes and Escape/Enter releases.
   */
  protected JCCellEditorSupport support = new JCCellEditorSupport();

  /**
   * Set when editing opens with an Enter key event, so that the release of that same Enter does
   * not stop editing at once; cleared on every key release.
   */
  protected boolean ignoreEnterKey = false;

  private AWTEvent initialEvent;

  private boolean showPopupLater = false;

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
  public JCPopupFieldCellEditor() {
    super();
    addItemListener(this);
    getEditor().getEditorComponent().addKeyListener(this);
    setBorder(null);
  }
  /**
   * Constructs a cell editor capable of editing data of the specified maskedEditClass.
   * @param maskedEditClass
   * @param validator the validator used to throw exception when inputting data
   * @see JCPopupField#JCPopupField(Class, JCValidator)
   */
  public JCPopupFieldCellEditor(Class maskedEditClass, JCValidator validator) {
    super(maskedEditClass, validator);
    addItemListener(this);
    // The listener goes on the inner editor component, because that is where typed keys arrive,
    // not on the field itself.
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

  public void addNotify() {
    super.addNotify();
    // A non-null initial event means editing was opened by user input, so the popup is shown as
    // soon as a visible editor is added to its container.
    if (initialEvent != null) {
      if (this.isVisible())
        this.setPopupVisible(true);
    }
  }
/**
 *  The cancelCellEditing method is not implemented by
 *  the <code>JCPopupFieldCellEditor</code>.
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

    // Only the Enter that opened the editor is marked; any other opening event leaves the flag
    // false.
    if ((event != null) && (event instanceof KeyEvent)) {
      KeyEvent kev = (KeyEvent) event;
      if (kev.getKeyCode() == KeyEvent.VK_ENTER) {
        ignoreEnterKey = true;
      }
    }

    // install the new value
    initialEvent = event;
    setValue(value);
    setBackground(cell.getBackground());
    setForeground(cell.getForeground());
    // An editable cell gets a lighter shade of the cell background so it stands apart from
    // read-only cells.
    if (cell.isEditable())
      setBackground(cell.getBackground().brighter());

    // a non-editable field opened by a mouse release shows its popup after the next paint
    showPopupLater = !this.isEditable() && (initialEvent != null) && (initialEvent instanceof MouseEvent)
                   && (initialEvent.getID() == MouseEvent.MOUSE_RELEASED);
  }
/**
 *  The isModified method is not implemented by the
 *  <code>JCPopupFieldCellEditor</code>.
 *  @return <code>true</code> always
 */
  public boolean isModified() {
    // Always true, so the caller treats every edit as having changed the value.
    return true;
  }

/**
 * Implementation of the <code>ItemListener</code> interface.
 * This method gets called when the selected item changes and
 * stops cell editing.
 * @param e the <code>ItemEvent</code> that will trigger the listeners
 *          to stop editing.
 * @see JCCellEditorListener
 * @see JCCellEditorEvent
 */
  public void itemStateChanged(ItemEvent e) {
    // Any change of the selected item ends the edit, so a selection made from the popup commits at
    // once.
    support.fireStopEditing(new JCCellEditorEvent(e));
  }

  public void keyPressed(KeyEvent e) {
  }
/**
 * Detects whether the enter or escape key has been released, and stops
 * editing for them.
 */
  public void keyReleased(KeyEvent e) {
    Object value = null;
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      support.fireStopEditing(new JCCellEditorEvent(e));
    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      if (!ignoreEnterKey)
        support.fireStopEditing(new JCCellEditorEvent(e));
    }
    // Reset on any key release, so only the first release after an Enter-opened edit is swallowed;
    // after that Enter stops editing again.
    ignoreEnterKey = false;
  }

  public void keyTyped(KeyEvent e) {}

  public void paint(Graphics g) {
    super.paint(g);
    if (showPopupLater) {
      showPopupLater = false;
      // Deferred to a later event-queue pass so the popup opens only after this paint is done; the
      // flag is cleared first so later repaints queue nothing more.
      SwingUtilities.invokeLater(new PopupInvoker());
    }
  }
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

  private class PopupInvoker implements Runnable {

    public void run() {
      // Checked again when the task runs, because the editor may have been removed or its popup
      // already opened since it was queued.
      if (isShowing() && (!isPopupVisible()))
        showPopup();
    }
  }

}
