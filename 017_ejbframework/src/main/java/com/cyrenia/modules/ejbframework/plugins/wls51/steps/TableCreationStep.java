/*
 * Runs the table creation traverser over the CMP beans of the active diagram. A ProjectScanner
 * with a CMPBeanFilter collects the beans. Each bean is then fed separately to the same traverser
 * through a one-element scanner, so every bean gets its own traversal. A StepException from any
 * bean stops the loop and is rethrown with code 2, so later beans are not processed.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.wls51.traverser.TableCreationTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.CMPBeanFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

public class TableCreationStep extends DefaultToolStepImpl {

  public void execute(Properties properties) throws StepException
  {

     super.execute(properties);

     IdeDiagram theDiagram = null;
     RwiDiagram theRwiDiagram = null;
     ProjectScanner ps = null;

     Vector theElements;

     theDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

     if(theDiagram != null) {
        theRwiDiagram = theDiagram.getRwiDiagram();

        ScannerFilter theFilter = new CMPBeanFilter();

        ps = new ProjectScanner(theFilter);
        ps.setDiagram(theRwiDiagram);

        theElements = ps.getElements();

        // One traverser, built from the informator and the properties, is reused for every bean.
        Traverser traverser = new TableCreationTraverser(myPlugin.getInformator(), properties);

        RwiElement theNode;

        for (int i=0; i < theElements.size(); i++)
        {
          theNode = (RwiElement)theElements.elementAt(i);
          try {
            // A final copy is required because the anonymous scanner below captures the element.
            final RwiElement theNode_ = theNode;
              // Scanner that yields only the current bean
              ProjectScanner ps_ = new ProjectScanner() {
                 public Vector getElements() {
                    Vector elems = new Vector();
                    elems.addElement(theNode_);
                    return elems;
                 }
              };
              traverser.doTraverse(ps_);
          }
          catch ( StepException se ) {
             throw new StepException(se.getMessage(), 2);
          }
        }
     } else {
        // Unlike the per-bean failures, this exception carries no code.
        throw new StepException("Could not find an open diagram, check whether" +
                                " a project is opened");
     }


  }


}
