/*
 * Builds the last page of the database export wizard. It turns the active diagram into DDL text
 * through the current server, lets the user edit that text, and then either saves it to a file or,
 * in online mode, finishes without writing anything here. The mode comes from the wizard's
 * database panel: setOnlineMode swaps which controls are visible, and update both refreshes that
 * mode and regenerates the script. myDDLScript is shared by the generator, the edit dialog and
 * saveToFile, so whichever of them set it last decides what gets written.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.ejbdiagram.EJBUtil;
import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbAccess;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.rwi.RwiDiagram;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Inherits myConstraints, addPadding, setErrorMessage, check and getWizard from WizardPanel.
 * getWizard is always cast to ExportWizard, so the panel only works inside that wizard.
 */
public class ExportWizardFinalPanel extends WizardPanel {

    /**
     * Made mutually exclusive by the ButtonGroup built in the constructor. The choice decides
     * whether a new schema name is typed or an existing one is picked.
     */
    private JRadioButton myNewSchemaRadioButton = new JRadioButton(" New:");
    private JRadioButton myOverwriteSchemaRadioButton = new JRadioButton(" Overwrite existing:");
    private JLabel mySchemaNameLabel = new JLabel("Schema name:");
    private JTextField mySchemaNameTextField = new JTextField();
    /**
     * setOnlineMode fills this from the server's schema names, and the item listener writes each
     * selection back to that server.
     */
    private JComboBox mySchemaNameComboBox = new JComboBox();
    private JLabel myFileNameLabel = new JLabel("Save to file:");
    /**
     * Holds the target path in offline mode. init prefills it from the project file name, and
     * check is called after each key release in it.
     */
    private JTextField myFileNameTextField = new JTextField();
    private JButton myBrowseButton = new JButton("...");
    private JButton myEditDDLButton = new JButton("Edit DDL ...");
    /**
     * Reused by every Edit DDL dialog. It receives myDDLScript when the dialog opens and hands its
     * text back only on OK.
     */
    JEditorPane myDDLEditorPane = new JEditorPane();

    /**
     * Holds the generated DDL, or the user's edited version of it. It stays null until
     * recalculateDDLScript first runs.
     */
    String myDDLScript;

    /**
     * Listeners are attached before init fills the fields. init reads the online mode from the
     * ExportWizard's myDatabasePanel, so that panel must already exist when this constructor runs.
     */
    ExportWizardFinalPanel(AbstractWizard wizard) {
        super(wizard);
        addComponents();
        addListeners();
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(myNewSchemaRadioButton);
        buttonGroup.add(myOverwriteSchemaRadioButton);
        init();
    }

    /**
     * Lays out the grid one row at a time by changing the shared myConstraints between add calls;
     * each component gets the values set just before its own add. Row 0 is an empty label that
     * only adds the 25-pixel top margin, row 1 holds the file name, row 2 the schema combo box,
     * and row 3 the Edit DDL button followed by a wide blank label.
     */
    private void addComponents() {
        myConstraints.anchor = GridBagConstraints.WEST;
        myConstraints.fill = GridBagConstraints.HORIZONTAL;
        myConstraints.weighty = 0;
        myConstraints.weightx = 0;
        myConstraints.gridx = 0;
        myConstraints.gridy = 0;
        myConstraints.gridheight = 1;
        myConstraints.gridwidth = 1;
        myConstraints.insets = new Insets(25, 25, 4, 15);
        add(new JLabel(""), myConstraints);
        myConstraints.insets.top = 0;
        myConstraints.gridy++;
        add(myFileNameLabel, myConstraints);
        myConstraints.insets.left = 0;
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 3;
        myConstraints.weightx = 1;
        add(myFileNameTextField, myConstraints);
        // Borrowing the browse button's preferred size sets the field's height to match that
        // button. The horizontal fill and weightx of 1 still let the field stretch sideways.
        myFileNameTextField.setPreferredSize(myBrowseButton.getPreferredSize());
        myConstraints.gridy++;
        myConstraints.insets.top = 0;
        myConstraints.gridx = 0;
        myConstraints.gridwidth = 1;
        myConstraints.weightx = 0;
        myConstraints.insets.left = 25;
        myConstraints.insets.right = 15;
        add(mySchemaNameLabel, myConstraints);
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 3;
        myConstraints.weightx = 1;
        myConstraints.insets.left = 0;
        myConstraints.insets.right = 25;
        add(mySchemaNameComboBox, myConstraints);
        myConstraints.gridy++;
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 1;
        myConstraints.weightx = 0;
        myConstraints.insets.left = 0;
        myConstraints.insets.right = 0;
        add(myEditDDLButton, myConstraints);
        myConstraints.gridx = 2;
        myConstraints.weightx = 1;
        // This blank label takes the spare width in the last row (weightx 1), so the Edit DDL
        // button keeps its own width.
        add(new JLabel("                     "), myConstraints);
        addPadding();
    }

