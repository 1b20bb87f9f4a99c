/*
 * UndoNormalCommand named "invoke script" that runs the ScriptModule given at construction with a
 * null argument and returns null.
 */
package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;

public final class ScriptRunCommand extends UndoNormalCommand {
   
   public final ScriptModule script;
   
   public ScriptRunCommand(ScriptModule script) {
      this.script = script;
   }
   
   public String getName() {
      return "invoke script";
   }
   
   public Object execute() {
      script.execute(null);
      return null;
   }
}
