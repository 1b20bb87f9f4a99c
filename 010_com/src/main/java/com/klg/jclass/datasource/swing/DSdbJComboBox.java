/*
 * Combo box that lists every row's value of one bound column and keeps its selection on the
 * binding's current row. Choosing an item runs actionPerformed, which moves the binding to that
 * row. Binding events in the inner ColumnDataBinding (cell, row and table changes, inserts,
 * deletes) rebuild the list through readCurrentData. After a rebuild, currentRowChanged selects
 * the current row again. The box is enabled or disabled as data becomes available or not.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ExceptionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DSdbJComboBox
    extends    JComboBox
    implements ActionListener
{

/**
 * Every setDataBinding overload delegates to this binding.
 */
ColumnDataBinding columnBinding;

/**
 * Holds cell editor listeners; the shown code only adds and removes them.
 */
protected JCCellEditorSupport support = new JCCellEditorSupport();


public DSdbJComboBox()
{
    super();

    columnBinding = new ColumnDataBinding();

    addActionListener(this);
}

public DSdbJComboBox(BindingModel bindingModel, String columnName)
{
    this();

    setDataBinding(bindingModel, columnName);
}

public DSdbJComboBox(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
    this();

    setDataBinding(dataModel, metaDataModel, columnName);
}

public void actionPerformed(ActionEvent evt)
{
    // getSelectedIndex gives -1 when nothing is selected, and that value is passed on unchanged.
    // This also runs when currentRowChanged calls setSelectedIndex, asking for the row the binding
    // is already on.
    columnBinding.moveToRow(getSelectedIndex());
}

public void addCellEditorListener(JCCellEditorListener l) {
    support.addCellEditorListener(l);
}        

public String getDataBinding()
{
    return columnBinding.getDataBinding();
}

public void removeCellEditorListener(JCCellEditorListener l) {
    support.removeCellEditorListener(l);
}        

public void setDataBinding(BindingModel bindingModel, String columnName)
{
    columnBinding.setDataBinding(bindingModel, columnName);
}

public void setDataBinding(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
    columnBinding.setDataBinding(metaDataModel.getBinding(), columnName);
}

public void setDataBinding(DataModel dataModel, String metaPath)
{
    columnBinding.setDataBinding(dataModel, metaPath);
}

public void setDataBinding(String dataBinding)
{
    columnBinding.setDataBinding(dataBinding);
}

class ColumnDataBinding
  extends com.klg.jclass.datasource.util.ColumnDataBinding
{
  public ColumnDataBinding() {
    super(DSdbJComboBox.this);
  }

  protected boolean beforeCurrentRowChange() {
    // Never blocks a move of the current row.
    return true;
  }

  protected void cellDataChanged(int rowIndex, String columnName) {
    // Changes in other columns are ignored; any change in the bound column rebuilds the whole
    // list.
    if (!columnName.equals(column_name)) return;
    readCurrentData();
  }

  protected void currentRowChanged(int rowIndex)
  {
      // A list emptied while a deleted row was current is rebuilt, which selects the row again.
      if (DSdbJComboBox.this.getItemCount() != getNumRows()) {
          readCurrentData();
          return;
      }
      // Takes the index from the binding rather than the argument. With the current row 2 and item
      // 4 selected, this calls setSelectedIndex(2).
      int newRowIndex = binding.getCurrentRowIndex();
      // Skipping an unchanged index avoids firing another action event back into moveToRow.
      if (DSdbJComboBox.this.getSelectedIndex() != newRowIndex) {
          DSdbJComboBox.this.setSelectedIndex(newRowIndex);
      }
  }

  protected void moveToRow(int rowIndex) {
    this.moveToRowIndex(rowIndex);
  }

  protected void readCurrentData() {
      if (!isDataAvailable()) {
          // With no data, the list is emptied rather than left showing old rows.
          DSdbJComboBox.this.setModel(new DefaultComboBoxModel());
          return;
      }

      try
      {
          ComboBoxModel model = DSdbJComboBox.this.getModel();
	  Vector<Object> v = new Vector<Object>();
	  // Starts true when the counts differ, for example 3 items against 4 rows.
	  boolean isUpdated = model.getSize() != getNumRows();
	  for (int i = 0; i < getNumRows(); i++) {
	      Object o = binding.getCell(DSdbJComboBox.this.columnBinding, i, column_name);
              // Reference comparison of each raw cell against the model item, which holds strings,
              // so non-string cells almost always count as changed and cause a rebuild. A different
              // row count also triggers a rebuild.
              isUpdated = isUpdated || (o != model.getElementAt(i));
	      // Items are stored as strings; a null cell shows as a single space so the entry is not
	      // empty.
	      v.addElement( (o == null) ? " " : o.toString());
	  }	  
	  if (isUpdated) {
              // Replacing the model drops the current selection; currentRowChanged sets it again
              // from the current row.
              DSdbJComboBox.this.setModel(new DefaultComboBoxModel(v));
              currentRowChanged(binding.getCurrentRowIndex());
	  }
      }
      catch (DataModelException dme) { ExceptionManager.getHandler().processException(getComponent(), dme); }
  }

  protected void rowDataChanged(int rowIndex) {
    cellDataChanged(rowIndex, column_name);
  }

  protected void rowDeleted() {
    readCurrentData();
  }

  protected void rowInserted() {
    readCurrentData();
  }

  protected void setDataAvailable(boolean b)
  { 
      // The box is usable only while data is available.
      DSdbJComboBox.this.setEnabled(b);
  }

  protected void tableChanged() {
    readCurrentData();
  }

}
}
