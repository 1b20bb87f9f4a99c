/*
 * Cancel listener for the customizer: marks the owner not confirmed and hides and disposes the
 * dialog without applying the panel, so customize returns false.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CancelAction implements ActionListener {
  public final IdeDialog dialog;
  public final ButtonDialogs owner;
  
  public CancelAction(IdeDialog dialog, ButtonDialogs owner) {
    this.dialog = dialog;
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
    ButtonDialogs.setConfirmed(this.owner, false);
    this.dialog.setVisible(false);
    this.dialog.dispose();
  }
}
