/*
 * Builds a wizard page for choosing the folder where diagram files go, and records that folder in
 * the wizard settings as root slot 2 with type "diagram". DiagramPlacementPage.apply clears the
 * same slot when the user keeps diagrams beside the project file. The constructor lays out a
 * description and a directory-only chooser. prepare fills an empty field with the folder that
 * holds the project path. isApplicable hides the page for one combination of scenario and
 * workspace.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

public class DiagramFolderPage extends WizardPage
{
   public FileChooserField folderChooser;
   public GridBagLayout layout = new GridBagLayout();
   public GridBagConstraints constraints = new GridBagConstraints();
   public DescriptionPanel description;

   public DiagramFolderPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      JPanel panel = new JPanel(layout);

      // Accepts directories only, so a plain file cannot be picked as the diagram folder.
      IdeFileFilter filter = new IdeFileFilter() {
               public boolean accept(File pathname) { return pathname.isDirectory(); }
               public String getDescription() { return "Directory only filter"; }
               public String getMask() { return "*.*"; }
      };
      folderChooser = new FileChooserField(
         "Choose directory",
         "",
         filter, false, true, null, null, false, true);

      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif", "Choose folder where the diagram files should be placed."), constraints);

      // gridwidth is still REMAINDER, so the chooser takes its own row; it is indented 21 pixels
      // and stretches across the width.
      constraints.insets = new Insets(0, 21, 12, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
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
         // and no type or enabled flag is set.
         VirtualFile vf = fileManager.getVirtualFile(folderChooser.getText());
         RootConfig root = settings.createRoot(vf, 2);
         root.setType("diagram");
         root.setEnabled(true);
      }
      catch (IOException e)
      {
         // ignore
      }
   }

   public boolean isApplicable()
   {
      // Returns false only when the scenario is 3 and the workspace is named "Business Modeler".
      // Any other scenario or workspace shows the page. The cast requires the IDE manager to be an
      // IdeManagerEx.
      if (settings.getScenario() == 3
              && "Business Modeler".equals(
                ((IdeManagerEx) IdeAccess.getIdeManager()).getWorkspace()) ) {
        return false;
      }
      return true;
   }

   public void prepare()
   {
      // The guard checks slot 1, but the default path comes from the project path rather than from
      // slot 1. Example: a project path /work/demo/project.file fills in the URL of /work/demo.
      if (folderChooser.getText().length() == 0 && settings.getRoot(1) != null) {
         VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
         try {
            String url = settings.getProjectPath();
            VirtualFile vf = fileManager.getVirtualFile(url);
            // A project path with no parent folder leaves the field empty; an IOException also
            // leaves it unchanged.
            vf = vf.getParent();
            if (vf != null)
               folderChooser.setText(vf.getCanonicalURL());
         } catch (IOException e) {
            // ignore
         }
      }
   }

}
