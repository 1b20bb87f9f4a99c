/*
 * Dialog whose class list is filled with applet classes found by a background search.
 * selectAppletClass clears the static result shared with ClassChooserDialog, shows a new chooser,
 * and returns that result as it stands once setVisible returns. search starts a BackgroundTask:
 * compute runs RunConfigUtil.findApplets, and onDone fills the list and puts the buttons back.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JList;

public class AppletChooser extends ClassChooserDialog {
   /** The dialog's class list, under the name the list updater of this chooser uses. */
   public JList appletList = classList;

   public AppletChooser(Component parent) {
      super(parent, "Select applet class");
   }

   public static String selectAppletClass(Component parent) {
      // Cleared first because result is static and shared by every chooser; without this, a pick
      // from an earlier dialog could come back.
      ClassChooserDialog.result = "";
      (new AppletChooser(parent)).setVisible(true);
      return result;
   }

   /**
    * While the search runs, the list and OK are disabled and Cancel acts as Stop; onDone puts
    * them back.
    */
   public void search() {
      this.appletList.setEnabled(false);
      this.okButton.setEnabled(false);
      this.stopButton.setText("Stop");
      String[] messages = new String[]{"Searching applet class..."};
      this.appletList.setListData(messages);
      this.statusLabel.setText(messages[0]);
      this.searchTask = new BackgroundTask() {
         public Object compute() {
            return RunConfigUtil.findApplets(new AppletSearch(AppletChooser.this));
         }

         public void onDone() {
            // When classes are found, the first one is selected so OK has something to accept. A
            // null or empty result shows only the not-found text, and the list and OK stay
            // disabled.
            Vector classes = (Vector)this.getResult();
            if (classes != null && classes.size() > 0) {
               AppletChooser.this.appletList.setEnabled(true);
               AppletChooser.this.appletList.setListData(classes);
               AppletChooser.this.appletList.setSelectedIndex(0);
               AppletChooser.this.appletList.ensureIndexIsVisible(0);
               AppletChooser.this.okButton.setEnabled(true);
               AppletChooser.this.statusLabel.setText(classes.size() + " class(es) found");
            } else {
               String[] notFound = new String[]{"<Applet class not found>"};
               AppletChooser.this.appletList.setListData(notFound);
               AppletChooser.this.statusLabel.setText(notFound[0]);
            }

            AppletChooser.this.stopButton.setText("Cancel");
         }
      };
      this.searchTask.start();
   }
}
