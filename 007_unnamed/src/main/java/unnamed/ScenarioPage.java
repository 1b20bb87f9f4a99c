package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * First page of the new-project wizard: the project file, the language and the scenario - new
 * sources, existing sources, or sources taken from an archive - which decides the chain of the
 * following pages (ProjectOpener). apply() stores the three into the settings.
 */
public class ScenarioPage extends WizardPage implements NewProjectExpertPage
{
   /** Language codes offered, with their names. */
   public static final String[][] LANGUAGES = {
      { "java", "Java" }, { "cpp", "C++" }, { "idl", "CORBA IDL" }, { "comidl", "Microsoft IDL" }
   };

   public FileChooserField projectChooser;
   public JComboBox languageBox = new JComboBox();
   public JRadioButton newSourceButton = new JRadioButton(" New project with new source files");
   public JRadioButton existingSourceButton = new JRadioButton(" New project with existing source files");
   public JRadioButton archiveButton = new JRadioButton(" New project from an archive (zip or jar)");

   public ScenarioPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel panel = new JPanel(layout);

      IdeFileFilter filter = new IdeFileFilter() {
         public boolean accept(File pathname) {
            return pathname.isDirectory() || pathname.getName().toLowerCase().endsWith(".tpr");
         }
         public String getDescription() { return "Project files (*.tpr)"; }
         public String getMask() { return "*.tpr"; }
      };
      projectChooser = new FileChooserField("Choose project file", "", filter, true, true, null, null, true, true);

      for (int i = 0; i < LANGUAGES.length; i++)
         languageBox.addItem(LANGUAGES[i][1]);

      ButtonGroup group = new ButtonGroup();
      group.add(newSourceButton);
      group.add(existingSourceButton);
      group.add(archiveButton);

      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif", "Name the project file, choose its language and how its sources are made."), constraints);

      constraints.insets = new Insets(0, 21, 12, 5);
      constraints.gridwidth = 1;
      GridBagLayoutHelper.Add(panel, new JLabel("Project:"), constraints);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1;
      GridBagLayoutHelper.Add(panel, projectChooser, constraints);

      constraints.insets = new Insets(0, 21, 12, 5);
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0;
      GridBagLayoutHelper.Add(panel, new JLabel("Language:"), constraints);
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, languageBox, constraints);

      constraints.insets = new Insets(0, 21, 4, 0);
      GridBagLayoutHelper.Add(panel, newSourceButton, constraints);
      GridBagLayoutHelper.Add(panel, existingSourceButton, constraints);
      constraints.weighty = 1;
      GridBagLayoutHelper.Add(panel, archiveButton, constraints);

      getContentPanel().add(panel);
      prepare();
      // the expert's buttons follow what is typed
      projectChooser.addDocumentListener2(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
         public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
         public void changedUpdate(DocumentEvent e) {
            if (expert instanceof ExpertController)
               ((ExpertController) expert).updateFromModel(expert.getExpertModel());
         }
      });
   }

   /** Shows the settings: project path, language (Java when none) and scenario (new sources when none). */
   public void prepare()
   {
      if (projectChooser.getText().length() == 0 && settings.getProjectPath() != null)
         projectChooser.setText(settings.getProjectPath());
      String language = settings.getLanguage();
      int index = 0;
      for (int i = 0; i < LANGUAGES.length; i++)
         if (LANGUAGES[i][0].equals(language))
            index = i;
      languageBox.setSelectedIndex(index);
      switch (settings.getScenario()) {
         case ProjectWizardSettings.SCENARIO_EXISTING_SOURCE: existingSourceButton.setSelected(true); break;
         case ProjectWizardSettings.SCENARIO_ARCHIVE: archiveButton.setSelected(true); break;
         default: newSourceButton.setSelected(true);
      }
   }

   /**
    * Ready once a project file is named in a folder New Project... takes as its location
    * (ProjectPropertiesPanel.isLocation): not in a file, nor under one.
    */
   public boolean isReady()
   {
      String project = projectChooser.getText().trim();
      File folder = new File(project).getAbsoluteFile().getParentFile();
      return project.length() > 0 && folder != null && ProjectPropertiesPanel.isLocation(folder.getPath());
   }

   /** Finish, as Next, only for a project file that can be made there. */
   public boolean isActive()
   {
      return isReady();
   }

   /**
    * Stores the project path, the language and the scenario; the roots chosen on later pages
    * are dropped when the scenario changes.
    */
   public void apply()
   {
      settings.setProjectPath(projectChooser.getText().trim());
      int index = languageBox.getSelectedIndex();
      settings.setLanguage(LANGUAGES[index < 0 ? 0 : index][0]);
      int scenario = archiveButton.isSelected() ? ProjectWizardSettings.SCENARIO_ARCHIVE
            : existingSourceButton.isSelected() ? ProjectWizardSettings.SCENARIO_EXISTING_SOURCE
            : ProjectWizardSettings.SCENARIO_NEW_SOURCE;
      if (scenario != settings.getScenario())
         settings.reset();
      settings.setScenario(scenario);
   }
}
