package unnamed;

import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.project.ProjectInterface;

/**
 * Undoable command that opens the given project through the controller.
 */
public final class OpenProjectCommand extends UndoNormalCommand {
   public final ProjectInterface project;

   public final ProjectUIController controller;

   public OpenProjectCommand(ProjectInterface project, ProjectUIController controller) {
      super();
      this.project = project;
      this.controller = controller;
   }

   public Object execute() {
      this.controller.openNewProject(this.project);
      return null;
   }

   public String getName() {
      return "Open new project";
   }

   /**
    * Returning true marks this command as an undo boundary.
    */
   public boolean isUndoStop() {
      return true;
   }
}
