package unnamed;

import javax.swing.JTextArea;

/**
 * A text area which doesn't manage focus.
 */
public final class NonFocusManagingTextArea extends JTextArea {

  /**
   * Says whether this text area manages focus.
   */
  public boolean isManagingFocus() {
    // Returning false lets Tab move focus out of the area instead of being typed into it.
    return false;
  }
}
