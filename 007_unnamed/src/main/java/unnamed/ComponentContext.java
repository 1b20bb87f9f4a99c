package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.service.configCore.ConfigCore;

/**
 * What a configuration inspector is shown for: it names the configuration (core and key) the
 * inspector reads its layout from, and gives for each inspected object its configuration types,
 * query context, property map and modification stamp.
 */
public interface ComponentContext {
    ConfigCore getConfig();

    String getConfigKey();

    /** The configuration keys of the object, from general to specific. */
    String[] getConfigTypes(Object target);

    Class[] getContextTypes(String[] configTypes);

    Context createContext(Object target);

    /** The property map the inspector edits for the object. */
    PropertyMap getElement(Object target);

    /** Changes when the object changes, so the inspector knows to rebuild. */
    long getModificationStamp(Object target);

    boolean isDeleted(Object target);
}
