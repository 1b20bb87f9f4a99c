/*
 * Compiles the Java sources reached from the active diagram. A ProjectScanner is set to the
 * diagram, and a CompileTraverser walks it and passes each unit to a CompileManagerImpl. The
 * manager is built with the informator, the raw command line and the step properties.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.CompileManager;
import com.cyrenia.modules.ejbframework.traverser.CompileManagerImpl;
import com.cyrenia.modules.ejbframework.traverser.CompileTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;

import java.util.Properties;

/**
 * Compiles all java files in  Together's unit sense 
 */
public class Compile extends DefaultToolStepImpl {
    public void execute(Properties props) throws StepException {
        super.execute(props);
        
        ProjectScanner scanner=new ProjectScanner();
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        if( ideActiveDiagram != null ) {
            RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
            scanner.setDiagram( currentDiagram );
            CompileManager mgr = 
                new CompileManagerImpl( myPlugin.getInformator(), myCmdLine, props);
            
            Traverser cmpTraverser = new CompileTraverser(mgr);
            cmpTraverser.doTraverse(scanner);
        } else {
            // Without an active diagram nothing is compiled and the step fails.
            throw new StepException(
            "Could not find an active diagram, check whether a project is opened");
        }
    }
}
