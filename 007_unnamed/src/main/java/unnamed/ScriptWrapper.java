/*
 * Adapts a Script to IdeScript; each run hands the stored script and the caller's context to the
 * shared script manager.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

/**
 *
 * Runs a script through the script manager.
 *
 */

public class ScriptWrapper implements IdeScript {
  public Script script;

  public ScriptWrapper( Script script ) {
    this.script = script;
  }

  public void run( IdeContext context ) {
    ScriptServiceHolder.getScriptManager( ).runScript( script, context );
  }
}
