/*
 * Startup installs a new SelectorFactory through the inherited setter, then constructs
 * SelectorQueryBootstrap.
 */
package unnamed;

/**
 * Initialization of the RwiSelectorAddin.
 */

public class SelectorAddin extends SelectorFactoryHolder implements unnamed.Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiSelectorAddin";

  public void startup() {
    setSelectorFactory(new SelectorFactory());
    new SelectorQueryBootstrap();
  }
}
