// Replaces com.zerog.ia.api.pub.CustomCodeAction (the installer host's custom-code API, served by no registry):
// a plain stand-in written from this project's callers, so its installer actions and panels can run.
package com.zerog.ia.api.pub;

/**
 * Code the installer runs as a step of installing and of uninstalling, showing a status message
 * meanwhile.
 */
public abstract class CustomCodeAction {
    public abstract void install(InstallerProxy installer);

    public abstract void uninstall(UninstallerProxy uninstaller);

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
