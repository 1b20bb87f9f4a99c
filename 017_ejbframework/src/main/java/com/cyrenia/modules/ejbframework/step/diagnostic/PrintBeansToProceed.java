/*
 * Tool step that runs the descriptor traverser over the active diagram with the three diagnostic
 * managers. All of them share one Informator, so the bean callbacks print summaries instead of
 * producing a descriptor.
 */
package com.cyrenia.modules.ejbframework.step.diagnostic;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.AssemblyManager;
import com.cyrenia.modules.ejbframework.traverser.BeanManager;
import com.cyrenia.modules.ejbframework.traverser.CommonManager;
import com.cyrenia.modules.ejbframework.traverser.DDTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

public class PrintBeansToProceed extends DefaultToolStepImpl {

	public void execute(Properties props) throws StepException {
		
		super.execute(props);
		
		ProjectScanner scanner = new ProjectScanner();
		IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
		
		if (activeDiagram != null) {
			RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
			scanner.setDiagram(currentDiagram);
			// Built once here and handed to every manager and to the traverser, so all diagnostic
			// output goes to the same informator.
			Informator diagInformator = new InformatorImpl("","EJBDiagnostic");
			CommonManager commonManager = new DiagnosticCommonManager(diagInformator);
			BeanManager beanManager = new DiagnosticBeanManager(diagInformator);
			AssemblyManager assemblyManager = new DiagnosticAssemblyManager(diagInformator);
			boolean generateAssembly = true;
			
			Traverser traverser;
			try {
				traverser = new DDTraverser(generateAssembly, commonManager,beanManager,assemblyManager,diagInformator);
				traverser.doTraverse(scanner);
			} catch (StepException se) {
				throw new StepException(se.getMessage(),2);
			}
		} else {
			// Without an active diagram there is nothing to scan, so the step fails instead of
			// traversing.
			throw new StepException("Could not find an active diagram, check whether a project is opened");
		}
		
	} 
}
