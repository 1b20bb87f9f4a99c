/*
 * Startup runs ConfigInitializer.initialize(); the addin name field here is static.
 */
package unnamed;

public class ConfigEditorAddin implements Addin
{
  public static String addinClassName = "com.cyrenia.together.addin.ConfigEditorAddin";

  public void startup() {
    ConfigInitializer.initialize();
  }
}
