package unnamed;

public abstract class TreeViewFactory {
  public static RwiNavigatorModelFactory modelFactory;

  public static RwiNavigatorFactory navigatorFactory;

  public TreeViewFactory() {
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

  static {
    modelFactory = null;
    navigatorFactory = null;
  }
}