    /**
     * Both radio handlers run the same toggle: the typed name is editable only for a new schema,
     * and the combo box is usable only when overwriting.
     */
    private void addListeners() {
        myNewSchemaRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                boolean newSchema = myNewSchemaRadioButton.isSelected();
                mySchemaNameTextField.setEditable(newSchema);
                mySchemaNameComboBox.setEnabled(!newSchema);
            }
        });
        myOverwriteSchemaRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                boolean newSchema = myNewSchemaRadioButton.isSelected();
                mySchemaNameTextField.setEditable(newSchema);
                mySchemaNameComboBox.setEnabled(!newSchema);
            }
        });
        myFileNameTextField.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                check();
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        myEditDDLButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The editor is reloaded from myDDLScript each time it opens, so text left from a
                // cancelled session is discarded.
                myDDLEditorPane.setText(myDDLScript);
                showDDLEditor();
            }
        });
        // JComboBox fires this for both the deselected and the selected item. Both events read
        // getSelectedItem, so the server receives the new selection, possibly twice. With no
        // current server the choice is not stored.
        mySchemaNameComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String value = (String)mySchemaNameComboBox.getSelectedItem();
                RdbServer server = RdbServerManager.getManager().getCurrentServer();
                if (server != null) {
                    server.setSchemaName(value);
                }
            }
        });
    }

    /**
     * In online mode Finish is always allowed. Offline, only an empty file name is rejected here;
     * the path itself is checked by saveToFile.
     */
    boolean allowFinish() {
        if (! ((ExportWizard)getWizard()).myDatabasePanel.isOnlineMode()) {
            try {
                Document fileNameDocument = myFileNameTextField.getDocument();
                String fileName = fileNameDocument.getText(0, fileNameDocument.getLength());
                if (fileName.length() == 0) {
                    setErrorMessage("File name is empty");
                    return false;
                }
            } catch (BadLocationException e) { return false; }
        }
        return true;
    }

    /**
     * Always false, because no page follows this one.
     */
    boolean allowNext() {
        return false;
    }

    /**
     * Online mode returns true without writing anything. Offline, the result of saveToFile is
     * passed on, which is false when the user refuses a step or a check or the write fails.
     */
    boolean finish() {
        if (((ExportWizard)getWizard()).myDatabasePanel.isOnlineMode()) {
            return true;
        } else {
            return saveToFile();
        }
    }

    /**
     * Returns the generated script or the user's edited text, whichever was set last; it is null
     * before recalculateDDLScript has run.
     */
    String getDDLScript() {
        return myDDLScript;
    }

    /**
     * Derives default names from the active project by cutting fixed-length endings. The schema
     * name drops the last 4 characters of the project name. The file name swaps the last 3
     * characters of the project file name for DDL, so /work/shop.xyz becomes /work/shop.DDL. With
     * no active project, both fields stay as they are.
     */
    void init() {
        setOnlineMode(((ExportWizard)getWizard()).myDatabasePanel.isOnlineMode());
        IdeProject project = IdeManagerAccess.getManager().getProjectManager().getActiveProject();
        if (project != null) {
            String projectName = project.getName();
            projectName = projectName.substring(0, projectName.length() - 4);
            mySchemaNameTextField.setText(projectName);
            String exportFileName = project.getFileName();
            exportFileName = new StringBuffer(exportFileName.substring(0, exportFileName.length() - 3)).append("DDL").toString();
            myFileNameTextField.setText(exportFileName);
        }
    }

    boolean next() {
        return false;
    }

    /**
     * Stepping back from this page closes the current server's connection; this assumes a current
     * server exists.
     */
    void previous() {
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        server.closeConnection();
    }

    /**
     * Rebuilds myDDLScript from scratch, which discards any edits made in the DDL dialog.
     */
    private void recalculateDDLScript() {
        myDDLScript = "";
        DiagramManager diagramManager = DiagramManager.getDiagramManager();
        RdbModel model = RdbAccess.getModel();
        // The model is bound to the current server before conversion, and the same server later
        // turns it into DDL.
        model.setServer(RdbServerManager.getManager().getCurrentServer());
        RwiDiagram processedDiagram = diagramManager.getRwiDiagram();
        String diagramType = diagramManager.getDiagramType();
        // Diagram types other than the three named add nothing to the model. Converter exceptions
        // are printed and reported to the user, and export still runs on whatever the model holds.
        try {
            if ("erdiagram".equals(diagramType)) {
                ErUtil.getModelConverter().addDiagramToRdbModel(processedDiagram, model);
            } else if ("classdiagram".equals(diagramType)) {
                RdbClassUtil.getModelConverter().addDiagramToRdbModel(processedDiagram, model);
            } else if ("ejbdiagram".equals(diagramType)) {
                EJBUtil.addDiagramToRdbModel(processedDiagram, model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IdeAccess.getWindowManager().showMessageDialog("Error", 3, "The diagram could not be fully converted. The DDL script may be incomplete.");
        }
        // Each DDL command is appended followed by a blank line, so commands A and B give A, blank
        // line, B, blank line. An empty enumeration leaves the script as an empty string.
        Enumeration commands = RdbServerManager.getManager().getCurrentServer().exportModelToDDL(model);
        while (commands.hasMoreElements()) {
            myDDLScript = new StringBuffer(myDDLScript).append((String)commands.nextElement()).append("\n\n").toString();
        }
    }

    /**
     * Checks the target path in two branches: an existing file, or a missing file together with
     * its parent directory. The user is asked before an overwrite or before directories are
     * created, and the script is written only after every check passes. A failed check shows an
     * error dialog and returns false, while a "no" answer returns false without one.
     */
    private boolean saveToFile() {
        try {
            Document fileNameDocument = myFileNameTextField.getDocument();
            String fileName = fileNameDocument.getText(0, fileNameDocument.getLength());
            File DDLFile = new File(fileName);
            if (DDLFile.exists()) {
                if (DDLFile.isDirectory()) {
                    IdeAccess.getWindowManager().showMessageDialog("Error", 3, "Specified name corresponds to directory.");
                    return false;
                } else if (! DDLFile.canWrite()) {
                    IdeAccess.getWindowManager().showMessageDialog("Error", 3, "File already exists and is read-only.");
                    return false;
                }
                String answer = IdeAccess.getWindowManager().showConfirmDialog("Confirmation", "File already exists. Overwrite?", IdeButtonType.YES_NO_BUTTONS);
                // Only the exact answer "no" stops here; any other answer goes on to the write.
                if (answer.equals("no")) {
                    return false;
                }
            } else {
                String parentDirectoryName = DDLFile.getParent();
                // a bare file name has no parent; resolve it against the working directory
                if (parentDirectoryName == null) {
                    parentDirectoryName = DDLFile.getAbsoluteFile().getParent();
                }
                File parentDirectory = new File(parentDirectoryName);
                if (! parentDirectory.exists()) {
                    String answer = IdeAccess.getWindowManager().showConfirmDialog("Confirmation", new StringBuffer("Directory ").append(parentDirectoryName).append(" doesnot exist. Create?").toString(), IdeButtonType.YES_NO_BUTTONS);
                    if (answer.equals("no")) {
                        return false;
                    } else {
                        // mkdirs creates every missing level of the path, not just the last
                        // directory.
                        if (! parentDirectory.mkdirs()) {
                            IdeAccess.getWindowManager().showMessageDialog("Error", 3, "Could not create directory.");
                            return false;
                        }
                    }
                } else {
                    if (! parentDirectory.isDirectory()) {
                        IdeAccess.getWindowManager().showMessageDialog("Error", 3, parentDirectoryName + " is not a directory.");
                        return false;
                    } else if (! parentDirectory.canWrite()) {
                        IdeAccess.getWindowManager().showMessageDialog("Error", 3, "Could not create file.");
                        return false;
                    }
                }
            }
            try {
                // If write throws, the file is still closed and the error dialog is shown.
                FileWriter output = new FileWriter(DDLFile);
                try {
                    // Writes the whole script in one call, using the platform's default character
                    // encoding. myDDLScript must be non-null here, which holds once
                    // recalculateDDLScript has run.
                    output.write(myDDLScript, 0, myDDLScript.length());
                } finally {
                    output.close();
                }
            } catch(Exception e) {
                IdeAccess.getWindowManager().showMessageDialog("Error", 3, "Error during file saving.");
                return false;
            }
        } catch (BadLocationException e) {
        }
        return true;
    }

    /**
     * Online mode hides the file controls and shows the schema controls only when the current
     * server reports at least one schema. Offline mode shows only the file controls. Online with
     * no current server, the schema controls keep their previous visibility.
     */
    void setOnlineMode(boolean online) {
        if (online) {
            RdbServer server = RdbServerManager.getManager().getCurrentServer();
            if (server != null) {
                Enumeration schemaNames = server.schemaNames();
                if (schemaNames.hasMoreElements()) {
                    // Read before the combo box is refilled, because adding the first item to the
                    // emptied combo box selects it. That selection fires the item listener and
                    // overwrites the server's schema name.
                    String currentSchemaName = server.getSchemaName();
                    mySchemaNameComboBox.removeAllItems();
                    while (schemaNames.hasMoreElements()) {
                        mySchemaNameComboBox.addItem(schemaNames.nextElement());
                    }
                    // The current schema is selected; the first item is used only when nothing is
                    // selected. Each change fires the item listener and writes the schema name back
                    // to the server.
                    mySchemaNameComboBox.setSelectedItem(currentSchemaName);
                    if (mySchemaNameComboBox.getSelectedIndex() < 0) mySchemaNameComboBox.setSelectedIndex(0);
                    myNewSchemaRadioButton.setVisible(true);
                    myOverwriteSchemaRadioButton.setVisible(true);
                    mySchemaNameComboBox.setVisible(true);
                    mySchemaNameLabel.setVisible(true);
                    mySchemaNameTextField.setVisible(true);
                    // Defaults to overwriting an existing schema. setSelected fires no action
                    // event, so the editable and enabled states are set by hand on the next two
                    // lines.
                    myOverwriteSchemaRadioButton.setSelected(true);
                    mySchemaNameTextField.setEditable(false);
                    mySchemaNameComboBox.setEnabled(true);
                } else {
                    myNewSchemaRadioButton.setVisible(false);
                    myOverwriteSchemaRadioButton.setVisible(false);
                    mySchemaNameLabel.setVisible(false);
                    mySchemaNameTextField.setVisible(false);
                    mySchemaNameComboBox.setVisible(false);
                }
            }
            myFileNameLabel.setVisible(false);
            myFileNameTextField.setVisible(false);
            myBrowseButton.setVisible(false);
        } else {
            myNewSchemaRadioButton.setVisible(false);
            myOverwriteSchemaRadioButton.setVisible(false);
            mySchemaNameLabel.setVisible(false);
            mySchemaNameTextField.setVisible(false);
            mySchemaNameComboBox.setVisible(false);
            myFileNameLabel.setVisible(true);
            myFileNameTextField.setVisible(true);
            myBrowseButton.setVisible(true);
        }
    }

    /**
     * Opens a dialog around the shared editor pane. OK copies the edited text into myDDLScript,
     * Cancel leaves the script unchanged, and both close the dialog.
     */
    private void showDDLEditor() {
        JDialog DDLEditor = IdeAccess.getWindowManager().createDialog(null);
        DDLEditor.setTitle("Edit DDL Script");
        DDLEditor.getContentPane().setLayout(new BorderLayout());
        DDLEditor.getContentPane().add(new JScrollPane(myDDLEditorPane), BorderLayout.CENTER);
        IdeDialogButtonGroup buttonGroup = IdeAccess.getWindowManager().createButtonGroup();
        JPanel buttonPanel = new JPanel(new FlowLayout());
        AbstractButton okButton = IdeAccess.getWindowManager().setupStandardButton(null, "ok");
        AbstractButton cancelButton = IdeAccess.getWindowManager().setupStandardButton(null, "cancel");
        buttonGroup.add(okButton);
        buttonGroup.add(cancelButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    Document scriptDocument = myDDLEditorPane.getDocument();
                    myDDLScript = scriptDocument.getText(0, scriptDocument.getLength());
                } catch (BadLocationException e) {}
                DDLEditor.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DDLEditor.dispose();
            }
        });
        DDLEditor.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        DDLEditor.setSize(400, 550);
        // Puts the caret at the start so the dialog opens at the top of the script.
        myDDLEditorPane.setCaretPosition(0);
        DDLEditor.show();
    }

    /**
     * Re-reads the mode and regenerates the script, so any DDL edits are lost each time this runs.
     */
    void update() {
        setOnlineMode(((ExportWizard)getWizard()).myDatabasePanel.isOnlineMode());
        recalculateDDLScript();
    }

}
