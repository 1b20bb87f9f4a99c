package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.WebManager;
import com.cyrenia.modules.ejbframework.traverser.WebTraverser;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLWebAppManager;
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
 * Writes the web application deployment descriptor for the active diagram to the file named by the
 * expanded command line.
 */
public class WebDDGenerator11 extends DefaultToolStepImpl {

  /**
   *	Run step
   */
  public void execute(Properties props) throws StepException {
    super.execute(props);

    ProjectScanner scanner = null;
    // Here we need to find the project scanner
    IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

    if (null != ideDiagram) {
      RwiDiagram currentDiagram = ideDiagram.getRwiDiagram();
      scanner = new ProjectScanner();
      scanner.setDiagram(currentDiagram);
    } else {
      // throw exception to handle properly
      throw new StepException("Could not find an open diagram, check whether a project is opened");
    }

    // Here we need to go with a step that is aware of the command line parameter in which XML should be put
    String xmlName = TextUtil.expandString(myCmdLine, props);
    // Here it is a must to have the display name
    String displayName  = myParameters.getProperty("DisplayName");
    // DisplayName and WelcomeFile are both required and are checked before the output file is
    // created, so a missing one leaves no file.
    if (displayName != null && displayName.trim().length() >= 1) {
      displayName = TextUtil.expandString(displayName, props);
      String welcomeFile = myParameters.getProperty("WelcomeFile");
      if (welcomeFile != null && welcomeFile.trim().length() >= 1) {
        welcomeFile = TextUtil.expandString(welcomeFile, props);

        // Here is the key creation of the XML file
        XMLWriter writer = null;

        try {
          String encoding = props.getProperty("ejb.encoding");
          if (encoding != null) {
            writer = new XMLWriter(xmlName, encoding);
          } else {
            writer = new XMLWriter(xmlName);
          }
          // Here we need to check whether the prologue should be set
          String extprologue = props.getProperty("ejb.webDDPrologue");
          // The prologue is read from ejb.webDDPrologue, not from the property used by the
          // provider descriptor.
          if (extprologue != null) {
            writer.setPrologue(extprologue);
          }
        } catch (IOException ioe) {
          throw new StepException("Unable to create Application DD XML file: " + xmlName + ", " + ioe.getMessage());
        }

        // Content of the XML file is obtained from this doc that can generate XML managers on need
        Document document = null;
        document = XMLUtils.getDocumentInstance(myPlugin.getInformator());

        WebManager mngr = new XMLWebAppManager(document, displayName, welcomeFile, myPlugin.getInformator());

        try {

          Traverser traverser = new WebTraverser(mngr, myPlugin.getInformator());
          traverser.doTraverse(scanner);
          // Print the document into an XML file
          writer.printNode(document);
          writer.close();
        } catch (StepException se) {
          // Traversal failures are rethrown with code 2, and the file opened above may remain
          // partly written.
          writer.close();
          throw new StepException(se.getMessage(), 2);
        }
      } else {
        throw new StepException("WelcomeFile parameter is missing");
      }
    } else {
      throw new StepException("DisplayName of Application parameter is missing");
    }
  }
}
