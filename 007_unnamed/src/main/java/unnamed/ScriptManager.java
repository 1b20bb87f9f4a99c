package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

/**
 * The module manager: loads the modules found under the script roots, finds and runs them,
 * enables and disables them, and tells its listeners of module events.
 */
public interface ScriptManager {
    void addListener(ModuleEventListener listener);

    void removeListener(ModuleEventListener listener);

    void loadScriptRoots();

    /** Loads the compiled module at the given path. */
    IdeScript loadScript(String path);

    IdeScript findIdeScript(String name);

    Script findScript(String name);

    IdeScript createScript(String name, String path, boolean java, boolean tcl, boolean storeResult, String description);

    Class getLoadedClass(String name);

    void runIdeScript(IdeScript script, IdeContext context);

    void runScript(Script script, IdeContext context);

    boolean canBeEnabled(String name);

    boolean canBeDisabled(String name);

    void enableScript(String name);

    void disableScript(String name);

    /** Same as findScript. */
    default Script getScript(String name) {
        return findScript(name);
    }

    /**
     * Whether scripts were loaded from the folder (the navigator shows it as a script folder);
     * a manager that loads no scripts from folders knows none.
     */
    default boolean hasScripts(String folderPath) {
        return false;
    }

    /** Whether a help page is registered for the script title; none for a manager without help. */
    default boolean hasHelp(String title) {
        return false;
    }

    /** Shows the help for the script title: by default the IDE's online help page of that id. */
    default void displayHelp(String title) {
        IdeAccess.getIdeManager().openHelp(title);
    }

    /** Runs the scripts marked to run at start-up; none by default. */
    default void runStartupScripts() {
    }
}
