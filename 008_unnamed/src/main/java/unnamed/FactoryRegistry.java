package unnamed;

public class FactoryRegistry {
    public static ElementFactory factory;

    private FactoryRegistry() {
        super();
    }

    /**
     * Creates the default factory on first use; this lazy step is not synchronized.
     */
    public static ElementFactory getFactory() {
        if (factory == null) {
            factory = new DefaultElementFactory();
        }
        return factory;
    }

    /**
     * Passing null makes the next getFactory call fall back to the default factory.
     */
    public static void setFactory(ElementFactory factory) {
        FactoryRegistry.factory = factory;
    }

}
