/*
 * Tool step that runs an external command once for each XML descriptor name and passes the process
 * output to the plugin's informator. execute reads the Vector stored under XMLNames in props and
 * puts each name into props as XMLFileName so myCmdLine can refer to it. It expands the command
 * and runs it in the env_DeployTemp directory through Executor, with this object as the
 * OutputHandler. appendOut sends output text to printInformation and appendErr sends error text to
 * printError.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;
import java.util.Vector;

public class WebSphereJetAce extends DefaultToolStepImpl implements OutputHandler {

    public void appendErr(String str) {
       myPlugin.getInformator().printError(str);
    }

    public void appendOut(String str) {
       myPlugin.getInformator().printInformation(str);
    }

    public void execute(Properties props) throws StepException {
        super.execute(props);

        String dir = props.getProperty("env_DeployTemp");
        dir = TextUtil.expandString(dir, props);
        // XMLNames must already be in props as a Vector of Strings; a value of another type makes
        // this cast throw ClassCastException.
        Vector XMLNames = (Vector) props.get("XMLNames");

        // A missing or empty list fails the step with code 2 before any command runs.
        if ( (XMLNames == null) || (XMLNames.size() < 1) || (XMLNames.isEmpty()) )
            throw new StepException("No one XML DD file found for the beans", 2);
        else {

            // Processing stops at the first failing command, so later descriptors are not
            // processed.
            for (int i = 0; i < XMLNames.size(); i++) {
                int retCode = 0;
                String XMLFileName = (String) XMLNames.elementAt(i);
                // props is changed in place; after the loop XMLFileName still holds the last name
                // processed.
                props.put("XMLFileName", XMLFileName);
                String cmdLine = TextUtil.expandString(myCmdLine, props);
                try {
                    // A run that cannot start or returns a non-zero code fails the step.
                    retCode = Executor.execute(cmdLine, dir, this);
                } catch (Exception e) {
                    throw new StepException("Cannot execute " + cmdLine + ": " + e.getMessage(), 2);
                }
                if (retCode != 0)
                    throw new StepException("Command " + cmdLine + " returned " + retCode, 2);
            }
        }
    }
}
