/*
 * Startup writes "Startup OK" to the vcs.info trace when VCS info logging is on, then sets the
 * manager to an anonymous VcsManager subclass that overrides nothing.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class VersionControlAddin extends SourceControlSettings implements Addin {
	public String versionControlAddinClassName = "com.cyrenia.together.addin.VersionControlAddin";

	public void startup() {
		if (VcsLog.infoEnabled) {
			Diagnostic.trace("vcs.info", "Startup OK");
		}
		setManager(new VcsManager() {
		});
	}
}
