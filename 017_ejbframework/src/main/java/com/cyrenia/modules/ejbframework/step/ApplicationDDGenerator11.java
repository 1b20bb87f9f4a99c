/*
 * Writes an application deployment descriptor as XML for the active diagram. The expanded command
 * line names the output file. The step parameters supply the display name, the EJB jar module, an
 * optional web module with its context root, and an optional Java module. An XMLApplicationManager
 * fills a DOM document while an ApplicationTraverser walks the diagram through a ProjectScanner;
 * the document is then printed to the file. With no active diagram the step fails before reading
 * any parameter.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.ApplicationManager;
import com.cyrenia.modules.ejbframework.traverser.ApplicationTraverser;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLApplicationManager;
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
 * Creates Application DD from EJB diagram
 */
public class ApplicationDDGenerator11 extends DefaultToolStepImpl {
    /**
    * Executes tool step
    */
    public void execute(Properties props) throws StepException {
        super.execute(props);

        ProjectScanner scanner=null;
        
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        if( ideActiveDiagram != null ) {
            RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
            
            /* scanner will visit all elements of the diagram */
            scanner = new ProjectScanner();
            scanner.setDiagram( currentDiagram );
            
            /* get info about destination file from command line */
            String xmlName = TextUtil.expandString( myCmdLine, props );
            
            String displayName = myParameters.getProperty( "DisplayName" );
            // A missing or whitespace-only DisplayName or EjbJar stops the step; whitespace-only
            // is treated as absent because of the trim.
            if ( displayName != null && displayName.trim().length()>=1 )
                displayName = TextUtil.expandString( displayName, props );
            else
                throw new StepException( 
                "DisplayName of Application parameter is missing");
            String ejbJar = myParameters.getProperty( "EjbJar" );
            if ( ejbJar != null && ejbJar.trim().length()>=1 )
                ejbJar = TextUtil.expandString( ejbJar, props );
            else
                throw new StepException( 
                "EjbJar module parameter is missing");
            String war = myParameters.getProperty( "War" );
            // A blank War becomes null, which marks the application as having no web module.
            if ( war != null && war.trim().length()> 0 )
                war = TextUtil.expandString( war, props );
            else
                war = null;
            String contextRoot = myParameters.getProperty( "ContextRoot" );
            // ContextRoot is required only when a War is given; otherwise a missing or blank value
            // is passed on unchanged.
            if ( contextRoot != null && contextRoot.trim().length()> 0 )
                contextRoot = TextUtil.expandString( contextRoot, props );
            else
                if ( war != null )
                    throw new StepException( 
                    "ContextRoot is not specified for Web Application");
            String javaModule = myParameters.getProperty( "Java" );
            if ( javaModule != null && javaModule.trim().length()> 0 )
                javaModule = TextUtil.expandString( javaModule, props );
            else
                javaModule = null;
            
            XMLWriter writer=null;
            try
            {
                // The writer creates the output file before traversal starts. It uses ejb.encoding
                // when that property is set, and the ejb.appprologue text when present.
                String encoding = props.getProperty( "ejb.encoding" );
                if ( encoding != null )
                    writer = new XMLWriter( xmlName, encoding );
                else
                    writer = new XMLWriter( xmlName );

                String extprologue = props.getProperty( "ejb.appprologue" );
                if ( extprologue != null ) {
                    writer.setPrologue( extprologue );
                }
	}
            catch ( IOException ioe ){
                throw
                new StepException("Unable to create Application DD XML file: " + 
                    xmlName + ", " + ioe.getMessage() );
            }
            
            Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());
            
            // The manager writes into the same document that is printed below, so the document
            // must exist before the manager is built.
            ApplicationManager mngr = new XMLApplicationManager( document, displayName,
                ejbJar, war, contextRoot, javaModule, myPlugin.getInformator() );
            
            try{
                Traverser traverser = new ApplicationTraverser( mngr, myPlugin.getInformator());
                // The traverser visits the scanner's diagram elements and fills the document
                // through the manager; only a completed traversal gets printed.
                traverser.doTraverse( scanner );
                writer.printNode( document );
            }
            catch(StepException se)
            {
                // Traversal errors are rethrown with code 2 and the same message; the writer is
                // closed in every case.
                throw new StepException( se.getMessage(), 2 );
            }
            finally
            {
                // close the writer
                writer.close();
            }
            
        } else {
            throw new StepException(
            "Could not find an open diagram, check whether a project is opened");
        }
    }
}
