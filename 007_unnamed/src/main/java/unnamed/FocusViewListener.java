package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is just like {@link FocusEditorListener} and {@link FocusFieldListener}
 * but for views.
 */
public final class FocusViewListener implements ActionListener {

  public final FocusableView target;


  public FocusViewListener( final FocusableView target) {
    super();
    this.target = target;
  }


  public void actionPerformed( ActionEvent e) {
    // The event is ignored, so every action source gives focus to the same view.
    target.requestFocus();
  }
}
