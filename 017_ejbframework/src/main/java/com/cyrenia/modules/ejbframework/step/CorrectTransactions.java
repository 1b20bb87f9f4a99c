/*
 * Converts the transaction settings of the active diagram's EJBs to the EJB 1.0 or 1.1 form named
 * by the Specification parameter, then saves everything. A missing parameter fails with code 1,
 * and the message stops deployment. An unknown value fails with code 2, and the message skips the
 * step.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

/**
 * Corrects the Ejb Transactions on a diagram with specification param 
 * "Specification" value
 * value = 1.0 or value = 1.1
 */
public class CorrectTransactions extends DefaultToolStepImpl {
    public void execute(Properties props) throws StepException 
    {
        super.execute(props);
        // first check the 'specification' parameter --  
        // from the settings in the configuration file
        String spec = myParameters.getProperty("Specification");
        // The length check runs before expansion and trimming, so a value of only spaces passes
        // here, trims to an empty string and then fails as incorrect with code 2.
        if ( spec != null && spec.length()>=1 ) 
        {
            spec = TextUtil.expandString( spec, props );
        } 
        else
            throw new StepException  
            ( "CorrectTransactions step parameter \"Specification\" is"+ 
               " not found, error in configuration file. Stop deployment" ,
               1 );
        spec = spec.trim();
        
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        // The parameter is checked before the diagram, so a bad Specification fails even when no
        // diagram is open. With no diagram and a valid value, nothing is changed or saved.
        if( ideActiveDiagram != null ) {
            RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
            // Matching is exact after trimming, so 1.0 and 1.1 are the only accepted values.
            if ( spec.equals("1.0") ) {
                EjbUtil.convertTransactionsTo10(
                    EjbUtil.EJBs(currentDiagram));
            } else if ( spec.equals("1.1") ) {
                EjbUtil.convertTransactionsTo11(
                    EjbUtil.EJBs(currentDiagram));
            } else {
                throw new StepException  
                ( "CorrectTransactions step parameter \"Specification\" is"+ 
                   " incorrect, error in configuration file. Skip the step" ,
                   2 );
            }
    
            // save the changes
            IdeAccess.getIdeManager().saveAll();
        }

    }
}
