// Replaces com.zerog.ia.api.pub.CustomCodePanelProxy (the installer host's custom-code API, served by no registry):
// a plain stand-in written from this project's callers, so its installer actions and panels can run.
package com.zerog.ia.api.pub;

import java.util.Hashtable;

/**
 * What an installer panel is given by the installer: its variables.
 */
public class CustomCodePanelProxy extends VariableAccess {
    /** A proxy over the installer's variables, by name. */
    public CustomCodePanelProxy(Hashtable variables) {
        super(variables);
    }
}
