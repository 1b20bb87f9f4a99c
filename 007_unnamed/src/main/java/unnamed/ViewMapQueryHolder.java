package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.together.impl.viewmap.ViewmapPropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;

/**
 * Lazily looks up and caches the view map command and query of a target.
 */
public class ViewMapQueryHolder {
  public String viewMapKind;
  public String viewMapName;

  public Query viewMapQuery = null;
  public Query viewMapCommand = null;

  public Object target;

  public ViewMapQueryHolder(Object target, String viewMapName, String viewMapKind) {
    this.target = target;
    this.viewMapName = viewMapName;
    this.viewMapKind = viewMapKind;
  }

  /**
   * Returns the cached view map command, looking it up on first use.
   */
  public Query getQuery(ConfigCore configCore, Class[] argTypes) {
    // A null lookup result is not cached, so it is retried on each call.
    if (viewMapCommand != null)
        return viewMapCommand;

    viewMapCommand = ViewmapPropertyUtil.getViewMapCommand(configCore, target, argTypes);
    return viewMapCommand;
  }

  /**
   * Returns the cached view map query, looking it up on first use.
   */
  public Query getCommand(
    ConfigCore configCore,
    Class[] argTypes) {

    if (viewMapQuery != null)
        return viewMapQuery;

    viewMapQuery = ViewmapPropertyUtil.getViewMapQuery(configCore, target, argTypes);
    return viewMapQuery;
  }

}
