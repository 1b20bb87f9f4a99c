/*
 * The constructor chosen sets the mode: a ProjectInterface with a controller, or an IdeProject
 * alone. execute checks ideProject first and opens it directly, and otherwise hands the project to
 * the controller; it returns null either way. The mode also decides the command's name and whether
 * it is an undo stop.
 */
package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;

import java.io.IOException;

/**
 * Undoable command that opens the given project through the controller, or opens an IdeProject
 * directly under a progress indicator.
 */
public final class OpenProjectCommand extends UndoNormalCommand {
   public final ProjectInterface project;

   public final ProjectUIController controller;

   public final IdeProject ideProject;

   public OpenProjectCommand(ProjectInterface project, ProjectUIController controller) {
      super();
      this.project = project;
      this.controller = controller;
      this.ideProject = null;
   }

   /**
    * Leaves project and controller null, so execute must take the IdeProject path.
    */
   public OpenProjectCommand(IdeProject ideproject) {
      this.project = null;
      this.controller = null;
      this.ideProject = ideproject;
   }

   public Object execute() {
      if (this.ideProject != null) {
         openIdeProject();
         return null;
      }
      // Reached only when no IdeProject was given.
      this.controller.openNewProject(this.project);
      return null;
   }

   /**
    * A veto or I/O failure is only printed to stdout.
    */
   private void openIdeProject() {
      try {
         // The indicator is started for the current project with one step, named "Opening
         // project", before the open call.
         IdeProgress ideprogress = IdeProgressIndicatorAccess.getProgressIndicator().
               start(ProjectAccess.getProject(),
                     false, 20, null, 0);
         ideprogress.setStep("Opening project");
         ideprogress.setCount(1);
         ideProject.open();
      } catch (VetoException vetoexception) {
         System.out.println((new StringBuffer("Cannot open project: ")).
               append(vetoexception).toString());
      } catch (IOException ioexception) {
         System.out.println((new StringBuffer("Cannot open project: ")).
               append(ioexception).toString());
      }
   }

   public String getName() {
      return this.ideProject != null ? "open project" : "Open new project";
   }

   /**
    * Only the controller mode reports an undo stop.
    */
   public boolean isUndoStop() {
      return this.ideProject == null;
   }
}
