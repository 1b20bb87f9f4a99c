/*
 * Holds one product edition in a static field; setManager throws RuntimeException when one is
 * already set, so it can be set only once.
 */
package unnamed;

public class VersionManagerHolder {
    public static ProductEdition manager;

    public static ProductEdition getManager() {
        return manager;
    }

    public static void setManager(ProductEdition newManager) {
        if (manager != null) {
            throw new RuntimeException("Attempted to initialize version manager twice");
        } else {
            manager = newManager;
        }
    }
}
