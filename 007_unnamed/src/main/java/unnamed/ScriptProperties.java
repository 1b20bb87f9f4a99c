package unnamed;

/**
 * The definition of a module as read from its .def/.mf file: Name, Type, MainClassName, Time,
 * ClassPath, Stored, ... and the path of the definition file.
 */
public interface ScriptProperties {
    /** The value of a definition entry; null when absent. */
    String getProperty(String key);

    String propertyValue(String key);

    boolean hasProperty(String key);

    String getOption(String key);

    String getOptionValue(String key);

    boolean hasOption(String key);

    /** True when the entry is "true" (ignoring case). */
    boolean getBoolean(String key);

    /** Path of the definition file. */
    String getPath();

    /** Same as hasProperty. */
    default boolean isSet(String key) {
        return hasProperty(key);
    }
}
