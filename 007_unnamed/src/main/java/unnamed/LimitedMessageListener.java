/*
 * Swing action listener that calls IdeLicenseAccess.showLimitedMessage on every action event and
 * ignores the event itself.
 */
package unnamed;

import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class LimitedMessageListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        IdeLicenseAccess.showLimitedMessage();
    }
}
