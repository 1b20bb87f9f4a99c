/*
 * Startup installs the default element and component factories, constructs ServiceInitializer,
 * registers the hyperlink node UI query and finally runs the inspector autorun, in that order.
 */
package unnamed;

/**
 * Initialization of the RwiInspectorAddin.
 */

public class InspectorAddin implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiInspectorAddin";

  public void startup() {
    ElementFactoryHolder.setFactory(new DefaultElementFactory());
    ComponentFactoryHolder.setFactory(new DefaultComponentFactory());

    new ServiceInitializer();

    HyperLinkNodeUIQuery.register();

    new InspectorAutorun().autorun();
  }
}
