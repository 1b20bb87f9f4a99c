/*
 * Registers three source readers with the shared ServiceRegistry through one static method; the
 * class keeps no state.
 */
package unnamed;

public abstract class PluginRegistrar
{

  public static void registerHandlers()
  {
    ServiceRegistry.getInstance().addSourceReader(new ManifestHelpReader());
    ServiceRegistry.getInstance().addSourceReader(new ManifestFileLister());
    // Unlike the two readers above, the converter comes from getInstance rather than a new
    // constructor call.
    ServiceRegistry.getInstance().addSourceReader(HtmlHelpConverter.getInstance());
  }

}
