package unnamed;

/**
 * Start-up step (ApplicationImpl.init, before the configuration): installs the IDE resource
 * manager (icons, presentable names, file categories), which reads its values from the
 * configuration when asked, so it can be installed this early.
 */
public class ResourceSetup {
    public static boolean done = false;

    public static void execute() {
        if (done)
            return;
        done = true;
        ResourceManagerSetup.initResourceManager();
    }
}
