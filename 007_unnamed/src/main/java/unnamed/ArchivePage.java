package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * New-project wizard page of the archive scenario: picks the archive (zip or jar) the project is
 * made from; it becomes source root 1 and the settings are marked as coming from an archive.
 */
public class ArchivePage extends WizardPage implements NewProjectExpertPage
{
   public FileChooserField archiveChooser;
   public GridBagLayout layout = new GridBagLayout();
   public GridBagConstraints constraints = new GridBagConstraints();
   /** The wizard this page is shown in; messages are shown over it. */
   public Expert expert;

   public ArchivePage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      JPanel panel = new JPanel(layout);

      IdeFileFilter filter = new IdeFileFilter() {
               public boolean accept(File pathname) {
                  String name = pathname.getName().toLowerCase();
                  return pathname.isDirectory() || name.endsWith(".zip") || name.endsWith(".jar");
               }
               public String getDescription() { return "Archive files (*.zip, *.jar)"; }
               public String getMask() { return "*.zip;*.jar"; }
      };
      archiveChooser = new FileChooserField(
         "Choose archive",
         "",
         filter, true, true, null, null, false, true);

      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif", "Choose the archive the project should be created from."), constraints);

      constraints.insets = new Insets(0, 21, 12, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1;
      constraints.weighty = 1;
      GridBagLayoutHelper.Add(panel, archiveChooser, constraints);

      getContentPanel().add(panel);
      // the expert's buttons follow the archive named, typed or chosen by "..."
      archiveChooser.addDocumentListener2(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
         public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
         public void changedUpdate(DocumentEvent e) {
            if (expert instanceof ExpertController)
               ((ExpertController) expert).updateFromModel(expert.getExpertModel());
         }
      });
   }

   public void setExpert(Expert expert)
   {
      this.expert = expert;
   }

   /** Ready once an archive is named. */
   public boolean isReady()
   {
      return archiveChooser.getText().length() > 0;
   }

   /**
    * Makes the archive source root 1; an archive that cannot be resolved is reported and no root
    * is made.
    */
   public void apply()
   {
      try
      {
         VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(archiveChooser.getText());
         RootConfig root = settings.createRoot(vf, ProjectWizardSettings.SOURCE_ROOT);
         root.setEnabled(true);
         settings.addDiagramFileTypes(root);
         settings.setFromArchive(true);
      }
      catch (IOException e)
      {
         JOptionPane.showMessageDialog(expert != null ? expert.getUIComponent() : null,
               e.getMessage(), "Archive", JOptionPane.ERROR_MESSAGE);
      }
   }

   /** Shown only in the archive scenario. */
   public boolean isApplicable()
   {
      return settings.getScenario() == ProjectWizardSettings.SCENARIO_ARCHIVE;
   }
}
