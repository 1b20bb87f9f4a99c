package unnamed;

final public class CvsLanDifferenceTask
    implements Runnable {

  public final String text;

  /**
   * Constructor of <code>CvsLanDifferenceTask</code> object.
   *
   * @param text The text to display
   */
  public CvsLanDifferenceTask(String text) {
    this.text = text;
  }

  public void run() {
    CvsLanSettings.getInstance().showOutput("Difference",text);
  }
}
