/*
 * Static holder for one ConfigService and one IdeConfigManager, both null until their setters run.
 * createConfigEditor delegates to the held service, so setConfigService must have been called
 * first, or the call throws NullPointerException.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.awt.Container;

public class ConfigServiceHolder {
    /**
     * Shared by every caller through the static accessors below, and replaced wholesale by
     * setConfigService.
     */
    public static ConfigService configService = null;
    public static IdeConfigManager configManager = null;

    public static InspectorView createConfigEditor(Container container, ConfigCore configCore, String configName,
                                                  IProperties customProperties) {
        return getConfigService().createConfigEditor(container, configCore, configName, customProperties);
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    public static IdeConfigManager getConfigManager() {
        return configManager;
    }

    public static void setConfigService(ConfigService configService) {
        ConfigServiceHolder.configService = configService;
    }

    public static void setConfigManager(IdeConfigManager configManager) {
        ConfigServiceHolder.configManager = configManager;
    }

}
