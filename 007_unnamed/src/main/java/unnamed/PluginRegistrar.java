package unnamed;

public abstract class PluginRegistrar
{

  /**
   * Registers the manifest help reader, the file lister and the shared HTML converter with the
   * service registry.
   */
  public static void registerHandlers()
  {
    ServiceRegistry.getInstance().setInstance(new ManifestHelpReader());
    ServiceRegistry.getInstance().setInstance(new ManifestFileLister());
    ServiceRegistry.getInstance().setInstance(HtmlHelpConverter.getInstance());
  }

}
