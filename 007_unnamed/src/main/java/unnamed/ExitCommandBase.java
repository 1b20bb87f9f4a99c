/*
 * Exit command that marks an undo stop, is not undo-transparent, logs its name and does nothing in
 * execute.
 */
package unnamed;

import com.cyrenia.together.service.command.Command;

public class ExitCommandBase implements Command {
   
   public boolean isUndoStop() {
      return true;
   }
   
   public boolean isUndoTransparent() {
      return false;
   }
   
   public String getName() {
      return "Exit";
   }
   
   public String getLogDescription() {
      return getName();
   }
   
   public Object execute()
   {
      return null;
   }
}
