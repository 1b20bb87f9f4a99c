/*
 * Opens the help topic Reference when the action fires, with false and null as the other showHelp
 * arguments.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReferenceHelpListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        IdeAccess.getIdeManager().showHelp("Reference",
                false, null);
    }

}
