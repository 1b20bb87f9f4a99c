package unnamed;

/**
 * Starts up the implementation for the Clipboard component.
 */
public class ClipboardAddin  extends ClipboardManagerAccess implements Addin {
  public String addinClassName = "com.cyrenia.together.addin.ClipboardAddin";

  public ClipboardAddin() {
    super();
  }

  public void startup() {
    // Installs the clipboard manager through the inherited static access point.
    ClipboardManagerAccess.setClipboardManager(new ClipboardManager());
  }
}
