/*
 * Runs at IDE startup and registers the module's custom property providers with the extension
 * manager of the RWI model.
 */
package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

public class Startup implements IdeStartup {
    public void autorun(){
		RwiModel model = RwiModelAccess.getModel();
		RwiExtensionManager extManager = model.getExtensionManager();
		extManager.registerCustomProperty(new PresentableNamePropertyProvider());
		// The state machine target provider is registered twice, with arguments 0 and 1, as two
		// separate provider instances.
		extManager.registerCustomProperty(new StateMachineTargetPropertyProvider(0));
		extManager.registerCustomProperty(new StateMachineTargetPropertyProvider(1));
		extManager.registerCustomProperty(new StateTransitionActionPropertyProvider());
		extManager.registerCustomProperty(new StateTransitionEventPropertyProvider());
		RwiExtensionManagerEx extManagerEx = (RwiExtensionManagerEx) extManager;
    }
}
