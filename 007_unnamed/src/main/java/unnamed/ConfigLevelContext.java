/*
 * Gives access to a ConfigCore and a ConfigLevel; CONTEXT_CLASS_NAME holds a fully qualified class
 * name as text.
 */
package unnamed;

import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigLevel;

public interface ConfigLevelContext {

    public static final String CONTEXT_CLASS_NAME = "com.cyrenia.together.impl.configUI.inspector.query.ConfigLevelContext";

    public abstract ConfigCore getConfigCore();

    public abstract ConfigLevel getConfigLevel();

}
