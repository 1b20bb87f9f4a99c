/*
 * Reloads the application configuration through ConfigAccess each time the bound action fires; it
 * keeps no state of its own.
 */
package unnamed;

import com.cyrenia.together.service.config.ConfigAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReloadConfigListener
        implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        ConfigAccess.getConfig().reload();
    }
}
