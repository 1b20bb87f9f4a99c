/*
 * Abstract scheduler that runs commands, batches updates, queues tasks and exposes update and undo
 * managers. It is reached through one static instance, which getInstance returns and which stays
 * null until setInstance is called.
 */
package unnamed;

import com.cyrenia.component.update.UpdateManager;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.util.service.undo.Undoer;

public abstract class TaskScheduler {
   public static TaskScheduler instance = null;

   public abstract boolean isSuspended();

   public abstract void invokeLater(Runnable task);

   public abstract boolean isUpdating();

   public abstract void beginBatch();

   public abstract void endBatch();

   public static TaskScheduler getInstance() {
      return instance;
   }

   public abstract void execute(Command command);

   /**
    * Only the first call succeeds; any later call throws RuntimeException, even when it passes the
    * same scheduler.
    */
   public static void setInstance(TaskScheduler scheduler) {
      if (instance != null) {
         throw new RuntimeException();
      } else {
         instance = scheduler;
      }
   }

   public abstract Object runCommand(Command command);

   public abstract void addListener(CommandListener listener);

   public abstract void removeListener(CommandListener listener);

   public abstract UpdateManager getUpdateManager();

   public abstract Undoer getUndoer();
}
