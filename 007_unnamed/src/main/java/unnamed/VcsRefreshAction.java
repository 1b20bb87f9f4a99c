/*
 * Refresh rebuilds every entry of the host view's collection through its model's createEntry,
 * replaces the old entries with the new ones, and hands the collection back through setRenderer so
 * the view rebuilds its trees.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class VcsRefreshAction extends HostViewAction {
   public VcsRefreshAction(CommandContext view) {
      super("Refresh", new ImageIcon(IconLoader.load("", "VCSNavigator/vcs-refresh.gif", null)));
      this.putValue("LongDescription", ResourceManager.getMessage("vcs", "refresh_command_tooltip"));
      this.setHostView(view);
   }

   public void actionPerformed(ActionEvent event) {
      this.refresh(true);
   }

   public Object getValue(String key) {
      // showDialogKey always reads false, whatever value was stored for it.
      return key.equals(SourceFileAction.showDialogKey) ? new Boolean(false) : super.getValue(key);
   }

   public void refresh(boolean markVcsItems) {
      CommandContext view = this.getHostView();
      if (view == null) {
         return;
      }

      ItemCollection entries = view.getRenderer();
      Enumeration nodes = entries.getEntries();
      Vector oldNodes = new Vector();
      Vector newNodes = new Vector();
      boolean hasVcsItem = false;

      // Rebuilds every entry from its source and target
      while (nodes.hasMoreElements()) {
         ItemEntry oldNode = (ItemEntry) nodes.nextElement();
         // The new entry is made from the values setAttribute returns for "$source" and "$target"
         // with null.
         ItemEntry newNode = oldNode.getModel().createEntry(oldNode.setAttribute("$source", null), oldNode.setAttribute("$target", null));
         if (newNode instanceof VcsItem) {
            hasVcsItem = true;
         }

         // Entries are only collected here; removing and adding wait until the enumeration is
         // finished, so the collection is not changed while being walked.
         oldNodes.addElement(oldNode);
         newNodes.addElement(newNode);
      }

      int i;

      for (i = 0; i < oldNodes.size(); ++i) {
         entries.removeEntry((ItemEntry) oldNodes.elementAt(i));
      }

      for (i = 0; i < newNodes.size(); ++i) {
         entries.addEntry((ItemEntry) newNodes.elementAt(i));
      }

      // The static flag is set only when asked for and at least one rebuilt entry is a VcsItem;
      // actionPerformed always asks.
      if (hasVcsItem && markVcsItems) {
         VcsItem.statusRefreshPending = true;
      }

      view.setRenderer(entries);
   }
}
