/*
 * Opens the configuration editor with the first name from levelNames() and the $project key. Its
 * other arguments match the default-options listener, which uses $default instead.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ProjectOptionsListener implements ActionListener {

    public ProjectOptionsListener() {
    }

    public void actionPerformed(ActionEvent actionevent) {
        IdeConfigManager ideconfigmanager = IdeAccess.getConfigManager();
        String s = ideconfigmanager.levelNames().nextString();
        ideconfigmanager.showConfigEditor(null, s, null, false, "$project", 1);
    }

}
