// Replaces com.zerog.ia.api.pub.UninstallerProxy (the installer host's custom-code API, served by no registry):
// a plain stand-in written from this project's callers, so its installer actions and panels can run.
package com.zerog.ia.api.pub;

import java.util.Hashtable;

/**
 * What an uninstall action is given by the uninstaller: its variables.
 */
public class UninstallerProxy extends VariableAccess {
    /** A proxy over the uninstaller's variables, by name. */
    public UninstallerProxy(Hashtable variables) {
        super(variables);
    }
}
