/*
 * Apply-button listener that calls apply on the customizer's panel and leaves the dialog open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ApplyAction implements ActionListener {
  public final UndoContext panel;
  
  public ApplyAction(UndoContext panel) {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent evt) {
    this.panel.apply();
  }
}
