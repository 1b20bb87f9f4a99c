/*
 * Builds a wizard page where the user picks the folder for C++ source files, then records that
 * folder in the shared wizard settings. The constructor lays out a description, a "Path:" label
 * and a directory-only chooser in one GridBag panel. prepare fills an empty path field from root
 * slot 1: the folder itself, or the parent folder when slot 1 is a file. apply reads the field
 * back and turns it into an enabled root of type "cpp_sources".
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard page for the C++ source folder, stored as root 3 with type "cpp_sources".
 */
public class CppFolderPage extends WizardPage
{
   /**
    * Holds the path text that prepare may fill in and that apply reads back.
    */
   public FileChooserField folderChooser;

   public CppFolderPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel panel = new JPanel(layout);

      // Accepts directories only, so the chooser cannot return a plain file as the source folder.
      IdeFileFilter filter = new IdeFileFilter() {
         public boolean accept(File pathname) { return pathname.isDirectory(); }
         public String getDescription() { return "Directory only filter"; }
         public String getMask() { return "*.*"; }
      };
      folderChooser = new FileChooserField(
         "Choose directory",
         "",
         filter, false, true, null, null, false, true);

      // REMAINDER makes the description take the whole first row, so the label and chooser start
      // on the next row.
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif", "Path where the C++ source files should be placed"), constraints);

      constraints.insets = new Insets(0, 21, 12, 5);
      // With gridwidth 1 the label takes the first column, and the chooser added next sits beside
      // it on the same row.
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      GridBagLayoutHelper.Add(panel, new JLabel("Path:"), constraints);

      // Horizontal fill with weightx 1 stretches the chooser across the rest of the row, and
      // weighty 1 gives this row the spare height so the form stays at the top.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.weightx = 1;
      constraints.weighty = 1;
      GridBagLayoutHelper.Add(panel, folderChooser, constraints);

      getContentPanel().add(panel);
   }

   public void apply()
   {
      VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
      try
      {
         // If resolving the path or creating the root throws IOException, apply returns quietly
         // and the remaining setters do not run.
         VirtualFile vf = fileManager.getVirtualFile(folderChooser.getText());
         // createRoot returns the RootConfig that the next two calls mark as C++ sources and
         // enable.
         RootConfig root = settings.createRoot(vf, 3);
         root.setType("cpp_sources");
         root.setEnabled(true);
      }
      catch (IOException e)
      {
         // ignore
      }
   }

   public void prepare()
   {
      // The field is filled only while it is empty, so a path the user already typed survives when
      // the page is shown again.
      if (folderChooser.getText().length() == 0 && settings.getRoot(1) != null) {
         RootConfig root = settings.getRoot(1);
         // Example: a directory root gives its own URL; a file root gives its parent folder's URL;
         // a file with no parent leaves the field empty.
         if (root.isDirectory())
            folderChooser.setText(root.getFile().getCanonicalURL());
         else {
            VirtualFile vf = root.getFile().getParent();
            if (vf != null)
                folderChooser.setText(vf.getCanonicalURL());
         }
      }
   }
}
