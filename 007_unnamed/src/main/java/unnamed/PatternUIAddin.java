/*
 * Startup installs a PatternUIImpl as the pattern UI in PatternUIHolder.
 */
package unnamed;

public class PatternUIAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.PatternUIAddin";

  public void startup() {
    PatternUIHolder.setPatternUI(new PatternUIImpl());
  }
}
