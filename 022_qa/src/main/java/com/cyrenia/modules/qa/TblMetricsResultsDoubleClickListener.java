package com.cyrenia.modules.qa;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class TblMetricsResultsDoubleClickListener: Message handler for {@link TblMetricsResults}
 */
final class TblMetricsResultsDoubleClickListener extends MouseAdapter {
	private final TblMetricsResults owner;

  /**
   * Creates a listener for the given table.
   *
   * @param owner The metrics result table this listener reacts to
   */
  TblMetricsResultsDoubleClickListener(TblMetricsResults owner) {
    this.owner = owner;
  }

  public void mouseReleased(MouseEvent ev) {
    int mod = ev.getModifiers();
    // A left-button double click opens the diagram; a single left click does nothing here.
    if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK && ev.getClickCount() == 2) {
      owner.openInDiagram();
    } else if ((mod & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
      owner.doPopupMenu(ev, TblResults.MENUMODE_TABLE, null);
    }
  }
}
