/*
 * A tool step that writes an XML extensions descriptor for the beans in the active diagram. It
 * scans the open diagram with a ProjectScanner and opens an SSXMLWriter on the file named by the
 * expanded command line. It then lets ExtTraverser fill a DOM document through
 * XMLExtensionsManager and prints that document to the file. A missing diagram, a failure to
 * create the file and a failure during traversal each end the step with a StepException.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ss30.traverser.ExtTraverser;
import com.cyrenia.modules.ejbframework.plugins.ss30.traverser.ExtensionsManager;
import com.cyrenia.modules.ejbframework.plugins.ss30.traverser.xml.SSXMLWriter;
import com.cyrenia.modules.ejbframework.plugins.ss30.traverser.xml.XMLExtensionsManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.xml.XMLUtils;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

public class SSExtensionsDD extends DefaultToolStepImpl{

  public void execute(Properties props) throws StepException {
    super.execute(props);
    ProjectScanner scanner=null;
    IdeDiagram doc = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (doc!=null){
      RwiDiagram currentDiagram= doc.getRwiDiagram();
      scanner=new ProjectScanner();
      scanner.setDiagram(currentDiagram);
    } else {
      throw new StepException("Could not find an open diagram, "
          + "check whether a project is opened");
    }

    // The step's command line, expanded against props, gives the output file name.
    String extFileName = TextUtil.expandString(myCmdLine, props);

    SSXMLWriter writer = null;
    try {
      // When ejb.encoding is set, it picks the output charset and is declared in the prologue.
      // Without it the writer uses the platform default charset and declares no encoding.
      String encoding = props.getProperty("ejb.encoding");
      if(encoding != null) {
        writer = new SSXMLWriter(extFileName, encoding);
      } else {
        writer = new SSXMLWriter(extFileName);
      }
      // When ejb.extprologue is set, it replaces the default prologue template. That template can
      // still contain the encoding macro.
      String extprologue = props.getProperty("ejb.extprologue");
      if(extprologue != null) {
        writer.setPrologue(extprologue);
      }
    } catch (IOException ioe) {
      throw new StepException(
          "Unable to create ExtensionDD XML file: "
          + extFileName + ", " + ioe.getMessage());
    }
    Traverser traverser;
    Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());
    ExtensionsManager manager= new XMLExtensionsManager(document,
          myPlugin.getInformator());
    try {
      traverser = new ExtTraverser(manager, myPlugin.getInformator());
      traverser.doTraverse(scanner);
      writer.printNode(document);
      writer.close();
    } catch (StepException se) {
      // The writer is closed before rethrowing, so the partly written file is released. The new
      // exception keeps the message and carries code 2.
      writer.close();
      throw new StepException(se.getMessage(), 2);
    }
  }

}
