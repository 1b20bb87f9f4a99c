/*
 * Opens the configuration editor with the first name from levelNames() and the $default key. It
 * passes null and false in the places where ExternalToolsListener passes Tools and true.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DefaultOptionsListener
        implements ActionListener {

    public DefaultOptionsListener() {
    }

    public void actionPerformed(ActionEvent actionevent) {
        IdeConfigManager ideconfigmanager = IdeAccess.getConfigManager();
        String s = ideconfigmanager.levelNames().nextString();
        ideconfigmanager.showConfigEditor(null, s, null, false, "$default", 1);
    }
}
