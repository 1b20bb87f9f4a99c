/*
 * Starts the WebLogic 5.1 server by expanding the step's command line against the properties and
 * handing the result to the IDE manager to execute; no result is checked here.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

public class RunWLS51 extends DefaultToolStepImpl {

    public void execute(Properties properties) throws StepException {

        super.execute(properties);
        String fullStartLine = TextUtil.expandString(myCmdLine,
                                                     properties);
        IdeAccess.getIdeManager().exec(fullStartLine);
    }
}
