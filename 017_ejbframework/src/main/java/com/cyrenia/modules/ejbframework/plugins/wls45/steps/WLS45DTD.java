/*
 * Export step that walks the EJB 1.0 beans of the active diagram and hands each generated
 * descriptor to WLS45Tools, which runs the WebLogic ejbc command. The diagram is wrapped in a
 * ProjectScanner. The traverser is driven by an EJB10Manager built from the step properties, the
 * plugin's informator and the tool object. Any traversal failure is rethrown as a StepException.
 */
package com.cyrenia.modules.ejbframework.plugins.wls45.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ejb10.traverser.EJB10Manager;
import com.cyrenia.modules.ejbframework.plugins.ejb10.traverser.EJB10Traverser;
import com.cyrenia.modules.ejbframework.plugins.wls45.traverser.WLS45Tools;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;

import java.util.Properties;

public class WLS45DTD extends DefaultToolStepImpl {

  public void execute(Properties properties) throws StepException {

    super.execute(properties);

    IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    RwiDiagram rwiDiagram = null;
    ProjectScanner ps = null;

    if(diagram != null) {
      rwiDiagram = diagram.getRwiDiagram();
      ps = new ProjectScanner();
      ps.setDiagram(rwiDiagram);

      WLS45Tools theTools = new WLS45Tools(properties, myPlugin.getInformator());
      EJB10Manager mngr = new EJB10Manager(properties, myPlugin.getInformator(), theTools);

      try {
          Traverser traverser = new EJB10Traverser(mngr, myPlugin.getInformator());
          traverser.doTraverse(ps);
      }
      catch ( StepException se ) {
         // Only the message is kept and the code is replaced with 2, so callers see one fixed code
         // for every traversal failure.
         throw new StepException(se.getMessage(), 2);
      }
    } else {
        // Without an active diagram nothing is exported; this exception is built without a code.
        throw new StepException("Could not find an open diagram, check whether" +
                                " a project is opened");
    }
  }
}
