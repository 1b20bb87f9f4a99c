package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.io.IOException;

import unnamed.OpenProjectCommand;
import unnamed.ProjectConfigHelper;
import unnamed.ProjectPropertiesDialogPanel;
import unnamed.ProjectUiTrace;
import unnamed.TaskScheduler;

 /**
  * Shows the modal New Project properties dialog off the caller's thread. Confirming queues the
  * open of the project. Cancelling only initializes the project interface.
  */
 public final class ProjectUIController$15 extends Thread {
public final VirtualFile file;
public final ProjectUIController controller;


public ProjectUIController$15(VirtualFile file, ProjectUIController pui) {
	this.file = file;
	this.controller = pui;
}



public void run() {
		try {
		  ProjectInterface pi = ProjectAccess.getProjectFactory().newProjectInterface(file);
			IdeDialog dialog= WindowSystemAccess.getWindowManager().createDialog(null, "New Project",true);
			ProjectPropertiesDialogPanel dlg = new ProjectPropertiesDialogPanel(dialog, "New Project", true);
			boolean proceed = dlg.showFor(pi,true);
			dlg = null;
			if (proceed) {
        // The path is stored before opening, so it becomes the starting point of the next open
        // dialog even if the open fails later.
        ProjectConfigHelper.setLastOpenedProject(file.getCanonicalURL());
	      TaskScheduler.getInstance().execute(new OpenProjectCommand(pi,controller));
			}
			else {
			  pi.initialize();
			}
		} catch (IOException e) {
			// Errors are traced only when error tracing is enabled. Otherwise they are dropped
			// silently.
			if (ProjectUiTrace.projectUiErrorEnabled )
			  Diagnostic.trace("ProjectUI.error", e);
		}
	}
}
