package unnamed;

/**
 * The ToolLauncherAddin implements the Addin interface and
 * calls the factory that installs the tool launcher.
 */
public class ToolLauncherAddin implements Addin {

  /**
   * Static final, unlike the instance fields of most other addins.
   */
  public static final String addinClassName = "com.cyrenia.together.addin.ToolLauncherAddin";

  public ToolLauncherAddin() {
    super();
  }

  /**
   * Asks the factory to install the tool launcher.
   */
  public void startup() {
    // Installs the tool launcher through the factory.
    ToolEnvironmentSetup.initialize();
  }

}
