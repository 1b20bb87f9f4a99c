/*
 * Runs the inherited step sequence, then prints a summary of how many errors and warnings the
 * plugin's informator collected while the steps ran.
 */
package com.cyrenia.modules.ejbframework.plugins.wls45;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class WL45Plugin extends DefaultASPluginImpl {

    protected void doSteps(StepEnumeration er) {
        super.doSteps(er);
        // The casts assume the informator is an InformatorImpl that is also a
        // DefaultInformatorImpl; any other type throws ClassCastException here, after the steps
        // have already run.
        InformatorImpl informator = (InformatorImpl)getInformator();
        ((DefaultInformatorImpl)informator).printInformation(
            "Finished with "+ informator.getErrorCount() + " Errors, " +
            informator.getWarningCount() + " Warnings." );
    }


}
