package unnamed;

/**
 * Initialization of the RwiSelectorAddin.
 */

public class SelectorAddin extends DialogFactory2 implements unnamed.Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiSelectorAddin";

  /**
   * The selector factory is registered before the bootstrap object is constructed.
   */
  public void startup() {
    setSelectorFactory(new SelectorFactory());
    new Bootstrap3();
  }
}
