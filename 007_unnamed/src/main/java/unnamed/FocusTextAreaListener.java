package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Implementation of a listener helping you to focus on a text area.
 */
public final class FocusTextAreaListener implements ActionListener {

  public final JTextArea textArea;


  /**
   * Creates a new listener to focus on a text area.
   * 
   * @param textArea a text area we want to focus on
   */
  public FocusTextAreaListener( final JTextArea textArea) {
    super();
    // A null text area is accepted here and only fails with NullPointerException when an action
    // fires.
    this.textArea = textArea;
  }


  /**
   * Focus on the text area.
   */
  public void actionPerformed( ActionEvent e) {
    // requestFocus only asks for focus. The change may complete after this returns.
    textArea.requestFocus();
  }
}
