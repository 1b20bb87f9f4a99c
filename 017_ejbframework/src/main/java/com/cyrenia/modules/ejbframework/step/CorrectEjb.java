/*
 * Removes extra exceptions from the EJBs on the active diagram and then saves everything. With no
 * active diagram the step does nothing and reports no error.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;

import java.util.Properties;

/**
 * Corrects the EJBs on a diagram 
 * i.e. removes extra exceptions from the EJBs on diagram
 */
public class CorrectEjb extends DefaultToolStepImpl {
    public void execute(Properties props) throws StepException {
        super.execute(props);
        
        IdeDiagram ideActiveDiagram = 
                    IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        
        if( ideActiveDiagram != null ) {
            RwiDiagram currentDiagram = ideActiveDiagram.getRwiDiagram();
            // The EJBs are corrected before saveAll, so the changes are written out in the same
            // step.
            EjbUtil.removeExtraExceptions(EjbUtil.EJBs(currentDiagram));
            
            // save the changes
            IdeAccess.getIdeManager().saveAll();
        }

    }
}
