/*
 * Waits about one second, then sets the window manager's should-sync flag unless its activation
 * flag is set by then; an interrupted sleep just ends the wait early.
 */
package unnamed;

import com.cyrenia.together.impl.windowSystem.WindowManagerImpl;

public final class DelayedSyncThread extends Thread {
   public final WindowManagerImpl windowManager;

   public DelayedSyncThread(WindowManagerImpl windowManager) {
      super();
      this.windowManager = windowManager;
   }

   public void run() {
      try {
         Thread.sleep(1000L);
      } catch (Exception e) {
      }

      if (!this.windowManager.myActivationFlag) {
         this.windowManager.myShouldSyncFlag = true;
      }
   }
}
