package unnamed;

import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.project.ProjectAccess;

public final class ExitCommand extends ExitCommandBase {
   
   /**
    * Leaves the IDE (File > Exit, closing the main window): closes the open project, which saves
    * it and the workspace, writes the settings back and stops the application. A project that
    * refuses to close keeps the IDE running. The name "Exit" and the undo behaviour come from
    * the base class.
    */
   @Override
   public Object execute() {
      try {
         if (ProjectAccess.getProject().isOpen())
            ProjectAccess.getProject().close(true);
      } catch (Exception e) {
         return null;
      }
      if (ProjectAccess.getProject().isOpen())
         return null;
      PaneManager.getInstance().saveWorkspace();
      ConfigAccess.getConfig().save();
      ApplicationAccess.getApplication().stop();
      return null;
   }
}
