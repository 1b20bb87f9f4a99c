/*
 * Startup constructs an IoQueries object and keeps no reference to it.
 */
package unnamed;

public class IoQueriesAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.IOQueriesAddin";

  public void startup() {
    new IoQueries();
  }
}
