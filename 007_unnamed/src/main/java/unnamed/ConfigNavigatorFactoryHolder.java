package unnamed;

/**
 * Holds one process-wide navigator factory of the options (config) views that can be set only
 * once.
 */
public abstract class ConfigNavigatorFactoryHolder {

    public static NavigatorFactory factory;

    public static NavigatorFactory getFactory() {
        return factory;
    }

    public static void setFactory(NavigatorFactory factory) {
        if (ConfigNavigatorFactoryHolder.factory != null)
            throw new RuntimeException(
                    "Attempted to set config NavigatorFactory instance twice");
        ConfigNavigatorFactoryHolder.factory = factory;
    }
}
