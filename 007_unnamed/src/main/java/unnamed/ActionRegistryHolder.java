/*
 * Lazily creates a ShortcutRegistryImpl on the first synchronized getRegistry call and returns
 * that stored registry afterwards.
 */
package unnamed;

public class ActionRegistryHolder
{
    public static ShortcutRegistry registry;
    
    public static synchronized ShortcutRegistry getRegistry() {
        if (registry == null) {
            registry = new ShortcutRegistryImpl();
        }
        return registry;
    }
    
}
