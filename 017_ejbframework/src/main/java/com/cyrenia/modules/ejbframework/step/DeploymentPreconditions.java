/*
 * Fails a deployment step unless the active diagram holds at least one element accepted by a
 * filter class named in the step's command line. execute binds a ProjectScanner to the active
 * diagram and passes it to an inner PreconditionTraverser. The traverser loads the filter by name,
 * stops at the first element the filter accepts, and otherwise throws with the ErrorMessage
 * parameter or a default text that names the class.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

public class DeploymentPreconditions extends DefaultToolStepImpl {

  public class PreconditionTraverser implements Traverser {
    private String  className;
    private String  message;

    PreconditionTraverser(String className, String message) {
      this.className = className;
      this.message = message;
    }

    /**
     *  Checks that at least one element of the diagram is accepted by the filter class;
     *  otherwise fails with the configured message
     */
    public void doTraverse(ProjectScanner scanner) throws StepException {
      Vector allElements = scanner.getElements();
      ScannerFilter filter;
      boolean isFound = false;
      int i;

      try {
        // The named class needs a public no-argument constructor and must implement ScannerFilter.
        // Any failure here, including a wrong cast, becomes a StepException with code 2.
        filter = (ScannerFilter) Class.forName(className).newInstance();
      } catch (Exception e) {
        throw new StepException("Incorrect filter class is used to check the diagram elements!", 2);
      }

      for(i = 0; i < allElements.size(); i++) {
        RwiElement bn = (RwiElement) allElements.elementAt(i);
        if (filter.accepts(bn)) {
          isFound = true;
          break;
        }
      }
      if (!isFound) {
        // An empty ErrorMessage counts as absent, so the default text is used instead.
        if (message != null && message.length() >=1 )
          throw new StepException(message);
        else
          throw new StepException("No elements confirming to " + className + " filter were found on the diagram!");
      }

    }

  }


  public void execute(Properties props) throws StepException {
    super.execute(props);

    ProjectScanner scanner = new ProjectScanner();
    // Without an active diagram there is nothing to check, so the step fails instead of passing.
    IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (null != ideDiagram) {
      RwiDiagram currentDiagram = ideDiagram.getRwiDiagram();
      scanner.setDiagram(currentDiagram);
      String message = myParameters.getProperty("ErrorMessage");
      Traverser ptrav = new PreconditionTraverser(myCmdLine, message);
      ptrav.doTraverse(scanner);
    } else {
      throw new StepException("Could not find an active diagram, check whether a project is opened");
    }
  }
}
