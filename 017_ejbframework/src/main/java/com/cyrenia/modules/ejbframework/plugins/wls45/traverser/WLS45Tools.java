/*
 * Runs the configured WebLogic ejbc command line for one descriptor file and routes the tool's
 * output to the informator. execute stores the file name as the property fileDTDName so the
 * command template can refer to it. It then expands the template and the working directory against
 * the same properties. It passes itself to Executor as the OutputHandler, so appendOut and
 * appendErr receive the process output as information and error messages.
 */
package com.cyrenia.modules.ejbframework.plugins.wls45.traverser;

import com.cyrenia.modules.ejbframework.utils.CustomTool;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

public class WLS45Tools implements CustomTool, OutputHandler {

    private Properties myProperties;
    private Informator myInformator;

    public WLS45Tools(Properties props, Informator informator) {
        myProperties = props;
        myInformator = informator;
    }

    public void appendErr( String str ) {
        myInformator.printError(str);
    }

    public void appendOut( String str ) {
        myInformator.printInformation(str);
    }

    public void execute( String fileDTDName ) {
        int retCode = 0;

        // This writes into the shared Properties object, so the value stays set after the call and
        // is overwritten by the next file.
        myProperties.put("fileDTDName", fileDTDName );

        String cmdLine = myProperties.getProperty("execWeblogicEJBC") ;
        String fullCommandLine = TextUtil.expandString (cmdLine, myProperties );

        System.out.println(fullCommandLine);

        try {
           String dir1 = myProperties.getProperty("env_DeployTemp");
           String dir = TextUtil.expandString(dir1, myProperties);
           // If expansion or launching throws, retCode stays 0, so only the exception message is
           // reported and the ejbc error line below is not.
           retCode = Executor.execute(fullCommandLine, dir, this);
        }
        catch ( Exception ee ) {
            myInformator.printError(ee.getMessage());
        }
        // A non-zero exit code is reported as an error to the informator; CustomTool has no way to
        // pass it to the caller.
        if (retCode != 0) {
            myInformator.printError("Error was in weblogic.ejbc tool");
        }
    }
}
