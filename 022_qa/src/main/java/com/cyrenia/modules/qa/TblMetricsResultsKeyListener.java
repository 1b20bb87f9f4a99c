package com.cyrenia.modules.qa;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Class TblMetricsResultsKeyListener: Message handler for {@link TblMetricsResults}
 */
final class TblMetricsResultsKeyListener extends KeyAdapter {
  private final TblMetricsResults owner;

  /**
   * Creates a listener for the given table.
   *
   * @param owner The metrics result table this listener reacts to
   */
  TblMetricsResultsKeyListener(TblMetricsResults owner) {
    this.owner = owner;
  }

  /**
   * Only Enter is handled; every other key falls through to the default no-op behaviour of
   * KeyAdapter.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      int row = owner.getSelectedRow();
      if (row < 0) {
        return;
      }

      // Reselecting the current row collapses any multi-row selection to that single row before
      // the diagram is opened.
      owner.setRowSelectionInterval(row, row);
      owner.openInDiagram();
    }
  }
}
