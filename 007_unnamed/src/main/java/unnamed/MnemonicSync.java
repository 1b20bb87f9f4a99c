/*
 * Keeps a button's Alt binding in step with its mnemonic: on a mnemonic change or an unnamed
 * event, the old value goes to ButtonDialogs.applyMnemonic to be unbound before the new one is
 * bound.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

public final class MnemonicSync implements PropertyChangeListener {
  public final AbstractButton button;
  public final ButtonDialogs owner;
  
  public MnemonicSync(AbstractButton button, ButtonDialogs owner) {
    this.button = button;
    this.owner = owner;
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    String property = evt.getPropertyName();
    Object value = evt.getOldValue();
    if (property == null || property.equals("mnemonic"))
      ButtonDialogs.applyMnemonic(this.owner, this.button, value);
  }
}
