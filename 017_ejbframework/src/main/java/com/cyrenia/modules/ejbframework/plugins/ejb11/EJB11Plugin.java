/*
 * Runs the inherited plugin steps, then prints one summary line built from the informator's error
 * and warning counts, for example "Finished with 2 Errors, 0 Warnings."
 */
package com.cyrenia.modules.ejbframework.plugins.ejb11;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class EJB11Plugin extends DefaultASPluginImpl {
	protected void doSteps(StepEnumeration steps) {
		super.doSteps(steps);
		// The counts are read only after super.doSteps returns, so they cover every step that ran.
		InformatorImpl informator = (InformatorImpl) getInformator();		

		((DefaultInformatorImpl) informator).printInformation(
			new StringBuffer("Finished with ").
			append(informator.getErrorCount()).
			append(" Errors, ").
			append(informator.getWarningCount()).
			append(" Warnings.").toString());
	}

}
