package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that does nothing, for places that need a non-null ActionListener.
 */
public final class NoOpActionListener
  implements ActionListener
{
  public void actionPerformed(ActionEvent event)
  {
  }
}
