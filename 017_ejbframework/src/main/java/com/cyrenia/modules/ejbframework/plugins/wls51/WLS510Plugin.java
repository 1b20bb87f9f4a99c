/*
 * Runs the inherited step sequence, then reports the error and warning counts that the informator
 * gathered while the steps executed.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class WLS510Plugin extends DefaultASPluginImpl {

    protected void doSteps(StepEnumeration er) {
        super.doSteps(er);
        // The informator must be both an InformatorImpl and a DefaultInformatorImpl, or these
        // casts throw once the steps have finished.
        InformatorImpl informator = (InformatorImpl)getInformator();
        ((DefaultInformatorImpl)informator).printInformation(
            "Finished with "+ informator.getErrorCount() + " Errors, " +
            informator.getWarningCount() + " Warnings." );
    }
}
