package com.cyrenia.modules.ejbframework.plugins.ejb11.steps;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;

import java.util.Properties;

/**
 * This class is a step used to correct transactions from 1.0 to 1.1 or vice versa.
 *
 *
 * @see com.cyrenia.modules.ejbframework.DefaultToolStepImpl
 */

public class CorrectTransactions extends DefaultToolStepImpl {

	/**
	 * Execute the step. Basically do the conversions in the current diagram.
	 *
	 * @exception StepException when a problem occurs while exporting.
	 * 
	 */
	public void execute(Properties props) throws StepException {
		super.execute(props);

		// Without an active diagram this step silently does nothing, unlike the DD generators,
		// which throw.
		IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

		if (activeDiagram != null) {

			RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();

			// The specification is read afresh for each check. Only "1.0" or "1.1" trigger a
			// conversion; any other value converts nothing but still saves all.
			if (EjbPropertiesUtil.getAppServerSpecification().equals("1.0"))
				EjbUtil.convertTransactionsTo10(EjbUtil.EJBs(currentDiagram));
					
			if (EjbPropertiesUtil.getAppServerSpecification().equals("1.1"))
				EjbUtil.convertTransactionsTo11(EjbUtil.EJBs(currentDiagram));
			
			(IdeAccess.getIdeManager()).saveAll();						
		}
	}

}
