package unnamed;

import COM.objectspace.jgl.Pair;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The "Properties" part of the project properties dialog (ProjectPropertiesDialogPanel): the
 * project name, the folder of the project file, the default language and - for a new project -
 * the diagram to open first. Name and folder are checked while typed (the dialog's OK follows
 * setNameValid/setLocationValid); applyChanges moves the project file when name or folder
 * changed and stores the other values as project properties ("Language", "InitialDiagram").
 */
public class ProjectPropertiesPanel extends JPanel {
    public static final String PROJECT_EXTENSION = ".tpr";
    public static final String[] LANGUAGES = { "java", "cpp", "idl", "comidl", "vb", "csharp" };

    public ProjectPropertiesDialogPanel owner;
    public boolean newProject;
    public boolean updating = false;
    public JTextField nameField = new JTextField(20);
    public JTextField locationField = new JTextField(30);
    public JComboBox languageBox = new JComboBox(LANGUAGES);
    public JComboBox diagramBox = new JComboBox(diagramChoices());
    public JLabel diagramLabel = new JLabel("Initial diagram:");
    public DocumentListener validator = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            validateFields();
        }

        public void removeUpdate(DocumentEvent e) {
            validateFields();
        }

        public void changedUpdate(DocumentEvent e) {
            validateFields();
        }
    };

    private static java.util.Vector diagramChoices() {
        ProjectPropertiesDialogPanel.initDiagramTypes();
        java.util.Vector types = ProjectPropertiesDialogPanel.getDiagramTypes();
        return types != null ? types : new java.util.Vector();
    }

    public ProjectPropertiesPanel(ProjectPropertiesDialogPanel owner, boolean newProject) {
        super(new GridBagLayout());
        this.owner = owner;
        this.newProject = newProject;

        addRow(0, "Name:", nameField);
        addRow(1, "Location:", locationField);
        addRow(2, "Default language:", languageBox);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 5, 2, 5);
        add(diagramLabel, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(diagramBox, c);

        nameField.getDocument().addDocumentListener(validator);
        locationField.getDocument().addDocumentListener(validator);
        setNewProjectMode(newProject);
    }

    private void addRow(int row, String label, java.awt.Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 5, 2, 5);
        add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
    }

    /** The language and the initial diagram can be chosen only for a new project. */
    public void setNewProjectMode(boolean newProject) {
        this.newProject = newProject;
        languageBox.setEnabled(newProject);
        diagramBox.setVisible(newProject);
        diagramLabel.setVisible(newProject);
    }

    /**
     * Shows the project's values: name and folder from the project file, the language property.
     * A missing parent folder is marked in the location (the dialog asks to create it).
     */
    public void updateFields(boolean newProject, boolean parentMissing) {
        ProjectInterface project = owner.getProject();
        if (project == null)
            return;
        updating = true;
        try {
            VirtualFile file = project.getVirtualFile();
            if (file != null) {
                String name = file.getShortName();
                if (name.toLowerCase().endsWith(PROJECT_EXTENSION))
                    name = name.substring(0, name.length() - PROJECT_EXTENSION.length());
                nameField.setText(name);
                VirtualFile parent = file.getParent();
                locationField.setText(parent == null ? "" : parent.getFullName());
            }
            String language = project.getProjectProperty("Language", "java");
            languageBox.setSelectedItem(language);
            nameField.setEditable(newProject && !owner.isReadOnly());
            locationField.setEditable(newProject && !owner.isReadOnly());
            locationField.setToolTipText(parentMissing ? "The folder does not exist yet" : null);
        } finally {
            updating = false;
        }
        validateFields();
    }

    /** Name: not empty, no path separators; location: isLocation. */
    public void validateFields() {
        if (updating)
            return;
        String name = nameField.getText().trim();
        boolean nameValid = name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.pathSeparatorChar) < 0;
        owner.setNameValid(nameValid);
        owner.setLocationValid(isLocation(locationField.getText().trim()));
    }

    /**
     * Whether a project file can go to the folder: one it can be written to, or one that can be
     * made there (the nearest folder above it that exists is writable). A file, or a folder under
     * a file, is no location; nor is an empty one.
     */
    public static boolean isLocation(String location) {
        File folder = new File(location).getAbsoluteFile();
        while (folder != null && !folder.exists())
            folder = folder.getParentFile();
        return location.length() > 0 && folder != null && folder.isDirectory() && folder.canWrite();
    }

    /** Focus on the name when the dialog shows up. */
    public void prepareToShow() {
        nameField.requestFocus();
        nameField.selectAll();
    }

    /**
     * Writes the values: a new name or folder moves the project file (setProjectFile); with
     * finalApply the language and initial diagram go into the project properties.
     */
    public void applyChanges(boolean finalApply) {
        ProjectInterface project = owner.getProject();
        if (project == null)
            return;
        String name = nameField.getText().trim();
        String location = locationField.getText().trim();
        if (name.length() > 0 && location.length() > 0) {
            String path = new File(location, name + PROJECT_EXTENSION).getPath();
            VirtualFile current = project.getVirtualFile();
            if (current == null || !path.equals(current.getFullName())) {
                try {
                    VirtualFile file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(path);
                    owner.setProjectFile(file, !file.getParent().exists());
                } catch (IOException e) {
                    owner.setLocationValid(false);
                }
            }
        }
        if (finalApply) {
            if (newProject && languageBox.getSelectedItem() != null)
                project.setProjectProperty("Language", String.valueOf(languageBox.getSelectedItem()));
            Object diagram = diagramBox.getSelectedItem();
            if (newProject && diagram instanceof Pair && ((Pair) diagram).first != null)
                project.setProjectProperty("InitialDiagram", String.valueOf(((Pair) diagram).first));
        }
    }

    /** Drops the listeners when the dialog goes away. */
    public void cleanup() {
        nameField.getDocument().removeDocumentListener(validator);
        locationField.getDocument().removeDocumentListener(validator);
        owner = null;
    }
}
