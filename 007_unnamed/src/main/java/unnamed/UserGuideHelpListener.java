/*
 * Opens the help topic UserGuide when the action fires, with false and null as the other showHelp
 * arguments.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class UserGuideHelpListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        IdeAccess.getIdeManager().showHelp("UserGuide",
                false, null);
    }


}
