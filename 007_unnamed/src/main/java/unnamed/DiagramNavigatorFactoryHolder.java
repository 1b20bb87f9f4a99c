/*
 * Keeps one process-wide DiagramNavigatorModelFactory in a static field; getModelFactory returns
 * null until it is set, and once a non-null factory is stored, further setModelFactory calls
 * throw.
 */
package unnamed;

public class DiagramNavigatorFactoryHolder {
    public static DiagramNavigatorModelFactory modelFactory = null;

    public static DiagramNavigatorModelFactory getModelFactory() {
        return modelFactory;
    }

    public static void setModelFactory(DiagramNavigatorModelFactory factory) {
        if (modelFactory != null) {
            throw new RuntimeException("Can not set DiagramNavigatorModelFactory instance twice");
        }
        modelFactory = factory;
    }

}
