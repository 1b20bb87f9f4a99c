package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A check box for Boolean category values. It can be used in a table,
 * because DjtCheckBox implements DjtTableComponent.
 * <BR>
 */
public class DjtCheckBox extends JCheckBox implements DjtTableComponent,
						      DjtCategoryEditor,
						      ActionListener,
						      ChangeListener {

  private DjtTableEntry entry;
  private int index;

  /** an empty check box. */
  public DjtCheckBox() {
    addActionListener(this);
    setOpaque(true);
  }

  /** check box, initial state:selected true/false */
  public DjtCheckBox(boolean isSelected) {
    setSelected(isSelected);
    addActionListener(this);
    setOpaque(true);
  }

  /** on an action event, communicate the new state to the DjtTableEntry */
  public void actionPerformed(ActionEvent e) {
    if (entry != null) {
      // The state is only written back while an entry is attached; a standalone box just toggles.
      entry.setValueAt(index, new Boolean(isSelected()));
    }
  }

  public Object getTableReplacement() {
    return new Boolean(isSelected());
  }

  /** adds this check box as a listener for value changes of the entry */
  public void setTableEntry(DjtTableEntry entry, int index, Object defaultVal) {
    // Unregister from the previous entry first so an old entry no longer drives this box.
    if (this.entry != null) {
      this.entry.removeChangeListener(this);
    }
    this.entry = entry;
    this.index = index;
    // A non-Boolean or null default leaves the current selection unchanged.
    if (defaultVal instanceof Boolean) {
      setSelected(((Boolean)defaultVal).booleanValue());
    }
    if (entry != null) {
      entry.addChangeListener(this);
    }
  }

  /** received new state from table entry */
  public void stateChanged(ChangeEvent e) {
    // Events from any other source are ignored, and a non-Boolean value at the index leaves the
    // box as it is.
    if (entry != null && e.getSource() == entry) {
      Object val = entry.getValueAt(index);
      if (val instanceof Boolean) {
        setSelected(((Boolean)val).booleanValue());
      }
    }
  }
}
