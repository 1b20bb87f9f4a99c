package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

/**
 * A script manager that reports no scripts and ignores enable, disable and lifecycle calls. Only
 * listener registration and running IdeScripts do anything.
 */
public class NullScriptManager implements ScriptManager {

	public void addListener(ModuleEventListener listener) {
		// Listeners are added to the global event bus and removed from it by removeListener.
		ScriptEventBus.addListener(listener);
	}

	public boolean canBeDisabled(String scriptName) {
		return false;
	}

	public boolean canBeEnabled(String scriptName) {
		return false;
	}

	public void disableScript(String scriptName) {
	}

	public void enableScript(String scriptName) {
	}

	public Script findScript(String scriptName) {
		return null;
	}

	public IdeScript findIdeScript(String scriptName) {
		return null;
	}

	public IdeScript createScript(String scriptName, String type, boolean isServer, boolean startup, boolean onDemand, String convFlags) {
		return null;
	}

	public Class getLoadedClass(String scriptName) {
		return null;
	}

	public boolean hasScript(String scriptName) {
		return false;
	}

	/** No scripts were loaded from any directory. */
	public boolean hasScripts(String directory) {
		return false;
	}

	/** No help pages are registered. */
	public boolean hasHelp(String title) {
		return false;
	}

	/** There are no script roots to read. */
	public void loadScriptRoots() {
	}

	/** Loads nothing: there is no script at any path. */
	public IdeScript loadScript(String path) {
		return null;
	}

	public boolean isScriptLoaded(String scriptName) {
		return false;
	}

	public void removeListener(ModuleEventListener listener) {
		ScriptEventBus.removeListener(listener);
	}

	public void runIdeScript(IdeScript script) {
		// Runs with a null context, which the script must accept.
		runIdeScript(script, null);
	}

	public void runIdeScript(IdeScript script, IdeContext context) {
		script.run(context);
	}

	/**
	 * 2.x scripts are not run here. This method does nothing.
	 */
	public void runScript(Script script, IdeContext context) {
	}

	public void start() {
	}

	public void stop() {
	}

    public void uninstallScript(String name) {
    }

}
