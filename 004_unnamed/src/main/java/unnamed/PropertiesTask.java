/*
 * When run, passes title to CvsServerSettings.showDialog as the text given to TextDialog, with the
 * provider name plus " - Properties" as the first argument.
 */
package unnamed;

/**
 * Shows the properties output in a dialog.
 */

public final class PropertiesTask implements Runnable {

        public final CvsProvider provider;

    public final String title;

    public PropertiesTask(final String title, CvsProvider p_provider) {
        this.title = title;
        this.provider = p_provider;
    }

    public void run() {

        CvsServerSettings.getInstance().showDialog(
                CvsProvider.getVcsProvider(provider).getProviderName() +
                        " - Properties", "", title);
    }

}
