/*
 * Holds one process-wide NavigatorFactory in a static field. getFactory returns null until a
 * factory is set, and setFactory throws RuntimeException once a non-null factory is present.
 */
package unnamed;

public abstract class NavigatorFactoryHolder {

    public static NavigatorFactory factory;

    public static NavigatorFactory getFactory() {
        return factory;
    }

    public static void setFactory(NavigatorFactory factory) {
        if (NavigatorFactoryHolder.factory != null)
            throw new RuntimeException(
                    "Attempted to set NavigatorFactory instance twice");
        NavigatorFactoryHolder.factory = factory;
    }
}
