package unnamed;

/**
 * Start-up step (ApplicationImpl.init, right after the configuration core is set up): the
 * services the addins need before they are loaded. The configuration itself is installed by
 * ConfigCoreSetup; the resource manager is made again now that the configuration can be read, so
 * it collects the element categories.
 */
public class ServiceSetup {
    public static void execute() {
        ResourceManagerSetup.initResourceManager();
    }
}
