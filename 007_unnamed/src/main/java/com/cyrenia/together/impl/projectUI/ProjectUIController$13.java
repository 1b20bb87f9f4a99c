package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.project.ProjectAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

 /**
  * Close action for the project menu. A close that fails or is vetoed is only traced and not shown
  * to the user. Nothing happens when no project is open.
  */
 public final class ProjectUIController$13 implements ActionListener {
  public ProjectUIController$13() {

  }



  public void actionPerformed(ActionEvent evt) {
    if (ProjectAccess.getProject().isOpen()) {
      try {
        ProjectAccess.getProject().close(true);
      }
      catch (IOException e) {
        Diagnostic.trace(
            "ProjectUIController",
            "Could not close the project");
      }
      catch (VetoException vve) {
        Diagnostic.trace(
            "ProjectUIController",
            "Project close command has been vetoed");
      }
    }
  }

}
