/*
 * Clears both static ConfigInspector caches on any property change it receives, so models and
 * rules are rebuilt on next use.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class CacheResetListener
  implements PropertyChangeListener
{
  public void propertyChange(PropertyChangeEvent event)
  {
    ConfigInspector.getResultCache().clear();
    ConfigInspector.getQueryCache().clear();
  }
}
