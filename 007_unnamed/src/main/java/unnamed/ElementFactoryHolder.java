/*
 * Keeps one process-wide ElementFactory: getFactory returns null until setFactory is called, and a
 * second setFactory call throws RuntimeException.
 */
package unnamed;

public class ElementFactoryHolder {
    static public ElementFactory factory = null;

    static public ElementFactory getFactory () {
        return factory;
    }

    static public void setFactory (ElementFactory factory) {
        if (ElementFactoryHolder.factory != null) {
            throw new RuntimeException(); //new stuff is already registered
        }
        ElementFactoryHolder.factory = factory;
    }
}
