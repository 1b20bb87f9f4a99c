package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.together.impl.scriptapi.APIManagerImpl;

/**
 * Runs a script written against the scripting API (Script.doIt) as an IDE script: each run gets
 * a fresh API manager set to the context it runs in, as TclScript does for Tcl scripts.
 */
public class IdeScriptAdapter implements IdeScript {
    public final Script script;

    public IdeScriptAdapter(Script script) {
        this.script = script;
    }

    public void run(IdeContext context) {
        APIManagerImpl manager = new APIManagerImpl();
        if (context != null) {
            manager.setIdeContext(context);
        }
        script.doIt(manager);
    }

    public Script getScript() {
        return script;
    }
}
