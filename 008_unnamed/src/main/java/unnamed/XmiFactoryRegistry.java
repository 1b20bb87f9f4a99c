package unnamed;

public class XmiFactoryRegistry {
    public static XmiElementFactory factory;

    private XmiFactoryRegistry() {
        super();
    }

    /**
     * Creates the default factory on first use; this lazy step is not synchronized.
     */
    public static XmiElementFactory getFactory() {
        if (factory == null) {
            factory = new DefaultXmiElementFactory();
        }
        return factory;
    }

    /**
     * Passing null makes the next getFactory call fall back to the default factory.
     */
    public static void setFactory(XmiElementFactory factory) {
        XmiFactoryRegistry.factory = factory;
    }

}
