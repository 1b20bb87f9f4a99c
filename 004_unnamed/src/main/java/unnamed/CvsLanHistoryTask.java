/*
 * Runnable that shows the local provider's latest command output under the title History.
 */
package unnamed;

final public class CvsLanHistoryTask
    implements Runnable {
  public void run() {
	// The output is read when run() executes, not when the task is created.
	CvsLanSettings.getInstance().showOutput("History",CvsLanSettings.getInstance().getLocalProvider().getOutput());
  }
}
