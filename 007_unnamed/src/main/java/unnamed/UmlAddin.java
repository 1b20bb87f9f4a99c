/*
 * Startup constructs a UmlSetup and keeps no reference to it.
 */
package unnamed;

public class UmlAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.UmlAddin";

  public UmlAddin() {
    super();
  }

  public void startup() {
    new UmlSetup();
  }

}
