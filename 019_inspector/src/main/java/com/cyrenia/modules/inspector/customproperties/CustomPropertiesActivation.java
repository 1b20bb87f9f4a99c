/*
 * Its autorun registers the builder that adds the custom-properties page, and shutdown registers
 * the builder that removes it.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeActivatable;

public class CustomPropertiesActivation implements IdeActivatable {

    public void autorun() {
        ActivateScript as = new ActivateScript();
        as.run(null);
    }

    public void shutdown() {
        DeactivateScript ds = new DeactivateScript();
        ds.run(null);
    }
}
