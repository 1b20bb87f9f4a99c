/*
 * When run, passes title to CvsServerSettings.showDialog as the text given to TextDialog, with the
 * provider name plus " - Difference" as the first argument.
 */
package unnamed;

/**
 * Shows the difference output in a dialog.
 */

public final class DifferenceTask implements Runnable {
  public final String title;
  public final CvsProvider provider;

  public DifferenceTask(final String title, CvsProvider p_provider) {
    this.title = title;
  this.provider = p_provider;
  }

  public void run() {

    CvsServerSettings.getInstance().showDialog(
           CvsProvider.getVcsProvider(provider).getProviderName() +
          " - Difference", "", title);
  }

}
