package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereDeployManager;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereDeployTraverser;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.xml.WebSphereDeployXMLManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

public class WebSphereDeployStep extends DefaultToolStepImpl {
    public void execute(Properties args) throws StepException {
        super.execute(args);

        ProjectScanner scanner = null;
        IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        // Without an open diagram, the step fails before any file is created.
        if (diagram != null) {
            RwiDiagram rwiDiagram = diagram.getRwiDiagram();
            // Unlike the descriptor step, no EJB filter is set here, so the scanner covers the
            // diagram unrestricted.
            scanner = new ProjectScanner();
            scanner.setDiagram(rwiDiagram);
            scanner.getElements();
        } else {
            throw new StepException("Could not find an open diagram, check whether a project is opened");
        }
        String dir = args.getProperty("env_DeployTemp");
        dir = TextUtil.expandString(dir, args);
        String bean_name = TextUtil.expandString(args.getProperty("JAR_NAME"), args);
        // The command line is used as-is, without expansion. For example, myCmdLine "Ejb",
        // env_DeployTemp "C:\tmp" and JAR_NAME "Bank" give "C:\tmp\EjbDeployBank.xml".
        String extFileName = dir + File.separator + myCmdLine + "Deploy" + bean_name + ".xml";
        XMLWriter writer = null;
        try {
            // No encoding option is read here; only a prologue, taken from ejb.deployprologue, can
            // be set.
            writer = new XMLWriter(extFileName);
            String prologue = args.getProperty("ejb.deployprologue");
            if (prologue != null) {
            	writer.setPrologue(prologue);
            }
        } catch (IOException ioe) {
            throw new StepException("Unable to create ExtensionDD XML file: " + extFileName + ", " + ioe.getMessage());
        }

        Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());
        WebSphereDeployManager manager = new WebSphereDeployXMLManager(document, myPlugin.getInformator(), args);
        try {
            // The traverser receives the same command line as the file name, so it must match the
            // prefix used there.
            Traverser traverser = new WebSphereDeployTraverser(manager, myPlugin.getInformator(), myCmdLine);
            traverser.doTraverse(scanner);
            // Output is written only after traversal completes.
            writer.printNode(document);
            writer.close();
        } catch (StepException se) {
            // On a traversal StepException the file is closed, and the error is rethrown with its
            // message kept and code 2.
            writer.close();
            throw new StepException(se.getMessage(), 2);
        }

    }

}
