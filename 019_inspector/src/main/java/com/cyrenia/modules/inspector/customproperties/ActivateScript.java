/*
 * Adds the "Custom properties" page to inspectors once run has registered this builder. The page
 * is only added when no component with that name exists yet and exactly one element is selected,
 * so building the same inspector again does not add a second copy.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class ActivateScript implements IdeScript, IdeInspectorBuilder {

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)
    {
        // Lookup uses CustomPropertiesInspectorComponent.NAME, the name that component gives
        // itself in its constructor.
        IdeInspectorComponent component = inspector.findComponent(CustomPropertiesInspectorComponent.NAME);
        if (component == null) {
            RwiElement[] s = RwiElementsUtil.getRwiElements(context);
            if (s.length == 1) {
                inspector.addComponent(new CustomPropertiesInspectorComponent(context, s[0], inspector), null, 90.0D);
            }
        }
        return inspector;
    }



    /**
     * The context argument is not read, which is why CustomPropertiesActivation can pass null.
     */
    public void run(IdeContext ideContext) {
        IdeInspectorManager iim = IdeInspectorManagerAccess.getInspectorManager();
        iim.addInspectorBuilder(this);
    }
}
