/*
 * Startup constructs a SymbolQueryInitializer and keeps no reference to the new object.
 */
package unnamed;

public class SymbolQueriesAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.SymbolQueriesAddin";

  public SymbolQueriesAddin() {
    super();
  }

  public void startup() {
    new SymbolQueryInitializer();
  }

}
