/*
 * Opens the "NewDiagram" help topic through the IDE manager whenever the action fires, and ignores
 * the event itself.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener shows help.
 */
public final class ShowHelpListener implements ActionListener {

  public void actionPerformed( ActionEvent e) {
    IdeAccess.getIdeManager().showHelp("NewDiagram", true, null);
  }
}
