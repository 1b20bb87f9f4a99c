package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

/**
 * The "Bolero Integration" module, activated on demand: "Activate" switches the integration on
 * (so Import from Bolero runs), "Deactivate" switches it off again.
 */
public class ActivateScript extends com.cyrenia.modules.bolero.ActivationBase
        implements  IdeActivatable
{
    public void autorun() {
        activateScript();
        IdeMessageManagerAccess.printMessage(1, "Bolero Integration activated.");
    }

    public void shutdown() {
        deactivateScript();
        IdeMessageManagerAccess.printMessage(1, "Bolero Integration deactivated.");
    }
}
