/*
 * Startup registers a tree factory and a node factory with TreeViewFactory, then constructs
 * NavigatorInitializer, so both factories are registered before the initializer runs.
 */
package unnamed;

/**
 * Initialization of the RwiNavigatorAddin.
 */

public class NavigatorAddin2 extends TreeViewFactory implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiNavigatorAddin";

  public void startup() {
    TreeViewFactory.register(new NavigatorTreeFactory());
    TreeViewFactory.register(new NavigatorNodeFactory());

    new NavigatorInitializer();
  }
}
