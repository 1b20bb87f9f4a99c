/*
 * Supplies a ConfigCore and a key, maps an object to its config type names and a context, and maps
 * those names to context classes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.configCore.ConfigCore;

public interface ConfigContextSource {
  Context createContext(Object object);

  ConfigCore getConfig();

  String getConfigKey();

  String[] getConfigTypes(Object object);

  Class[] getContextTypes(String[] strings);
}
