/*
 * Startup sets a ListFactory as the VFS model factory, then constructs VfsNavigatorInitializer, so
 * the factory is in place before the initializer runs.
 */
package unnamed;

/**
 * Initialization of the VfsNavigator.
 */

public class VfsNavigatorAddin extends VFSModelFactoryHolder implements Addin {

  public String vfsNavigatorAddinClassName = "com.cyrenia.together.addin.VfsNavigatorAddin";
  public void startup() {
    VFSModelFactoryHolder.setInstance(new ListFactory());

    new VfsNavigatorInitializer();
  }
}
