/*
 * Runs the inherited command-line step once for each EJB on the active diagram. The step first
 * checks whether its task has been switched off. It then collects the EJBs with an AnyEJBFilter
 * scanner. Before each run it puts the bean's $name into the shared props as BEAN_NAME, so the
 * command line can refer to the current bean.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Executes command line command for each EJB on the active diagram
 */
public class BeanCycleCommandLineExecutor extends ExtendedExecuteCommandLine implements OutputHandler{
    /**
    * Executes CommandLine command
    */
    public void execute(Properties props) throws StepException {
        String correspondingTask = getTaskName();
        // The task property is looked up only when the step has a task name. A value of no or
        // false, in any case, ends the step with code 3, which the message marks as a skip.
        if( correspondingTask != null && correspondingTask.length() > 0) {
            String taskEnabled = props.getProperty(correspondingTask);
            if("no".equalsIgnoreCase(taskEnabled) || "false".equalsIgnoreCase(taskEnabled)) {
                throw new StepException("Task for the step was switched off. Skip the step", 3);
            }
        }
        ProjectScanner scanner=null;
        
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        String dir = props.getProperty( "env_DeployTemp" );

		dir = TextUtil.expandString( dir, props );
        if( ideActiveDiagram != null ) {
            RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
            
            /* scan all EJBs on the diagram */
            ScannerFilter anyEJBFilter = new AnyEJBFilter();
            scanner=new ProjectScanner(anyEJBFilter);
            scanner.setDiagram( currentDiagram );
                
            Vector allElements = scanner.getElements();
            Vector currentPackElements = new Vector();
            // The runs happen in scanner order. With no EJBs on the diagram the command never runs
            // and no error is raised.
            for( int i=0; i<allElements.size(); i++ ) {
                
                int retCode = 0;
                RwiElement node = (RwiElement)(allElements.elementAt(i));
                String beanName = ((RwiPropertyMap )node).getProperty( "$name" );
                // The same props object is modified, so after the loop BEAN_NAME still holds the
                // last bean's name.
                props.put("BEAN_NAME", beanName); 
                super.execute(props);
            }
        } else {
            throw new StepException(
            "Could not find an open diagram, check whether a project is opened");
        }
    }
}
