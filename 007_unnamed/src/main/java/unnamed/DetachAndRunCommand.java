package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Disposes the chooser if it is to destroy itself, and detaches the given ActionListener from the specified button.
 */
public final class DetachAndRunCommand extends AbstractCommand {
  public final ActionListener listener;
  public final JButton button;
  public final ActionHandler callback;
  public final boolean runCallback;

  public DetachAndRunCommand(ActionListener listener, JButton button, ActionHandler callback,
                      boolean runCallbackWhenAttached) {
    this.listener = listener;
    this.button = button;
    this.callback = callback;
    this.runCallback = runCallbackWhenAttached;
  }


  /**
   * The callback runs first, while the listener is still attached to the button.
   */
  public Object execute() {
    if(runCallback)
      callback.dispose();
    button.removeActionListener(listener);
    return null;
  }
}
