package com.cyrenia.modules.qa;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the plugin tree in the Audit and Metrics dialogs: one row per exposed tree item,
 * with the title, the abbreviation and the check state (0 off, 1 on, 2 partly) as columns.
 */
abstract class PluginTreeTblModel extends AbstractTableModel
{
  public abstract PluginTreeItem getRootItem();

  public Class getColumnClass(int col)
  {
    if (col == 2)
      return Integer.class;
    return String.class;
  }

  public int getColumnCount()
  {
    return 3;
  }

  public String getColumnName(int col)
  {
    switch (col)
    {
      case 0: return QA.loadString("ColHdr_Title");
      case 1: return QA.loadString("ColHdr_Abbreviation");
      case 2: return QA.loadString("ColHdr_Chosen");
      default: return null;
    }
  }

  public PluginTreeItem getExposedItem(int row)
  {
    PluginTreeItem root = getRootItem();
    if (root == null || row < 0)
      return null;
    return root.getExposedItem(row);
  }

  public int getRowCount()
  {
    PluginTreeItem root = getRootItem();
    if (root == null)
      return 0;
    return root.cntExposed();
  }

  public Object getValueAt(int row, int col)
  {
    PluginTreeItem item = getExposedItem(row);
    if (item == null)
      return null;
    switch (col)
    {
      case 0: return item.getTitle();
      case 1: return item.getAbbreviation();
      case 2: return new Integer(item.getState());
      default: return null;
    }
  }
}
