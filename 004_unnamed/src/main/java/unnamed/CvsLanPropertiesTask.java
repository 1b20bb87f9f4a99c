package unnamed;

final public class CvsLanPropertiesTask
    implements Runnable {

  public final String name;

  /**
   * Constructor of <code>CvsLanPropertiesTask</code> object.
   *
   * @param name the name shown in the output title
   */
  public CvsLanPropertiesTask(String name) {
    this.name = name;
  }

  public void run() {
    CvsLanSettings.getInstance().showOutput(
        name + ": properties",
        CvsLanSettings.getInstance().
        getLocalProvider().getOutput());
  }
}
