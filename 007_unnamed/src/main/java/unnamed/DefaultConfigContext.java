/*
 * Holds a ConfigCore and a ConfigLevel given at construction and returns them through
 * ConfigLevelContext, adding these two values to the behaviour inherited from DefaultContext.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigLevel;

public class DefaultConfigContext extends DefaultContext implements ConfigLevelContext {

  public ConfigCore core;
  public ConfigLevel level;

  public DefaultConfigContext(ConfigCore core, ConfigLevel level) {
    this.core = core;
    this.level = level;
  }

  public ConfigCore getConfigCore() { return core; }

  public ConfigLevel getConfigLevel() { return level; }

}
