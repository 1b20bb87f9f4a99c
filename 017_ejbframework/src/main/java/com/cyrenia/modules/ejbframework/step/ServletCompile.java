/*
 * Compiles the elements of the active diagram that ServletFilter accepts. A scanner restricted by
 * that filter is bound to the diagram and walked by a CompileTraverser. The traverser hands its
 * work to a CompileManagerImpl, which is built from the informator, the step's command line and
 * the run properties.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.CompileManager;
import com.cyrenia.modules.ejbframework.traverser.CompileManagerImpl;
import com.cyrenia.modules.ejbframework.traverser.CompileTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.ServletFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;

public class ServletCompile extends DefaultToolStepImpl {

  public void execute(Properties props) throws StepException {
    super.execute(props);

    // Here we need to get the project scanner filter of Java objects and with the filter of
    // all the Servlet Beans

    IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    // Unlike the other diagram steps, a missing active diagram does nothing here, and the step
    // returns without error.
    if (null != ideDiagram) {
      RwiDiagram currentDiagram = ideDiagram.getRwiDiagram();
      ScannerFilter filter = new ServletFilter();
      ProjectScanner scanner = new ProjectScanner(filter);
      scanner.setDiagram(currentDiagram);

      // The command line is passed to the manager without expansion, with props alongside it.
      CompileManager mgr = new CompileManagerImpl(myPlugin.getInformator(), myCmdLine, props);
      Traverser cmpTraverser = new CompileTraverser(mgr);

      cmpTraverser.doTraverse(scanner);
    }
  }
}
