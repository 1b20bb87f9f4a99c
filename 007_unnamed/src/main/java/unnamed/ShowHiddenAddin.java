/*
 * Startup constructs a ShowHiddenFilter and keeps no reference to it.
 */
package unnamed;

public class ShowHiddenAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ShowHiddenAddin";

  public void startup() {
    new ShowHiddenFilter();
  }
}
