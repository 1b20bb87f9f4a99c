/*
 * Startup stores a MemoryStatusFactoryImpl through the static setInstance of
 * MemoryStatusFactoryRegistry, which this addin extends; it keeps no state.
 */
package unnamed;

/**
 *  This Addin registers the custom
 *  <code>MemoryStatusFactory</code> implementation.
 */
public class MemoryStatusAddin extends MemoryStatusFactoryRegistry implements Addin {
	public String addinClassName = "com.cyrenia.together.addin.MemoryStatusAddin";

  public MemoryStatusAddin() {
    super();
  }

  public void startup() {
    MemoryStatusFactoryRegistry.setInstance(new MemoryStatusFactoryImpl());
  }

}
