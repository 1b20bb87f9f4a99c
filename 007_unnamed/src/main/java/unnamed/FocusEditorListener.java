package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implementation of a listener helping you to focus on a FocusableEditor.
 */
public final class FocusEditorListener implements ActionListener {

  public final FocusableEditor target;


  /**
   * Creates a new listener to focus on a FocusableEditor.
   *
   * @param target the editor we want to focus on
   */
  public FocusEditorListener( final FocusableEditor target) {
    super();
    // A null target is accepted here and only fails with NullPointerException when an action
    // fires.
    this.target = target;
  }


  /**
   * Focus on the editor.
   */
  public void actionPerformed( ActionEvent e) {
    // The event is ignored, so any action source gives focus to the same editor.
    target.requestFocus();
  }
}
