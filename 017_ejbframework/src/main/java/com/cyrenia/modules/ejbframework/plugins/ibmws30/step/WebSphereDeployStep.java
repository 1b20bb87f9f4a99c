/*
 * Build step that writes one deployment XML file for each EJB on the active diagram, into the
 * directory named by env_DeployTemp. Each bean found by an AnyEJBFilter scan gets its own writer
 * at dir/Deploy<bean $name>.xml and its own DOM Document. A WebSphereDeployTraverser then fills
 * the document through a WebSphereDeployXMLManager, fed by a scanner that returns only that bean.
 * The document is printed and the writer closed per bean; a missing active diagram fails the step.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereDeployManager;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.WebSphereDeployTraverser;
import com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser.xml.WebSphereDeployXMLManager;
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

public class WebSphereDeployStep extends DefaultToolStepImpl {

    public void execute(Properties props) throws StepException {
        super.execute(props);

        ProjectScanner scanner = null;

        // Beans are taken from the diagram focused in the IDE at the moment the step runs.
        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (activeDiagram != null) {
            RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();

            //searching EJBs
            ScannerFilter anyEJBFilter = new AnyEJBFilter();
            scanner = new ProjectScanner(anyEJBFilter);
            scanner.setDiagram(currentDiagram);
            Vector allElements = scanner.getElements();

            String dir = props.getProperty("env_DeployTemp");
            // The directory value is expanded against props so placeholders in env_DeployTemp
            // resolve before paths are built.
            dir = TextUtil.expandString(dir, props);
            for (int i = 0; i < allElements.size(); i++) {
                RwiElement bean = (RwiElement) allElements.elementAt(i);
                String bean_name = ((RwiPropertyMap) bean).getProperty("$name");

                // The "Deploy" prefix keeps these files apart from WebSphereDTD's output in the
                // same directory, e.g. bean Account gives dir/DeployAccount.xml next to
                // dir/Account.xml.
                String extFileName = dir + File.separator + "Deploy" + bean_name + ".xml";
                XMLWriter writer = null;
                try {
                    // Only the default XMLWriter constructor is used; ejb.encoding and
                    // ejb.ddprologue are not consulted in this step.
                    writer = new XMLWriter(extFileName);
                } catch (java.io.IOException ioe) {
                    throw new StepException("Unable to create ExtensionDD XML file: " + extFileName + ", " + ioe.getMessage());
                }

                // A fresh Document per bean ensures each file holds just that bean's deployment
                // data.
                Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());

                WebSphereDeployManager wasManager = new WebSphereDeployXMLManager(document, myPlugin.getInformator(), props);

                try {
                    Traverser traverser = new WebSphereDeployTraverser(wasManager, myPlugin.getInformator());
                    RwiElement theNode = bean;
                    // Wraps the single bean in a ProjectScanner so the traverser, which walks a
                    // scanner, visits exactly one bean per output file.
                    ProjectScanner tempScanner = new ProjectScanner() {
                        public Vector getElements() {
                            Vector elems = new Vector();
                            elems.addElement(theNode);
                            return elems;
                        }
                    };
                    traverser.doTraverse(tempScanner);
                    //printing document to the XML
                    writer.printNode(document);
                    writer.close();
                } catch (StepException se) {
                    // The writer is closed before the error propagates, and the rethrown
                    // StepException carries the original message with 2 as its second argument.
                    writer.close();
                    throw new StepException(se.getMessage(), 2);
                }
            }
        } else {
            throw new StepException("Could not find an open diagram, check whether a project is opened");
        }
    }
}
