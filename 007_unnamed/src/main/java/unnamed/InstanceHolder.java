/*
 * Holds one file registry in a static field; setInstance throws RuntimeException when a registry
 * is already set.
 */
package unnamed;

public class InstanceHolder {
    public static FileRegistry instance = null;

    public static FileRegistry getInstance() {
        return instance;
    }

    public static void setInstance(FileRegistry registry) {
        if (instance != null) {
            throw new RuntimeException();
        } else {
            instance = registry;
        }
    }
}
