package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This derivation of a normal JComboBox also listens on change events
 * from an attached table entry and writes the selected item back to it.
 */
public class DjtComboBox extends JComboBox implements DjtTableComponent,
								  DjtCategoryEditor,
								  ItemListener,
							      ChangeListener {

  
  /** communication to the TableEntry:
   * change on the entries value    -> set new value
   * chg side effect of this chage  -> get new value (and set to this component)  
   */
  private DjtTableEntry tableEntry;
  private int valueIndex;

  /** an empty combo box.
   */
  public DjtComboBox() {
    this.addItemListener(this);
  }

  /** creates a combo box with a given vector.
   * @see java.util.Vector
   */
  public DjtComboBox(Vector obj) {
    super(obj);
    this.addItemListener(this);
  }

  /** creates a combo box with a given combo box model.
   * @see javax.swing.DefaultComboBoxModel
   */
  public DjtComboBox(ComboBoxModel obj) {
    super(obj);
    this.addItemListener(this);
  }

  /** creates a combo box with a given array.
   */
  public DjtComboBox(Object[] obj) {
    super(obj);
    this.addItemListener(this);
  }

  /** to be able to transform a cell which holds this component
   * into an object. Returns the selected item.
   */
  public Object getTableReplacement() {
    return getSelectedItem();
  }

  /** an item was selected: pass the selected object to the table entry
   */
  public void itemStateChanged(ItemEvent e) {
    if (tableEntry != null) {
      // Only SELECTED is forwarded; the DESELECTED event of the previous item is ignored.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        Object selItem = e.getItem();
        // let the entry set the changed value
        tableEntry.setValueAt(valueIndex, selItem);
      }
    }
  }

  /** set the table entry (from which we get new values).
   */
  public void setTableEntry(DjtTableEntry entry, int index, Object defaultVal) {
    
    if (this.tableEntry != null) {
      this.tableEntry.removeChangeListener(this);
    }

    // set new entry:
    this.tableEntry = entry;
    this.valueIndex = index;

    // set default:
   
    // we do not want to react on events
    this.removeItemListener(this);

    this.setSelectedItem(defaultVal);

    this.addItemListener(this);

    if (entry != null) {
      entry.addChangeListener(this);  // need changes in the entry
    }
  }

  /** listen on events which occur because of an attached entry. On such events,
   * we set the new selected item to our widget.
   */
  public void stateChanged(ChangeEvent e) {
    if (tableEntry != null && e.getSource() == tableEntry) {
      // Selecting the entry's value fires itemStateChanged, which writes the same value back to
      // the entry.
      setSelectedItem(tableEntry.getValueAt(valueIndex));
    }
  }
}
