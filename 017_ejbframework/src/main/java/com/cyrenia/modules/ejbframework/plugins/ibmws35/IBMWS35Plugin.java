/*
 * Runs the inherited steps and then prints a summary of error and warning counts. Its
 * configuration comes from IBMWS35PluginConfigurationManager, with an empty configuration used
 * when that constructor rejects its arguments.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.EmptyConfiguration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

import java.io.IOException;

/**
 * Together EJBEditor Plugin for IBMWS35
 */
public class IBMWS35Plugin extends DefaultASPluginImpl
    {
	
	protected void doSteps(StepEnumeration steps) {
		super.doSteps(steps);
		// The casts require the informator to be both an InformatorImpl and a
		// DefaultInformatorImpl.
		InformatorImpl inf = (InformatorImpl)getInformator();
		((DefaultInformatorImpl)inf).printInformation("Finished with "+""+inf.getErrorCount()+" Errors, "+inf.getWarningCount()+" Warnings.");
	}
	
	/**
	 * Only IllegalArgumentException is replaced by an empty configuration; an IOException from the
	 * manager reaches the caller.
	 */
	protected void loadConfiguration() throws java.io.IOException
	{
		try
		{
		  myConfig = new IBMWS35PluginConfigurationManager(getClass());
		}
		catch (IllegalArgumentException iae)
		{
		  getInformator().printError("Load configuration problem: " + iae.getMessage());
		  myConfig = new EmptyConfiguration();
		}
	}
    }
