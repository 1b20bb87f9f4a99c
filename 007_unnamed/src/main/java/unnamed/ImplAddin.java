/*
 * Startup hook whose only step is to construct a RwiImplInitializer, which it does not keep.
 */
package unnamed;

/**
 * Initialization of the RwiImplAddin.
 */
public class ImplAddin implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiImplAddin";

  public void startup() {
    new RwiImplInitializer();

  }
}
