package unnamed;

public class ConfigInitializer extends ConfigServiceHolder {

    /**
     * Queries are registered before the config service is installed.
     */
    public static void initialize() {
        // 1. register config queries
        QueryRegistry.registerAll();
        // 2. init config service
        setConfigManager(new ConfigServiceImpl());
    }

}
