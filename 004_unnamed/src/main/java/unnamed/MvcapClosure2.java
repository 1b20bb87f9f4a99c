package unnamed;

final public class MvcapClosure2
    implements Runnable {

  public final String name;

  /**
   * Constructor of <code>MvcapClosure2</code> object.
   *
   * @param name the name shown in the output title
   */
  public MvcapClosure2(String name) {
    this.name = name;
  }

  public void run() {
    CvsLanSettings.getInstance().showOutput(
        name + ": properties",
        CvsLanSettings.getInstance().
        getLocalProvider().getOutput());
  }
}
