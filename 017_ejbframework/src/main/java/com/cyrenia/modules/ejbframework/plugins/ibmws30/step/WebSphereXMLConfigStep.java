/*
 * Runs an external configuration command once per deployment XML file listed in the properties,
 * inside the expanded deploy temp directory, with this object as its output handler. Each file
 * name is written into the shared properties before the command line is expanded, and the first
 * failure stops the loop.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;
import java.util.Vector;

/**
 *  Step class located in plugin
 */
public class WebSphereXMLConfigStep extends DefaultToolStepImpl
                                     implements OutputHandler {
    public void appendErr(String text) {
			myPlugin.getInformator().printError(text);
    }

    public void appendOut(String text) {
			myPlugin.getInformator().printInformation(text);
    }


	public void execute(Properties props) throws StepException {
		super.execute(props);

		String dir = props.getProperty("env_DeployTemp");
		dir = TextUtil.expandString(dir, props);

		Vector XMLNames = (Vector)props.get("DeployXMLNames");
		// A null or empty list fails the step with code 2 before any command runs.
		if ((XMLNames == null)||(XMLNames.size()<1)||(XMLNames.isEmpty()))
			throw new StepException("No one XML DD file found for the beans",
																	2);

		for (int i = 0; i <XMLNames.size();i++) {
			int retCode = 0;

			String XMLFileName = (String)XMLNames.elementAt(i);
			// Must come before the expansion below so the inherited command line template sees
			// this file's name; the key keeps the last name afterwards.
			props.put("DeployXMLFileName",XMLFileName);

        	String cmdLine = TextUtil.expandString(myCmdLine, props);
			try {
            	retCode =
                   	Executor.execute(cmdLine, dir, this);
			} catch (Exception e) {
				throw new StepException("Cannot configure XML DD file " + XMLFileName + ": " + e,
																	2);
			}
			// A nonzero exit code ends the step, so any remaining files are not configured.
			if (retCode != 0)
				throw new StepException("Configuration of XML DD file " + XMLFileName + " failed",
																	2);

		}

	}
}
