package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.awt.Container;

/**
 * Makes the settings editors (option dialogs' inspectors) shown inside a container for a level
 * of the IDE configuration.
 */
public interface ConfigService {

    InspectorView createConfigEditor(Container container, ConfigCore configCore, String configName,
                                     IProperties customProperties);
}
