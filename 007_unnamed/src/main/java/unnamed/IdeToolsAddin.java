/*
 * Startup delegates entirely to ToolManagerInstaller.install() and keeps no state.
 */
package unnamed;

public class IdeToolsAddin implements Addin {

    public static final String addinClassName = "com.cyrenia.together.addin.IdeToolsAddin";

  public IdeToolsAddin() {
    super();
  }

  public void startup() {
      ToolManagerInstaller.install();
  }

}
