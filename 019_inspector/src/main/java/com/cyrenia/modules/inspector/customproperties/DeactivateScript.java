/*
 * Registering this builder makes inspectors drop the "Custom properties" page. buildInspector
 * looks the page up by the name CustomPropertiesInspectorComponent.NAME and removes it when
 * present; otherwise the inspector comes back unchanged.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;

public class DeactivateScript implements IdeScript, IdeInspectorBuilder {

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)
    {
        IdeInspectorComponent component = inspector.findComponent(CustomPropertiesInspectorComponent.NAME);
        // With no page of that name present, nothing is removed, so running this builder on an
        // inspector without the page is harmless.
        if (component != null) {
            inspector.removeComponent(component);
        }
        return inspector;
    }


    /**
     * Called from CustomPropertiesActivation.shutdown with a null context, which is never read
     * here.
     */
    public void run(IdeContext ideContext) {
        IdeInspectorManager iim = IdeInspectorManagerAccess.getInspectorManager();
        iim.addInspectorBuilder(this);
    }

}
