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

/**
 * New-project wizard page of the new-source scenario: picks the directory the new sources of
 * the project go to (made if missing); it becomes source root 1, holding the language's file
 * types and diagrams.
 */
public class NewSourcePage extends WizardPage implements NewProjectExpertPage {
    public FileChooserField folderChooser;
    public GridBagLayout layout = new GridBagLayout();
    public GridBagConstraints constraints = new GridBagConstraints();
    /** The wizard this page is shown in; messages are shown over it. */
    public Expert expert;

    public NewSourcePage(ProjectWizardSettings settings) {
        super(settings, null, "");

        JPanel panel = new JPanel(layout);
        IdeFileFilter filter = new IdeFileFilter() {
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }

            public String getDescription() {
                return "Directories";
            }

            public String getMask() {
                return "*";
            }
        };
        folderChooser = new FileChooserField("Choose source directory", "", filter, false, true, null,
                null, false, true);

        constraints.insets = new Insets(0, 0, 12, 0);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif",
                "Choose the directory the sources of the new project go to."), constraints);

        constraints.insets = new Insets(0, 21, 12, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.weighty = 1;
        GridBagLayoutHelper.Add(panel, folderChooser, constraints);

        getContentPanel().add(panel);
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    /**
     * Fills in the folder of the project file while the field is empty, the source root a
     * project gets when none is chosen (ProjectOpener.createProject), so Next is open on it.
     */
    public void prepare() {
        VirtualFile project = settings.getProjectFile();
        if (folderChooser.getText().length() == 0 && project != null && project.getParent() != null)
            folderChooser.setText(project.getParent().getCanonicalURL());
    }

    /** Ready once a directory is named. */
    public boolean isReady() {
        return folderChooser.getText().length() > 0;
    }

    /**
     * Makes the directory (creating it when missing) source root 1; a directory that cannot be
     * made or resolved is reported and no root is made.
     */
    public void apply() {
        File folder = new File(folderChooser.getText());
        if (!folder.exists() && !folder.mkdirs()) {
            JOptionPane.showMessageDialog(expert != null ? expert.getUIComponent() : null,
                    "Cannot create " + folder.getPath(), "Source directory", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(folder.getPath());
            RootConfig root = settings.createRoot(vf, ProjectWizardSettings.SOURCE_ROOT);
            root.setEnabled(true);
            // the language's file types and diagrams, as SourcePrefixPage gives existing sources
            settings.addDiagramFileTypes(root);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(expert != null ? expert.getUIComponent() : null,
                    e.getMessage(), "Source directory", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shown only in the new-source scenario. */
    public boolean isApplicable() {
        return settings.getScenario() == ProjectWizardSettings.SCENARIO_NEW_SOURCE;
    }
}
