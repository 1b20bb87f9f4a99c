package com.cyrenia.together.impl.projectUI;

import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.io.VirtualFile;

 /**
  * Scheduled command that starts the new-project dialog thread. As an undo stop, it cuts undo
  * history at this point.
  */
 public final class ProjectUIController$16 extends UndoNormalCommand {
public final ProjectUIController controller;

public final VirtualFile file;


public ProjectUIController$16(VirtualFile file, ProjectUIController pui) {
  this.file = file;
  this.controller = pui;
}



public Object execute() {
    // This returns at once, because createNewProject only starts a thread.
    controller.createNewProject( file );
    return null;
}



public boolean isUndoStop() {
  return true;
       }



public String getName() {
    return "New project";
       }
}
