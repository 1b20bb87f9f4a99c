package unnamed;

/** Bootstraps the plugin by executing its registrars.
 */
public class PluginBootstrap {
  /** Executes registrars. */
  public PluginBootstrap() {
    // Registration happens as a side effect of constructing this object.
    ScriptNodeQuery.register();
  }

}
