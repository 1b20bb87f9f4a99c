package unnamed;

import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JPanel;

/**
 * Wizard page that collects include paths for the project.
 */
public class CppIncludePage extends WizardPage {
   public GridBagLayout layout = new GridBagLayout();
   public GridBagConstraints constraints = new GridBagConstraints();
   public PathListPanel pathPanel;
   public DescriptionPanel text;

   public void storeSettings() {
      // Old paths are cleared first so the stored list matches the panel exactly, without
      // leftovers or duplicates from earlier runs.
      super.settings.clearImportPaths();

      String path;
      for(Enumeration paths = this.pathPanel.getPaths(); paths.hasMoreElements(); super.settings.addImportPath(path)) {
         path = (String)paths.nextElement();
      }

   }

   public void updatePage() {
   }

   public boolean isSkippable() {
      return false;
   }

   /** The wizard applies the page by save: the include paths are stored. */
   public void save() {
      storeSettings();
   }

   /** The page ends the chain of C++ and IDL projects (no Next). */
   public boolean isApplicable() {
      return false;
   }

   public CppIncludePage(ProjectWizardSettings settings) {
      super(settings, null, "");
      JPanel dlg = new JPanel(this.layout);
      this.pathPanel = new PathListPanel(null, null, false, settings.getProjectPath());
      this.constraints.insets = new Insets(0, 0, 12, 0);
      // Each component fills its own row.
      this.constraints.anchor = GridBagConstraints.NORTHWEST;
      this.constraints.fill = GridBagConstraints.NONE;
      this.constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(dlg, new DescriptionPanel("Experts/Common/common-daw.gif", "Add include paths if your project uses files in additional directories"), this.constraints);
      this.constraints.insets = new Insets(0, 21, 0, 0);
      // The path list stretches in width and takes the spare space.
      this.constraints.fill = GridBagConstraints.HORIZONTAL;
      this.constraints.weightx = 1.0D;
      this.constraints.weighty = 1.0D;
      GridBagLayoutHelper.Add(dlg, this.pathPanel, this.constraints);
      this.getContentPanel().add(dlg);
   }
}
