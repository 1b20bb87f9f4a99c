/*
 * Reads and writes integer level values for a key of a ConfigCore and ConfigLevel;
 * ConfigPropertyMap uses getLevelValue and setLevelValue for key.meta.level entries.
 */
package unnamed;

import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigLevel;

public interface LevelValueAccessor {

  Integer[] getLevelValues(ConfigCore core, ConfigLevel level, String key);

  Integer getLevelValue(ConfigCore core, ConfigLevel level, String key);

  void setLevelValue(ConfigCore core, ConfigLevel level, String key, Integer value);
}
