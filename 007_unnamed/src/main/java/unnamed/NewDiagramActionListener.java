/*
 * On each action, asks its CommandSource for a command, passing true, and hands any non-null
 * command to the shared TaskScheduler; a null command is ignored.
 */
package unnamed;

import com.cyrenia.together.service.command.Command;

public final class NewDiagramActionListener implements java.awt.event.ActionListener {
   public final CommandSource diagramExpert;

   public NewDiagramActionListener(CommandSource expert) {
      this.diagramExpert = expert;
   }

   public void actionPerformed(java.awt.event.ActionEvent ev) {
      Command command = diagramExpert.createCommand(true);
      if (command != null) {
         TaskScheduler.getInstance().execute(command);
      }
   }

}
