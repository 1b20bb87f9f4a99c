package unnamed;

final public class MvcapClosure3
    implements Runnable {
  public void run() {
	CvsLanSettings.getInstance().showOutput("History",CvsLanSettings.getInstance().getLocalProvider().getOutput());
  }
}
