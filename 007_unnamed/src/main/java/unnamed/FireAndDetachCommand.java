/*
 * Runs invokedListener once with a null event, then removes attachedListener from the button and,
 * only when runCallback is set, disposes the callback; execute always returns null.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class FireAndDetachCommand extends AbstractCommand {
  public final ActionListener attachedListener;
  public final ActionListener invokedListener;
  public final JButton button;
  public final ActionHandler callback;
  public final boolean runCallback;

  public FireAndDetachCommand(ActionListener attachedListener,
                       ActionListener invokedListener,
                       JButton button,
                       ActionHandler callback,
                       boolean runCallbackWhenAttached) {
    this.attachedListener = attachedListener;
    this.invokedListener = invokedListener;
    this.button = button;
    this.callback = callback;
    this.runCallback = runCallbackWhenAttached;
  }


  public Object execute() {
    // The ActionEvent passed is null, so the invoked listener must not read its event.
    invokedListener.actionPerformed(null);
    button.removeActionListener(attachedListener);
    if(runCallback)
      callback.dispose();

    return null;
  }
}
