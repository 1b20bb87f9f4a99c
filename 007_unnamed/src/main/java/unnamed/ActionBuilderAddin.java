/*
 * Startup installs a DefaultLinkFactory as the contextual model factory of ActionBuilderFactory.
 */
package unnamed;

public class ActionBuilderAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ActionBuilderAddin";

  public void startup() {
    ActionBuilderFactory.setContextualModelFactory(new DefaultLinkFactory());
  }
}
