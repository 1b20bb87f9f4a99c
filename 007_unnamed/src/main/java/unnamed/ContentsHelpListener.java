/*
 * Opens the help topic Contents when the action fires, passing false and null as the remaining
 * showHelp arguments.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ContentsHelpListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        IdeAccess.getIdeManager().showHelp("Contents",
                false, null);
    }


}
