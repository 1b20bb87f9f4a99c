/*
 * Startup registers IsPluginQuery and does nothing else.
 */
package unnamed;

public class VersionManagerAddin implements Addin {
	public String versionManagerAddinClassName = "com.cyrenia.together.addin.VersionManagerAddin";
	public void startup() {
		IsPluginQuery.register();
	}
}
