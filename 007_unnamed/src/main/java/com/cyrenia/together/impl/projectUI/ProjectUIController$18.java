package com.cyrenia.together.impl.projectUI;

import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.io.VirtualFile;

 /**
  * Scheduled command that opens an existing project file. It marks an undo stop, so earlier edits
  * are not undone across the switch.
  */
 public final class ProjectUIController$18 extends UndoNormalCommand {
public final ProjectUIController controller;

public final VirtualFile file;


public ProjectUIController$18(VirtualFile file, ProjectUIController pui) {
   this.file = file;
   this.controller = pui;
}



public Object execute() {
  controller.doOpenProject(file);
  return null;
}



public boolean isUndoStop() {
  return true;
    }



public String getName() {
  // The command name shows the short file name, for example "Open Demo.tpr".
  return "Open " + file.getShortName();
    }
}
