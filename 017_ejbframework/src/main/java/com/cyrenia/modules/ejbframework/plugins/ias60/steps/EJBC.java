package com.cyrenia.modules.ejbframework.plugins.ias60.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.CompileManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;

import java.util.Properties;

/**
 * This class is a step used for executing the ejbc file.
 *
 *
 * @see com.cyrenia.modules.ejbframework.DefaultToolStepImpl
 */

public class EJBC extends DefaultToolStepImpl 
{
	/**
	 * Execute the step. Command line is interpreted. 
	 *
	 *
	 * @param props command line and environment variables
	 * @exception StepException when a problem occurs while compiling.
	 * 
	 */
	public void execute(Properties props) throws StepException 
	{
		super.execute(props);
		// The scanner is created up front but is only used when a diagram is active.
		ProjectScanner scanner = new ProjectScanner();

		IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

		if (activeDiagram != null) 
		{
			RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();

			scanner.setDiagram(currentDiagram);

			// The manager gets the raw command line and all properties, and one compile call is
			// made per accepted class.
			CompileManager mgr = new EJBCManagerImpl(myPlugin.getInformator(), myCmdLine, props);
			Traverser cmpTraverser = new EJBCTraverser( mgr );
			cmpTraverser.doTraverse(scanner);
		}
		else
			throw new StepException("Could not find an active diagram, check whether a project is opened");
	}
}
