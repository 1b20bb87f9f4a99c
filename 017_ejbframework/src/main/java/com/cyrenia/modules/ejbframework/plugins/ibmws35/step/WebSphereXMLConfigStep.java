package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;
import java.util.Vector;

public class WebSphereXMLConfigStep extends DefaultToolStepImpl implements OutputHandler {


    /**
     * Forwards error output of the tool to the informator.
     */
    public void appendErr(String str){
        myPlugin.getInformator().printError(str);
    }

    /**
     * Forwards standard output of the tool to the informator.
     */
    public void appendOut(String str) {
        myPlugin.getInformator().printInformation(str);
    }

    public void execute(Properties props)
                                       throws StepException {
        super.execute(props);
        // get working directory from parameters
        String dir = props.getProperty("env_DeployTemp");
        dir = TextUtil.expandString(dir, props);
        //get Vector with DD names
        Vector XMLNames = (Vector)props.get((Object)"DeployXMLNames");
        // A null or empty list of descriptor names fails the step with code 2 before any tool
        // runs.
        if ( XMLNames == null || XMLNames.size() < 1 || XMLNames.isEmpty()) {
                throw new StepException ("No one XML DD file found for the beans", 2);
            }
        //execute XMLConfig for each DD file
        int retCode = 0;
        String failedName = null;
        String XMLFileName;
        for (int i=0; i < XMLNames.size(); i++) {
            XMLFileName = (String)XMLNames.elementAt(i);
            // The current file name goes into the properties so that expanding myCmdLine puts it
            // into the command for this run.
            props.put((Object)"DeployXMLFileName", (Object)XMLFileName);
            //execute XMLConfig with expanded arguments
            String cmdLine = TextUtil.expandString(myCmdLine, props);
            try {
                // A descriptor's failure is recorded and does not stop the others; the step
                // fails after all descriptors have been processed.
                retCode = Executor.execute(cmdLine, dir, this);
                if (retCode != 0 && failedName == null) {
                    failedName = XMLFileName;
                }
            } catch (Exception ee) {
                appendErr(ee.toString());
                if (failedName == null) {
                    failedName = XMLFileName;
                }
            };
        }
        if (failedName != null) {
            throw new StepException("XMLConfig failed for " + failedName, 2);
        }
    }
}
