package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereManager;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereTraverser;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.xml.WebSphereXMLManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

public class WebSphereDTD extends DefaultToolStepImpl {
    public void execute(Properties args) throws StepException {
        super.execute(args);

        ProjectScanner scanner = null;
        IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        // Without an open diagram, nothing is scanned and the step fails before any file is
        // created.
        if (diagram != null) {
            RwiDiagram rwiDiagram = diagram.getRwiDiagram();
            ScannerFilter filter = new AnyEJBFilter();
            scanner = new ProjectScanner(filter);
            scanner.setDiagram(rwiDiagram);
            scanner.getElements();
        } else {
            throw new StepException("Could not find an open diagram, check whether a project is opened");
        }
        // Both the directory and the jar name are expanded against the run properties. For
        // example, "C:\tmp" and "Bank" give "C:\tmp\Bank.xml" on Windows.
        String dir = args.getProperty("env_DeployTemp");
        dir = TextUtil.expandString(dir, args);
        String bean_name = TextUtil.expandString(args.getProperty("JAR_NAME"), args);
        String extFileName = dir + File.separator + bean_name + ".xml";
        XMLWriter writer = null;
        try {
            // The writer is created with the ejb.encoding value when that property is set, and
            // with its default encoding otherwise.
            String encoding = args.getProperty("ejb.encoding");
            if (encoding !=null) {
            	writer = new XMLWriter(extFileName, encoding);
            } else
            	writer = new XMLWriter(extFileName);
            // An ejb.ddprologue value, if present, is given to the writer before anything is
            // printed.
            String prologue = args.getProperty("ejb.ddprologue");
            if (prologue != null) {
            	writer.setPrologue(prologue);
            }
        } catch (IOException ioe) {
            throw new StepException("Unable to create ExtensionDD XML file: " + extFileName + ", " + ioe.getMessage());
        }

        // The manager builds into this document while the traverser walks the scanner, so the
        // document is complete only after doTraverse returns.
        Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());
        WebSphereManager manager = new WebSphereXMLManager(document, myPlugin.getInformator(), args);
        try {
            Traverser traverser = new WebSphereTraverser(manager, myPlugin.getInformator());
            traverser.doTraverse(scanner);
            // The document is printed only after a full traversal succeeds.
            writer.printNode(document);
            writer.close();
        } catch (StepException se) {
            // On a traversal StepException the file is closed, and the error is rethrown with the
            // same message but code 2.
            writer.close();
            throw new StepException(se.getMessage(), 2);
        }

    }

}
