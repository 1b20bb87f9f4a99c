/*
 * Script and startup hook that both call the inherited deactivateScript: autorun does so without a
 * message, while run also prints that Bolero Integration was deactivated.
 */
package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

public class DeactivateScript extends com.cyrenia.modules.bolero.ActivationBase
        implements  IdeScript,  IdeStartup
{
    public void autorun() {
        deactivateScript();
    }
    
    public void run(IdeContext ctx) {
        deactivateScript();
        IdeMessageManagerAccess.printMessage(1, "Bolero Integration deactivated.");
    }
}
