/*
 * Installs the IDE action that opens the new-diagram wizard and keeps the action's enabled state
 * in step with the project. On each action event the code checks for root packages and a writable
 * target package. It then gets a command source from the installed CommandSourceFactory and wires
 * its expert actions to a CommandActionListener. Finally it builds the dialog through the
 * ExpertAccess factory and shows it later. DiagramExpertFactory must already hold a factory before
 * the action fires.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAccess;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertFactory;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

public class NewDiagramExpertRegistrar {
  public static final String CLIENT_ID = "_newDiagramExpertClient";

  /**
   * Plug into the IDE.
   */
  public static void register() {
    ActionSupport.getActionWithListener(CLIENT_ID, "_newDiagram",
                                        new ActionListener() {

      public void actionPerformed( ActionEvent e) {
        // At least one root package under "$model" is required; an empty enumeration stops
        // creation with a message.
        Enumeration enu = (Enumeration) RwiModelAccess.getModel().rootPackages("$model");
        if (!enu.hasMoreElements()) {
          IdeMessageManagerAccess.printMessage(258, "Can not create new diagram - no roots in project.");
        } else if (DiagramUtil.getTargetPackage() == null
                   || ((RwiPropertyMap)DiagramUtil.getTargetPackage()).hasProperty("$readOnly")) {
          // A null target package and one carrying the "$readOnly" property are both refused here.
          IdeMessageManagerAccess.printMessage(258, "Can not create new diagram in readonly package.");
        } else {
          CommandSourceFactory factory = DiagramExpertFactory.getFactory();
          // The factory receives a null target and an edit flag of true.
          CommandSource commandSource = factory.create(null, true);
          ActionListener languageCompoundProvider = new CommandActionListener(commandSource);
          // Every action returned for type 1 shares the same CommandActionListener over this
          // command source.
          Enumeration expertActions = ((Expert)commandSource).expertActions(1);
          while (expertActions.hasMoreElements()) {
            ExpertAction nextAction = (ExpertAction)expertActions.nextElement();
            nextAction.addActionListener(languageCompoundProvider);
          }
          ExpertFactory expertFactory = ExpertAccess.getExpertFactory();
          IdeDialog dlg = (IdeDialog)expertFactory.createExpertDialog((Expert)commandSource);
          dlg.setLocationRelativeTo(null);
          // Showing is deferred with invokeLater, so the current action event finishes before the
          // dialog appears.
          SwingUtilities.invokeLater(new ShowDialogRunnable(dlg));
        }
      }
    });

    // The initial state is taken from whether a project is open now, because the listener below
    // reacts only to later open and close events.
    ActionSupport.setActionActive(CLIENT_ID, ProjectAccess.getProject().isOpen());
    ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {
      public void projectClosed( ProjectEvent e) {
        // Disabled once the project has closed, so a vetoed close leaves it enabled.
        ActionSupport.setActionActive(CLIENT_ID, false);
      }


      public void projectOpened( ProjectEvent e) {
        ActionSupport.setActionActive(CLIENT_ID, true);
      }
    }
    );
  }
}
