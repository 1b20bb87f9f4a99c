package com.cyrenia.modules.qa;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Class TblMetricsResultsHeaderTooltipListener: Message handler for {@link TblMetricsResults}
 */
final class TblMetricsResultsHeaderTooltipListener extends MouseMotionAdapter {
  private final JTableHeader header;
  private final TblMetricsResults owner;

  /**
   * This listener listens to the given table and shows tooltips for the table's header.
   *
   * @param header The table's table header
   * @param owner  The metrics result table this listener reacts to
   */
  TblMetricsResultsHeaderTooltipListener(JTableHeader header, TblMetricsResults owner) {
    this.header = header;
    this.owner = owner;
  }

  public void mouseMoved(MouseEvent ev) {
    String newStr;
    String oldStr;

    TableColumnModel colModel = owner.getColumnModel();

    // The view column is converted to a model index so that reordered columns still show the right
    // title.
    int viewCol = colModel.getColumnIndexAtX(ev.getX());
    int col = owner.convertColumnIndexToModel(viewCol);

    oldStr = header.getToolTipText();
    // Model column 0 has no tooltip; column n maps to chosen entry n - 1.
    if (col >= 1) {
      newStr = owner.getByChosenNum(col - 1).getTitle();
    } else {
      newStr = null;
    }

    // The tooltip is only set when it actually changes, so moving inside one column does not reset
    // it on every event.
    if (newStr == null) {
      if (oldStr != null) {
        header.setToolTipText(null);
      }
    } else {
      if (oldStr == null) {
        if (newStr != null) {
          header.setToolTipText(newStr);
        }
      } else {
        if (!oldStr.equals(newStr)) {
          header.setToolTipText(newStr);
        }
      }
    }
  }
}
