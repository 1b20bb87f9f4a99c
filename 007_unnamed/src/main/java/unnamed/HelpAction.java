/*
 * Listener that asks the IDE manager to open help for the topic fixed at construction, which may
 * be null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class HelpAction implements ActionListener {
  public final String helpTopic;
  
  public HelpAction(String helpTopic) {
    this.helpTopic = helpTopic;
  }
  
  public void actionPerformed(ActionEvent evt) {
    IdeAccess.getIdeManager().openHelp(this.helpTopic);
  }
}
