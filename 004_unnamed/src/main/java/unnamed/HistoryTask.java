/*
 * When run, shows the response's stderr text through CvsServerSettings.showDialog, with the
 * provider name plus " - History" as the first argument. The text is read when run, not at
 * construction.
 */
package unnamed;

import com.ice.cvsc.CVSResponse;

/**
 * Shows the history output of a response in a dialog.
 */

public final class HistoryTask implements Runnable {

        public final CvsProvider provider;

    public final CVSResponse response;

    public HistoryTask(final CVSResponse response, CvsProvider p_provider) {
        this.response = response;
        this.provider = p_provider;
    }

    public void run() {

        CvsServerSettings.getInstance().showDialog(
                CvsProvider.getVcsProvider(provider).getProviderName() +
                        " - History", "", response.getStderr());
    }

}
