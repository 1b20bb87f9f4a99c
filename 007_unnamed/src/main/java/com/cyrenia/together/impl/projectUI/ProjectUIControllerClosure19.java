package com.cyrenia.together.impl.projectUI;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.io.IOException;

import unnamed.ProjectLoadException;
import unnamed.ProjectPropertiesDialogPanel;
import unnamed.TaskScheduler;
import unnamed.UpdateProjectCommand;

/**
 * Thread that edits a copy of the project's properties in a modal dialog; the live project is only
 * changed through a scheduled UpdateProjectCommand.
 */
final public class ProjectUIControllerClosure19 extends Thread
{
  public final ProjectInterface project;
  public final ProjectUIController controller;
  
  public ProjectUIControllerClosure19(ProjectInterface project, ProjectUIController controller)
  {
    this.project = project;
    this.controller = controller;
  }

  public void run()
  {
    try {
      // A separate project on the same file, so the dialog edits a copy and cancelling leaves the
      // live project untouched.
      ProjectInterface tempProject = 
	ProjectAccess.getProjectFactory().newProjectInterface(project.getVirtualFile());
      tempProject.setVirtualFile(project.getVirtualFile());
      tempProject.copyPropertiesFrom(project.getProperties());
      IdeDialog dialog = WindowSystemAccess.
	getWindowManager().createDialog(null, "Project Properties", true);
      ProjectPropertiesDialogPanel propertiesDialog = 
	new ProjectPropertiesDialogPanel(dialog, "Project Properties", false);
      // On OK the copy goes to the task scheduler instead of being applied on this thread.
      if (propertiesDialog.showFor(tempProject, false)) {
	TaskScheduler.getInstance().execute(
	  new UpdateProjectCommand(tempProject, controller));
      } else {
	// On cancel the copy is reinitialized and dropped; the original project is never touched.
	tempProject.initialize();
      }
    }
    catch (ProjectLoadException exc) {
      IdeAccess.getWindowManager().showMessageDialog("Together", 3, exc.getMessage());
    }
    catch (IOException exc) {
      // An IOException shows only the file URL, not the exception's message.
      IdeAccess.getWindowManager().showMessageDialog("Together", 3,
	new StringBuffer("Could not load project file\n").append(project.getVirtualFile().getURL()).toString());
    }
  }
}
