/*
 * Runs the inherited step sequence, then prints a summary of how many errors and warnings the
 * plugin's informator collected during those steps.
 */
package com.cyrenia.modules.ejbframework.plugins.wls50;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class WL50Plugin extends DefaultASPluginImpl {

    protected void doSteps(StepEnumeration er) {
        super.doSteps(er);
        // Both casts require the informator to be an InformatorImpl and a DefaultInformatorImpl;
        // otherwise a ClassCastException follows the completed steps.
        InformatorImpl informator = (InformatorImpl)getInformator();
        ((DefaultInformatorImpl)informator).printInformation(
            "Finished with "+ informator.getErrorCount() + " Errors, " +
            informator.getWarningCount() + " Warnings." );
    }
}
