package unnamed;

import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Process" tab of the project properties dialog (internal edition): which files of the
 * project the IDE processes, as the project properties RelevantFiles (file patterns) and
 * IgnoreDirectoies (folder names left out).
 */
public class ProcessPanel extends JPanel {
    public ProjectPropertiesDialogPanel owner;
    public JTextField relevantFilesField = new JTextField(30);
    public JTextField ignoredDirectoriesField = new JTextField(30);

    public ProcessPanel(ProjectPropertiesDialogPanel owner) {
        super(new GridBagLayout());
        this.owner = owner;
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        add(new JLabel("Relevant files:"), c);
        c.weightx = 1.0;
        add(relevantFilesField, c);
        c.gridy = 1;
        c.weightx = 0.0;
        add(new JLabel("Ignored directories:"), c);
        c.weightx = 1.0;
        add(ignoredDirectoriesField, c);
        ProjectInterface project = owner.getProject();
        if (project != null) {
            relevantFilesField.setText(project.getProjectProperty(Project.RELEVANT_FILES, ""));
            ignoredDirectoriesField.setText(project.getProjectProperty(Project.IGNORE_DIRECTORIES, ""));
        }
    }

    /** With finalApply the two fields are written to the project properties. */
    public void applyChanges(boolean finalApply) {
        ProjectInterface project = owner.getProject();
        if (!finalApply || project == null)
            return;
        project.setProjectProperty(Project.RELEVANT_FILES, relevantFilesField.getText().trim());
        project.setProjectProperty(Project.IGNORE_DIRECTORIES, ignoredDirectoriesField.getText().trim());
    }
}
