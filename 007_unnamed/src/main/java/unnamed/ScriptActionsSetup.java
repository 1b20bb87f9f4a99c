/*
 * Registers the built-in readers: the jar and manifest readers turn files into raw definitions,
 * and the time-mode providers turn each raw definition into modules; registration order is the
 * order in which they are consulted.
 */
package unnamed;

public abstract class ScriptActionsSetup
{

  public  static void registerBuiltins()
  {

   ServiceRegistry.getInstance().addSourceReader(new  JarModuleReader());
   ServiceRegistry.getInstance().addSourceReader(new ManifestModuleReader());

   // timing providers
   ServiceRegistry.getInstance().addPropertyReader(StartupModuleFactory.getInstance());
   ServiceRegistry.getInstance().addPropertyReader(UserModuleFactory.getInstance());
   ServiceRegistry.getInstance().addPropertyReader(HtmlModuleFactory.getInstance());
   ServiceRegistry.getInstance().addPropertyReader(OnDemandTimeFactory.getInstance());

  }

}
