/*
 * Startup installs a PatternModelFactoryImpl; a second run throws, since the holder accepts only
 * one factory.
 */
package unnamed;

public class PatternNavigatorAddin extends PatternModelFactoryHolder implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.PatternNavigatorAddin";

  public void startup() {
    PatternModelFactoryHolder.setPatternModelFactory(new PatternModelFactoryImpl());
  }
}
