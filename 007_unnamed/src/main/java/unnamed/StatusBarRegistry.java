package unnamed;

/**
 * Holds the factory that makes the status bar's partitions.
 */
public class StatusBarRegistry {
    public static PartitionFactory factory = null;

    public static PartitionFactory getFactory() {
        return factory;
    }

    public static void register(PartitionFactory aFactory) {
        factory = aFactory;
    }
}
