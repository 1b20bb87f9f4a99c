package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that gives the focus to an "include into diagram" checkbox.
 */
public final class FocusIncludeCheckBoxListener implements ActionListener {

  public void actionPerformed( ActionEvent e) {
    // The checkbox is looked up on each action rather than cached.
    DiagramUtil.getIncludeCheckBox().requestFocus();
  }
}
