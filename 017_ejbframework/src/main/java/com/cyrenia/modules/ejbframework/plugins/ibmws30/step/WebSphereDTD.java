/*
 * Build step that writes one XML extension descriptor for each EJB found on the active diagram,
 * into the directory named by env_DeployTemp. For each bean from an AnyEJBFilter scan, it opens an
 * XMLWriter at dir/<bean $name>.xml and creates a fresh DOM Document. It then runs a
 * WebSphereTraverser, with a WebSphereXMLManager filling the document, over a scanner that yields
 * only that bean. The document is printed and the writer closed before the next bean is handled.
 * Without an active diagram the step fails before anything is written.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereManager;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereTraverser;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.xml.WebSphereXMLManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;

public class WebSphereDTD extends DefaultToolStepImpl {
    public void execute(Properties props) throws StepException {
        super.execute(props);

        ProjectScanner scanner = null;

        // Uses whichever diagram currently has focus in the IDE, so the set of beans depends on
        // the user's active view.
        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (activeDiagram != null) {
            RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();

            //searching EJBs
            ScannerFilter anyEJBFilter = new AnyEJBFilter();
            scanner = new ProjectScanner(anyEJBFilter);
            scanner.setDiagram(currentDiagram);
            Vector allElements = scanner.getElements();

            String dir = props.getProperty("env_DeployTemp");
            // Placeholders in the temp directory setting are resolved against the same props
            // before any path is built.
            dir = TextUtil.expandString(dir, props);
            for (int i = 0; i < allElements.size(); i++) {
                RwiElement bean = (RwiElement) allElements.elementAt(i);
                String bean_name = ((RwiPropertyMap) bean).getProperty("$name");

                // Example: dir /tmp/deploy and bean Account give /tmp/deploy/Account.xml; the
                // separator comes from File.separator.
                String extFileName = dir + File.separator + bean_name + ".xml";
                XMLWriter writer = null;
                try {
                    // ejb.encoding picks the writer constructor and ejb.ddprologue, when present,
                    // replaces the prologue; both are optional.
                    String encoding = props.getProperty("ejb.encoding");
                    if (encoding != null)
                        writer = new XMLWriter(extFileName, encoding);
                    else
                        writer = new XMLWriter(extFileName);
                    String prologue = props.getProperty("ejb.ddprologue");
                    if (prologue != null)
                        writer.setPrologue(prologue);
                } catch (java.io.IOException ioe) {
                    // A failure to open any bean's file aborts the whole step, leaving files
                    // already written for earlier beans in place.
                    throw new StepException("Unable to create ExtensionDD XML file: " + extFileName + ", " + ioe.getMessage());
                }

                // A new Document per bean keeps each descriptor free of nodes produced for earlier
                // beans.
                Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());

                WebSphereManager wasManager = new WebSphereXMLManager(document, myPlugin.getInformator(), props);

                try {
                    Traverser traverser = new WebSphereTraverser(wasManager, myPlugin.getInformator());
                    RwiElement theNode = bean;
                    // The traverser consumes a ProjectScanner, so this anonymous subclass narrows
                    // the scan to the single current bean; theNode must stay effectively final to
                    // be captured.
                    ProjectScanner tempScanner = new ProjectScanner() {
                        public Vector getElements() {
                            Vector elems = new Vector();
                            elems.addElement(theNode);
                            return elems;
                        }
                    };
                    // The traversal fills the document through wasManager before the writer prints
                    // it.
                    traverser.doTraverse(tempScanner);
                    //printing document to the XML
                    writer.printNode(document);
                    writer.close();
                } catch (StepException se) {
                    // The writer is closed before rethrowing, and the new StepException keeps the
                    // message and passes 2 as its second argument.
                    writer.close();
                    throw new StepException(se.getMessage(), 2);
                }
            }
        } else {
            // Without an active diagram no EJBs can be found, so the step stops here.
            throw new StepException("Could not find an open diagram, check whether a project is opened");
        }
    }
}
