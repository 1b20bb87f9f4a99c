/*
 * OK listener for the customizer: applies the panel first, then marks the owner confirmed and
 * hides and disposes the dialog, so customize returns true once the modal dialog closes.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OkAction implements ActionListener {
  public final IdeDialog dialog;
  public final ButtonDialogs owner;
  public final UndoContext panel;
  
  public OkAction(UndoContext panel, IdeDialog dialog, ButtonDialogs owner) {
    this.panel = panel;
    this.dialog = dialog;
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
    this.panel.apply();
    ButtonDialogs.setConfirmed(this.owner, true);
    this.dialog.setVisible(false);
    this.dialog.dispose();
  }
}
