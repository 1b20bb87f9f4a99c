package unnamed;

/**
 * Supplies the plain tree view, and holds the navigator and navigator model factories, each of
 * which may be set only once.
 */
public class TreeViewFactory implements ViewFactory
{
    public static RwiNavigatorModelFactory modelFactory;

    public static RwiNavigatorFactory navigatorFactory;

    public CommandContext createView( ItemCollection collection )
    {
        return new TreeView( collection );
    }

    public static RwiNavigatorFactory getNavigatorFactory() {
        return navigatorFactory;
    }

    public static RwiNavigatorModelFactory getModelFactory() {
        return modelFactory;
    }

    /**
     * Write-once: a second call while a factory is held throws, even with the same instance. Passing
     * null leaves the slot open.
     */
    public static void setNavigatorFactory(RwiNavigatorFactory factory) {
        if (navigatorFactory != null) {
            throw new RuntimeException("Can not set RwiNavigatorFactory instance twice");
        } else {
            navigatorFactory = factory;
        }
    }

    public static void setModelFactory(RwiNavigatorModelFactory modelFactory) {
        if (TreeViewFactory.modelFactory != null) {
            throw new RuntimeException("Can not set RwiNavigatorModelFactory instance twice");
        } else {
            TreeViewFactory.modelFactory = modelFactory;
        }
    }

    public static TreeViewFactory instance;

    /** The shared factory. */
    public static TreeViewFactory getInstance() {
        if (instance == null) {
            instance = new TreeViewFactory();
        }
        return instance;
    }

    /**
     * Makes sure the navigator factories are there before a navigator view is made: those the
     * navigator add-in registers, where it has not run.
     */
    public void prepare() {
        if (navigatorFactory == null) {
            register(new NavigatorTreeFactory());
        }
        if (modelFactory == null) {
            register(new NavigatorNodeFactory());
        }
    }

    public static void register(RwiNavigatorFactory factory) {
        setNavigatorFactory(factory);
    }

    public static void register(RwiNavigatorModelFactory factory) {
        setModelFactory(factory);
    }
}
