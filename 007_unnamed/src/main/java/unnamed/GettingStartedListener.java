/*
 * Opens the help topic GettingStarted when the action fires; the other help listeners differ only
 * in the topic name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class GettingStartedListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        IdeAccess.getIdeManager().showHelp("GettingStarted",
                false, null);
    }


}
