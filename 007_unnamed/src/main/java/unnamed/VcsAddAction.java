/*
 * Action that passes the command name addFiles to SourceFileAction and does its work on a
 * background thread. There it calls runOnEdt on the files model when that has entries, otherwise
 * on the folders model. Then it either fires actionStartedEvent back from true to false, because
 * the target still requires a selection, or has the virtual file manager check the physical
 * structure and queues an ActionFiringRunnable on the Swing event thread.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class VcsAddAction extends SourceFileAction {
   public VcsAddAction() {
      this(null);
   }

   public VcsAddAction(CommandContext view) {
      super("Add", new ImageIcon(IconLoader.load("", "VCSNavigator/vcs-add.gif", null)), view, "addFiles", ResourceManager.getMessage("vcs", "add_command_tooltip"));
      this.putValue(showDotsKey, new Boolean("true"));
   }

   public void actionPerformed(ActionEvent event) {
      // A VcsRefreshAction for the same host view is created once and kept in menu.
      if (this.menu == null) {
         this.menu = new VcsRefreshAction(this.getHostView());
      }

      if (this.isEnabled()) {
         // With no IDE manager the action stops before the started event is fired.
         if (IdeAccess.getIdeManager() == null) {
            return;
         }

         this.firePropertyChange(actionStartedEvent, new Boolean(false), new Boolean(true));
         (new Thread() {
            public void run() {
               // Files win over folders, as in SourceFileAction.
               if (VcsAddAction.this.filesModel != null && VcsAddAction.this.filesModel.getFileEntries().hasMoreElements()) {
                  VcsAddAction.this.filesModel.runOnEdt();
               } else if (VcsAddAction.this.foldersModel != null) {
                  VcsAddAction.this.foldersModel.runOnEdt();
               }

               // The run ends here when the command still waits for a selection (nothing was
               // added, e.g. the dialog was cancelled).
               if (VcsAddAction.this.target != null && VcsAddAction.this.target.requiresSelection()) {
                  VcsAddAction.this.firePropertyChange(SourceFileAction.actionStartedEvent, new Boolean(true), new Boolean(false));
               } else {
                  VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
                  if (fileManager != null) {
                     fileManager.checkPhysicalStructure();
                  }

                  SwingUtilities.invokeLater(new ActionFiringRunnable(event, VcsAddAction.this));
               }

            }
         }).start();
      }
   }
}
