package unnamed;

final public class MvcapClosure
    implements Runnable {

  public final String text;

  /**
   * Constructor of <code>MvcapClosure</code> object.
   *
   * @param text The text to display
   */
  public MvcapClosure(String text) {
    this.text = text;
  }

  public void run() {
    CvsLanSettings.getInstance().showOutput("Difference",text);
  }
}
