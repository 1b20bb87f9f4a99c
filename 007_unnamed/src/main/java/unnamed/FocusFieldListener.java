package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that gives the focus to a FocusableField.
 */
public final class FocusFieldListener implements ActionListener {

  public final FocusableField target;


  public FocusFieldListener( final FocusableField target) {
    super();
    // Not checked for null. A null target fails only when an action fires.
    this.target = target;
  }


  public void actionPerformed( ActionEvent e) {
    target.requestFocus();
  }
}
