/*
 * Keeps one process-wide ComponentFactory: getFactory returns null until setFactory is called, and
 * a second setFactory call throws RuntimeException.
 */
package unnamed;

public class ComponentFactoryHolder {
    static public ComponentFactory factory = null;

    static public ComponentFactory getFactory () {
        return factory;
    }

    static public void setFactory (ComponentFactory factory) {
        if (ComponentFactoryHolder.factory != null) {
            throw new RuntimeException(); //new stuff is already registered
        }
        ComponentFactoryHolder.factory = factory;
    }
}
