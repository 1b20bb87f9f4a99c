package com.cyrenia.modules.ejbframework.plugins.ias60.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ias60.traverser.IASSpecificManager;
import com.cyrenia.modules.ejbframework.plugins.ias60.traverser.IASSpecificTraverser;
import com.cyrenia.modules.ejbframework.plugins.ias60.traverser.xml.XMLIASSpecificManager;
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
 * This class is a generator for the Extension Deployment Descriptor.
 *
 *
 * @see com.cyrenia.modules.ejbframework.DefaultToolStepImpl
 */

public class IASSpecificDDGenerator extends DefaultToolStepImpl 
{
	/**
	 * Execute the step. Command line is interpreted. 
	 * Then new IASSpecificTraverser is created from the manager.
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
					
			// The command line must contain "-guid". Without it indexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException. The text before it is the XML file, the text
			// after it is the GUID generator name.
			String extFileName = TextUtil.expandString(myCmdLine.substring(0, myCmdLine.indexOf(GUID)).trim(), props);
			// The first occurrence of "-guid" is used, and the generator name starts right after
			// those five characters.
			String guidGenName = TextUtil.expandString(myCmdLine.substring(myCmdLine.indexOf(GUID) + GUID.length()).trim(), props);

			XMLWriter writer = null;

			try 
			{
				String encoding = props.getProperty("ejb.encoding");
				if (encoding != null)
					writer = new XMLWriter(extFileName, encoding);
				else
					writer = new XMLWriter(extFileName);

				// This uses the ejb.iasprologue property, which is separate from the application
				// DD's ejb.appprologue.
				String extprologue = props.getProperty("ejb.iasprologue");
				if (extprologue != null)
					writer.setPrologue(extprologue);					
			} 
			catch (IOException ioe) {
				throw new StepException(new StringBuffer("Unable to create ExtensionDD XML file: ").
					append(extFileName).
					append(", ").
					append(ioe.getMessage()).toString());
			}

			// Generate DD
			Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());			

			IASSpecificManager mngr = new XMLIASSpecificManager(document, myPlugin.getInformator());
			// Traversal fills the document, and only then is it written out. Failures close the
			// writer and are rethrown with code 2.
			try {
				Traverser traverser = new IASSpecificTraverser( mngr, myPlugin.getInformator(), guidGenName );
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
	
	private final String GUID = "-guid";	
}
