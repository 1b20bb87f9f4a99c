/*
 * Opens the configuration editor with the first name from levelNames() under $default. It names
 * Tools and passes true, where the default-options listener passes null and false.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ExternalToolsListener
        implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        IdeConfigManager ideconfigmanager = IdeAccess.getConfigManager();
        String s = ideconfigmanager.levelNames().nextString();
        ideconfigmanager.showConfigEditor(null, s, "Tools", true, "$default", 1);
    }
}
