/*
 * Registers itself with the IDE inspector manager at startup. Each time an inspector is built, it
 * adds a property page only when the subclass accepts the context and reports the right server.
 */
package com.cyrenia.modules.ejbframework.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

public abstract class PluginInspector implements IdeStartup, IdeInspectorBuilder
{
	abstract protected IdeInspectorPropertySetComponent addPropertyPage(IdeContext context);
	abstract protected double getPageWeight();
	abstract protected boolean checkTarget(IdeContext context);
	abstract protected boolean isRightServer();

	public void autorun() {
		IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
		mgr.addInspectorBuilder(this);
	}

	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
		// checkTarget runs first; when it returns false, isRightServer and addPropertyPage are
		// never called.
		if (checkTarget(context) && isRightServer()){
			inspector.addComponent(addPropertyPage(context), null, getPageWeight());
		}
		// The same inspector is returned whether or not a page was added.
		return inspector;
	}
}
