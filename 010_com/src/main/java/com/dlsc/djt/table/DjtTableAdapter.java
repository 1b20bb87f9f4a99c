package com.dlsc.djt.table;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * This class is an adapter implementation of the listener interface DjtTableListener.
 * <p>
 * Title:       DjtTableAdapter<br>
 * Description: Adapter class for DjtTableListener
 */

public class DjtTableAdapter implements DjtTableListener
{
  /**
   * This method is called by the table to notify that
   * its categories changed due to addition, removal or
   * sorting.
   * @param cat the new category array.
   */
  public void tableCategoriesChange(DjtCategory[] cat)
  {
  }

  /**
   * This method is called by the table to notify that
   * it changed the entries due to sorting.
   * @param entries the new entry array.
   */
  public void tableEntriesChange(DjtTableEntry[] entries)
  {
  }

  /**
   * Is called by the table to notify about a mouse event.
   * @param entry the DjtTableEntry or null if no entry is hit
   *              by the mouse.
   * @param mouseEvent the original mouse event
   */
  public void tableMouseEvent(DjtTableEntry entry, MouseEvent mouseEvent)
  {
  }

  /**
   * This method is called by the table to notify that
   * the selection state of a given entry changed.
   * @param entry the entry that changed its selection state
   * @param selected the new selection state
   */
  public void tableSelectionChange(DjtTableEntry entry, boolean selected)
  {
  }

  /**
   * This method is called by the table to notify that
   * its preferred size changed.
   * @param size the new size
   */
  public void tableSizeChange(Dimension size)
  {
  }

  /**
   * This method is called by the table to notify that
   * the given column changed its values.
   * @param startRow the first changed row.
   * @param endRow the last changed row.
   * @param col specifies which column changed its values.
   */
  public void tableValuesChange(int startRow, int endRow, int col)
  {
  }
}
