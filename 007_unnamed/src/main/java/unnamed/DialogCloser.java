/*
 * Hides and disposes a dialog once its option pane's value or input value changes while the dialog
 * is showing, then removes itself from the pane so it acts at most once.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class DialogCloser  implements PropertyChangeListener {

  public final JOptionPane owner;
  public final JDialog dialog;

  public DialogCloser(JDialog dialog, JOptionPane owner) {
    this.dialog = dialog;
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (dialog.isVisible() &&
        event.getSource() == owner &&
        ( event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) ||
          event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
      dialog.setVisible(false);
      dialog.dispose();
      owner.removePropertyChangeListener(this);
    }
  }
}
