package unnamed;

public abstract class SelectorFactoryHolder {
    public static TreeModelProvider selectorFactory;

    public SelectorFactoryHolder() {
    }

    public static TreeModelProvider getSelectorFactory() {
        return selectorFactory;
    }

    /**
     * Needs an instance to call but writes the shared static slot. It throws once a factory is
     * held.
     */
    public void setSelectorFactory(TreeModelProvider factory) {
        if(selectorFactory != null) {
            throw new RuntimeException("Can not set RwiSelectorFactory instance more than once.");
        } else {
            selectorFactory = factory;
        }
    }

    static {
        selectorFactory = null;
    }
}
