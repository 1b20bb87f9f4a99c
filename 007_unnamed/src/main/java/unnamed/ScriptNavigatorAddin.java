/*
 * Startup installs a ScriptNavigatorImpl through the static setter of ScriptNavigatorBase, then
 * constructs a PluginBootstrap without keeping it.
 */
package unnamed;

public class ScriptNavigatorAddin extends ScriptNavigatorBase implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.ScriptNavigatorAddin";
  
  public ScriptNavigatorAddin() {
    super();
  }
  
  public void startup() {
    ScriptNavigatorBase.setNavigator(new ScriptNavigatorImpl());
    new PluginBootstrap();
  }
}
