/*
 * Runs the inherited plugin steps, then prints one summary line built from the informator's error
 * and warning counts, for example "Finished with 1 Errors, 3 Warnings."
 */
package com.cyrenia.modules.ejbframework.plugins.ias60;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class IAS60Plugin extends DefaultASPluginImpl 
{
	protected void doSteps(StepEnumeration steps) 
	{
		super.doSteps(steps);
		// The informator is cast to InformatorImpl to read the counts and to DefaultInformatorImpl
		// to print them.
		InformatorImpl informator = (InformatorImpl) getInformator();		

		((DefaultInformatorImpl) informator).printInformation(
			new StringBuffer("Finished with ").
			append(informator.getErrorCount()).
			append(" Errors, ").
			append(informator.getWarningCount()).
			append(" Warnings.").toString());
	}
	
}
