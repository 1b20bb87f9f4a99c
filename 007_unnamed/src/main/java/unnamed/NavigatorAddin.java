/*
 * Startup installs a NavigatorFactoryImpl, constructs NavigatorQueries without keeping it, then
 * installs a ConfigNavigatorFactoryImpl in a separate holder.
 */
package unnamed;

public class NavigatorAddin extends NavigatorFactoryHolder implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.NavigatorAddin";

  public NavigatorAddin() {
    super();
  }

  public void startup() {
    NavigatorFactoryHolder.setFactory(new NavigatorFactoryImpl());
    new NavigatorQueries();
    ConfigNavigatorFactoryHolder.setFactory(new ConfigNavigatorFactoryImpl());
  }

}
