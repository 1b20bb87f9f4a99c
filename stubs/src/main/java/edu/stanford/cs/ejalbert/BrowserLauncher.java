// Replaces edu.stanford.cs.ejalbert.BrowserLauncher (a browser-launching library, served by no
// registry): a stand-in written from this project's callers.
package edu.stanford.cs.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the machine's web browser: through the desktop where Java can reach its browser,
 * else by running the system's open command.
 */
public final class BrowserLauncher {
    private BrowserLauncher() {
    }

    /** Starts the browser on url; throws IOException when no browser can be started. */
    public static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            } catch (URISyntaxException e) {
                throw new IOException("not a URL: " + url);
            }
        }
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] command;
        if (os.startsWith("windows"))
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
        else if (os.startsWith("mac"))
            command = new String[] {"open", url};
        else
            command = new String[] {"xdg-open", url};
        Runtime.getRuntime().exec(command);
    }
}
