package unnamed;

/**
 * Adds the StatusBar to the application's main window.
 */
public class StatusBarAddin implements Addin {
	public String addinClassName = "com.cyrenia.together.addin.StatusBarAddin";

  public StatusBarAddin() {
  }

  public void startup() {
    // Puts the status bar into the application's main window.
    StatusBarSetup.initStatusBar();
  }

}
