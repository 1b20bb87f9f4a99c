/*
 * Undoable command that asks the project UI controller to update the given project when executed;
 * it returns null, is named "Update project" and always reports itself as an undo stop.
 */
package unnamed;

import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.project.ProjectInterface;

public final class UpdateProjectCommand extends UndoNormalCommand {
   public final ProjectInterface project;

   public final ProjectUIController controller;

   public UpdateProjectCommand(ProjectInterface project, ProjectUIController controller) {
      super();
      this.project = project;
      this.controller = controller;
   }

   public Object execute() {
      this.controller.updateProject(this.project);
      return null;
   }

   public String getName() {
      return "Update project";
   }

   public boolean isUndoStop() {
      return true;
   }
}
