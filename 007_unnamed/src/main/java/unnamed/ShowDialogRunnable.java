/*
 * Makes the held dialog visible when run; NewDiagramQuery queues it with
 * SwingUtilities.invokeLater.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

public final class ShowDialogRunnable implements Runnable {
   public final IdeDialog dialog;

   public ShowDialogRunnable(IdeDialog dialog) {
      this.dialog = dialog;
   }

   public void run() {
      dialog.setVisible(true);
   }

}
