package com.cyrenia.modules.ejbframework.plugins.ias60.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.ApplicationManager;
import com.cyrenia.modules.ejbframework.traverser.ApplicationTraverser;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLApplicationManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.text.TextUtil;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * This class is a generator for the Application Deployment Descriptor.
 *
 *
 * @see com.cyrenia.modules.ejbframework.DefaultToolStepImpl
 */

public class ApplicationDDGenerator extends DefaultToolStepImpl 
{
	/**
	 * Execute the step. Command line is interpreted. 
	 * Then new ApplicationTraverser is created from the manager.
	 *
	 *
	 * @param props command line and environment variables
	 * @exception StepException when a problem occurs while generating DD.
	 * 
	 */
	public void execute(Properties props) throws StepException 
	{
		super.execute(props);

		ProjectScanner scanner = null;
		IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

		if (activeDiagram != null) 
		{

			RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
		
			scanner = new ProjectScanner();
			scanner.setDiagram(currentDiagram);
		
			String ejbJar = "";
			String xmlName = "";

			// The last space splits the command line into XML file name and jar name. For example,
			// "out/app.xml my.jar" gives xmlName "out/app.xml" and ejbJar "my.jar". A file name
			// containing a space is therefore split at its last space.
			int lastSpace = myCmdLine.lastIndexOf(' ');

			if (lastSpace < 0)
			{
				xmlName = myCmdLine;
				// With no space the whole line is the XML name, and the jar defaults to the
				// project name plus ".jar". If $PRJ_NAME is unset this yields "null.jar".
				ejbJar = props.getProperty("$PRJ_NAME") + ".jar";
			}
			else
			{
				xmlName = myCmdLine.substring(0, lastSpace).trim();
				ejbJar = myCmdLine.substring(lastSpace + 1).trim();
			}
			
			// Macros are expanded only after splitting, so spaces introduced by expansion do not
			// affect the split.
			String extFileName = TextUtil.expandString(xmlName, props);
			ejbJar = TextUtil.expandString(ejbJar, props);

			XMLWriter writer = null;

			try 
			{
				String encoding = props.getProperty("ejb.encoding");
				if (encoding != null)
					writer = new XMLWriter(extFileName, encoding);
				else
					writer = new XMLWriter(extFileName);

				// The prologue is set before any node is printed, so it precedes the document.
				String extprologue = props.getProperty("ejb.appprologue");
				if (extprologue != null)
					writer.setPrologue(extprologue);
					
			} 
			catch (IOException ioe) {
				throw new StepException(new StringBuffer("Unable to create Application DD XML file: ").
					append(extFileName).
					append(", ").
					append(ioe.getMessage()).toString());
			}

			// Generate DD
			Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());			

			ApplicationManager mngr = new XMLApplicationManager(document, props.getProperty("$PRJ_NAME"), ejbJar, null, null, null, myPlugin.getInformator());
			// The writer is closed on success. When the traversal throws, it is closed and
			// the exception is rethrown with code 2.
			try {
				Traverser traverser = new ApplicationTraverser( mngr, myPlugin.getInformator() );
				traverser.doTraverse(scanner);

				writer.printNode(document);
				writer.close();
			} catch (StepException se) {
				writer.close();
				throw new StepException(se.getMessage(), 2);
			}
		}
		else
			throw new StepException("Could not find an open diagram, check whether a project is opened");	
	}
}
