package unnamed;

import java.util.Properties;

/**
 * The properties of a module definition (Name, Folder, MainClassName, Time, ...) as the script
 * loader reads them; options are read from the same definition.
 */
public class OnDemandTimeModel implements ScriptProperties {
    public Properties properties;

    public OnDemandTimeModel(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String propertyValue(String key) {
        return getProperty(key);
    }

    public boolean hasProperty(String key) {
        return properties.getProperty(key) != null;
    }

    public String getOption(String key) {
        return properties.getProperty(key);
    }

    public String getOptionValue(String key) {
        return getOption(key);
    }

    public boolean hasOption(String key) {
        return getOption(key) != null;
    }

    /** True when the property is "true" (in any case). */
    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(properties.getProperty(key));
    }

    /** The definition file (its "File"), or null without one. */
    public String getPath() {
        return properties.getProperty("File");
    }
}
