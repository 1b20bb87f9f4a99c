package com.cyrenia.modules.qa;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class TblMetricsResultsPopupListener: Message handler for {@link TblMetricsResults}
 */
final class TblMetricsResultsPopupListener extends MouseAdapter {
  private final TblMetricsResults owner;

  /**
   * Creates a listener for the given table.
   *
   * @param owner The metrics result table this listener reacts to
   */
  TblMetricsResultsPopupListener(TblMetricsResults owner) {
    this.owner = owner;
  }

  public void mouseReleased(MouseEvent ev) {
    int mod = ev.getModifiers();

    // Right-button releases on the header open the header-mode popup menu; other buttons are
    // ignored.
    if ((mod & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
      owner.doPopupMenu(ev, TblResults.MENUMODE_HDR, null);
    }
  }
}
