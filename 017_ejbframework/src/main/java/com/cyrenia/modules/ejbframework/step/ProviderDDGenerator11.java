/*
 * Writes a deployment descriptor XML file for the active diagram. execute binds a scanner to the
 * diagram and opens an XMLWriter on the expanded command-line path, using the optional
 * ejb.encoding and ejb.ddprologue properties. A DDTraverser then fills one shared DOM document
 * through XML common, bean and assembly managers, and the document is printed to the file. The
 * diagram check comes first, so a missing diagram fails the step before any file is opened.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.AssemblyManager;
import com.cyrenia.modules.ejbframework.traverser.BeanManager;
import com.cyrenia.modules.ejbframework.traverser.CommonManager;
import com.cyrenia.modules.ejbframework.traverser.DDTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLAssemblyManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLBeanManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLCommonManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

public class ProviderDDGenerator11 extends DefaultToolStepImpl {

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
      throw new StepException("Could not find an open diagram, check whether a project is opened");
    }

    XMLWriter writer = null;
    String ddFileName = TextUtil.expandString(myCmdLine, props);
    try {
      // Here the key creation of the XML file

      String encoding = props.getProperty("ejb.encoding");
      // Without ejb.encoding, the writer's own default encoding is used.
      if (encoding != null) {
        writer = new XMLWriter(ddFileName, encoding);
      } else {
        writer = new XMLWriter(ddFileName);
      }
      // Here we need to check whether the prologue should be set
      String ddprologue = props.getProperty("ejb.ddprologue");
      // A prologue is set only when ejb.ddprologue is present, and it is applied before anything
      // is printed.
      if (ddprologue != null) {
        writer.setPrologue(ddprologue);
      }
    } catch (IOException ioe) {
      // Opening failures keep the file name and the I/O message in the step error.
      throw new StepException("Unable to create ProviderDD XML file: " + ddFileName + ", " + ioe.getMessage());
    }

    // Content of the XML file is obtained from this doc that can generate XML managers on need
    Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());

    // All three managers build into the same document, so everything each one adds ends up in the
    // single tree printed below.
    CommonManager commonManager = new XMLCommonManager(document, myPlugin.getInformator());
    BeanManager beanManager = new XMLBeanManager(document, myPlugin.getInformator());
    AssemblyManager assemblyManager = new XMLAssemblyManager(document, myPlugin.getInformator());
    // Assembly generation is always requested by this step.
    boolean generateAssembly = true;
    try {
      Traverser traverser = new DDTraverser(generateAssembly, commonManager, beanManager, assemblyManager, myPlugin.getInformator());
      traverser.doTraverse(scanner);
      // Print the document into an XML file
      writer.printNode(document);
      writer.close();
    } catch (StepException se) {
      writer.close();
      throw new StepException(se.getMessage(), 2);
    }
  }
}
