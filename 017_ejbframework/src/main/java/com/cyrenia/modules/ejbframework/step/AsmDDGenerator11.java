/*
 * Writes an assembly deployment descriptor as XML, and only when the active diagram is an EJB
 * assembly diagram. The expanded command line names the output file. Common, bean and assembly
 * managers all write into one shared DOM document. A DDTraverser, with assembly generation
 * switched on, drives them over the diagram's elements, and the finished document is printed to
 * the file. Unlike the application descriptor step, a StepException from traversal passes through
 * unchanged.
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

/**
 * Creates Assembly DD from AssemblyEJB diagram
 */
public class AsmDDGenerator11 extends DefaultToolStepImpl {
    /**
    * Executes tool step
    */
    public void execute(Properties props) throws StepException {
        super.execute(props);
        
        ProjectScanner scanner=null;
        
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        // Fails first when no diagram is active, then when the diagram's $shapeType is not exactly
        // EJBAssemblyDiagram.
        if( ideActiveDiagram == null )
            throw new StepException( 
            "Could not find an open diagram, check whether a project is opened");
            
        RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
        
        String diagramType = currentDiagram.getProperty( "$shapeType" );
        
        if ( !diagramType.equals( "EJBAssemblyDiagram" ) )
            throw new StepException( 
                  "Unable to generate Assembly Deployment Descriptor - active "+
                  "diagram should be AssemblyEJB" );

        /* scanner will visit all elements of assembly diagram */
        scanner = new ProjectScanner();
        scanner.setDiagram( currentDiagram );

        /* Get info about destination file from command line */
        String ddFileName = TextUtil.expandString( myCmdLine, props );

        /* create writer */
        XMLWriter writer=null;
        try
        {
            // The file is created here, before any traversal. The encoding comes from ejb.encoding
            // and the prologue from ejb.ddprologue, each only when set.
            String encoding = props.getProperty( "ejb.encoding" );
            if ( encoding != null )
                writer = new XMLWriter( ddFileName, encoding );
            else
                writer = new XMLWriter( ddFileName );

            String ddprologue = props.getProperty( "ejb.ddprologue" );
            if ( ddprologue != null ) {
                writer.setPrologue( ddprologue );
            }
        }
        catch ( IOException ioe ){
            throw new StepException("Unable to create AsmDD XML file: " + 
                ddFileName + ", " + ioe.getMessage() );
        }
                
        Document document = XMLUtils.getDocumentInstance(myPlugin.getInformator());

        // All three managers hold the same document, so each one's output lands in the single tree
        // that is printed below.
        CommonManager commonManager = new XMLCommonManager( document, myPlugin.getInformator() );
        BeanManager beanManager = new XMLBeanManager( document, myPlugin.getInformator());
        AssemblyManager assemblyManager = 
                    new XMLAssemblyManager( document, myPlugin.getInformator());
                    
        boolean generateAssembly = true;
        
        // The true flag asks the traverser to produce the assembly part as well as the bean
        // entries.
        Traverser traverser = new DDTraverser( generateAssembly, commonManager, 
                                beanManager, assemblyManager, myPlugin.getInformator() );
        // The writer is opened before traversal; it is closed even if traversal throws.
        try {
            traverser.doTraverse(scanner);

            // write the document in a file
            writer.printNode( document );
        } finally {
            // close the writer
            writer.close();
        }
    }
}
