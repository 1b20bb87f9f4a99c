/*
 * A Swing panel for editing the root paths of a project and the settings of each root. It lists
 * the visible roots and lets the user add directories or zip/jar archives or remove rows. For the
 * selected root it edits the access mode (skip, read only or writable), the file types to create,
 * the package prefix and a version control project. When the selection changes, commitRootSettings
 * writes the widget values back into the root that was shown, then showRoot fills the widgets from
 * the new root and makes it currentRoot. Results of version control checks go to the owner through
 * setLocationValid, and release leaves the panel unusable.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.ExtendedControl;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.util.ui.TTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * The widgets hold the edits for one root at a time. The edits reach the ProjectRoot object only
 * when commitRootSettings runs, which happens on a selection change, on clearSelection(true) or on
 * updateState.
 */
public class ProjectPathPanel extends JPanel {
    public JList projectList = new JList();
    public JButton addPathButton = new JButton("Add Path");
    public JButton addZipButton = new JButton("Add Zip/JAR");
    public JButton removeButton = new JButton("Remove");
    /**
     * The visible roots, in list order. A list index is always an index into this vector, because
     * the list model built in refreshRootList reads it directly. Roots with access "import" are
     * left out.
     */
    public Vector roots = new Vector();
    /**
     * The root whose settings the widgets are showing. It is null when no single row is selected,
     * and then commitRootSettings stores nothing.
     */
    public ProjectRoot currentRoot = null;

    public JCheckBox readOnlyBox = new JCheckBox("Read only");

    /**
     * Parallel to fileTypeNames. The box at index i edits the file type path at index i, so both
     * vectors must always grow together.
     */
    public Vector fileTypeBoxes = new Vector();
    public Vector fileTypeNames = new Vector();
    public TTextField packagePrefixField = new TTextField(15);

    public JCheckBox versionControlBox = new JCheckBox("Version Control project:");
    public ExtendedControl projectBrowser;

    public JCheckBox skipPathBox = new JCheckBox("Skip path");
    public JButton optionsButton = new JButton("Options...");
    public TTextField vcsProjectField = new TTextField(15);
    public ProjectPropertiesDialogPanel owner;
    /**
     * Cached copy of the source control active flag. It is read at construction and read again
     * after the options dialog closes.
     */
    public boolean vcsEnabled = false;

    public ProjectPathPanel(ProjectPropertiesDialogPanel owner) {
        vcsEnabled = SourceControlSettings.getInstance().isActive();
        this.owner = owner;
        GridBagConstraints c = GridBagLayoutHelper.GetDefaultConstraints();
        setLayout(new GridBagLayout());

        JPanel projectPanel = new JPanel();
        projectPanel.setLayout(new GridBagLayout());

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(8, 11, 10, 9);
        GridBagLayoutHelper.Add(this, projectPanel, c);

        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 0, 0);
        // The list sits in the RELATIVE cell and the options panel takes the REMAINDER, so the two
        // appear side by side.
        projectPanel.add(createButtonPanel(), c);
        // add listener, this sets root controls after a change
        projectList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int indices[] = projectList.getSelectedIndices();
                if (indices.length == 1) {
                    // Picking the same single row again must not call showRoot, because that would
                    // reload the widgets from the root and throw away edits not yet committed.
                    if (currentRoot != roots.elementAt(indices[0])) { // only if selection actually changed
                        commitRootSettings((ProjectRoot) roots.elementAt(indices[0]));
                    }
                } else {
                    // With zero rows or several rows selected, the edits are stored and the
                    // widgets are cleared and disabled.
                    commitRootSettings(null);
                }
            }
        });
        projectList.setVisibleRowCount(7);
        // Multiple selection lets Remove delete several roots at once.
        projectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // add options panel
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.weighty = 0;
        projectPanel.add(createOptionsPanel(), c);
    }

    /**
     * Ticking the checkbox with an empty project field fills in a suggested command for the shown
     * root. The field is then checked again for validity either way.
     */
    private void updateVcsFields(boolean enabled) {
        setVcsControlsEnabled(enabled);
        if (vcsEnabled && enabled && vcsProjectField.getText().length() == 0 && currentRoot != null) {
            vcsProjectField.setText(suggestVcsProject(currentRoot));
        }
        updateVcsEnabled(vcsProjectField.getText());
    }

    private void chooseVcsProject() {
        String s = null;
        if (vcsEnabled) {
            // The source control settings build a command from the current field text and the
            // root's canonical directory. A null or empty result leaves the field unchanged.
            s = SourceControlSettings.getInstance().buildCommandFor(vcsProjectField.getText(), new File(currentRoot.getVirtualFile().getCanonicalURL()), true);
        }
        if (s != null && !s.equals("")) {
            vcsProjectField.setText(s);
        }
    }

    /**
     * Returns false when source control is active and some other root with version control enabled
     * has a project command the active provider does not support. Passing null excludes no root,
     * so every root is checked.
     */
    private boolean canUseVcsProject(ProjectRoot currentRoot) {
        VcsSupport s = SourceControlSettings.getInstance();
        if (!s.isActive()) {
            // all projects are supported when source control is not active
            return true;
        } else {
            for (Enumeration en = owner.getProject().roots(); en.hasMoreElements();) {
                ProjectRoot r = (ProjectRoot) en.nextElement();
                if (r.equals(currentRoot)) continue;
                if (!PropertyUtil.getBoolean(r.getProperty("srcControlEnabled"), false)) continue;
                String cmd = r.getProperty("srcControlProject", null);
                if (!s.isSupported(cmd)) return false;
            }
            return true;
        }
    }

    /**
     * Resets the widget values only. The enabled state is left to the caller.
     */
    private void clearFields() {
        for (Enumeration en = fileTypeBoxes.elements(); en.hasMoreElements();) {
            JCheckBox box = (JCheckBox) en.nextElement();
            box.setSelected(false);
        }
        packagePrefixField.setText("");
        skipPathBox.setSelected(false);
        readOnlyBox.setSelected(false);
        versionControlBox.setSelected(false);
        vcsProjectField.setText("");
    }

    /**
     * Creates one checkbox per file extension of each registered language. Only languages the
     * license allows are used, and "design" is always included; extensions whose file category is
     * "binary" are left out.
     */
    private JComponent createFileTypePanel() {
        // This label is never shown. Its preferred height serves only as the height of one row for
        // the scroll increment.
        JComponent checkLabel = new JLabel("     ");

        // create content for "filetypes to create in selected path"
        IdeResourceManagerEx resourceManager = (IdeResourceManagerEx)IdeAccess.getResourceManager();
        FileRegistry registry = InstanceHolder.getInstance();
        if (registry != null) {
            for (Enumeration en = registry.getLanguageNames(); en.hasMoreElements();) {
                String packageName = (String) en.nextElement();
                if (!packageName.equals("design") && !IdeLicenseAccess.isLanguageAllowed(packageName)) {
                    continue;
                }

                for (Enumeration fen = registry.getLanguageByName(packageName).getFileExtensions(); fen.hasMoreElements();) {
                    Descriptor ft = (Descriptor) fen.nextElement();
                    // filter resources here
                    if ("binary".equals(resourceManager.getFileCategoryType(ft.getPath()))) continue;

                    JCheckBox box = new JCheckBox(ft.getLabel());
                    // The box and its path are appended in the same step, which keeps
                    // fileTypeBoxes and fileTypeNames aligned by index.
                    fileTypeBoxes.addElement(box);
                    fileTypeNames.addElement(ft.getPath());
                }
            }
        }

        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        Insets i1 = new Insets(2, 5, 0, 0);
        Insets i2 = new Insets(0, 5, 0, 0);
        EmptyBorder margin = new EmptyBorder(1, 0, 1, 1);

        JCheckBox last = null;
        for (Enumeration en = fileTypeBoxes.elements(); en.hasMoreElements();) {
            // Only the first box gets the 2 pixel top inset. The boxes after it use a zero top
            // inset.
            if (last == null) {
                constraints.insets = i1;
            } else {
                constraints.insets = i2;
            }
            last = (JCheckBox) en.nextElement();
            last.setBorder(margin);
            panel.add(last, constraints);
            last.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    JCheckBox comp = (JCheckBox) e.getSource();
                    Rectangle b = comp.getBounds();
                    // Scrolls the focused box into view inside the scroll pane. This matters when
                    // the arrow keys move focus to a row that cannot be seen.
                    panel.scrollRectToVisible(new Rectangle(0, b.y, 1, b.height));
                }

                public void focusLost(FocusEvent e) {
                }
            });
        }
        // Giving only the last box weighty 1 puts the spare vertical space below it, so the boxes
        // stay packed at the top.
        if (last != null) {
            constraints.weighty = 1;
            layout.setConstraints(last, constraints);
        }

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveFileTypeFocusOf(true);
            }
        };
        // Up and down arrows move focus between the boxes while any of them has focus, wrapping at
        // both ends.
        panel.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveFileTypeFocusOf(false);
            }
        };
        panel.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        int max = 5;
        if (fileTypeBoxes.size() > 3) max = 8;
        JScrollPane sp = new JScrollPane(panel);
        // One scroll click moves about one checkbox row: the label height plus 2 pixels.
        sp.getVerticalScrollBar().setUnitIncrement(checkLabel.getPreferredSize().height + 2);
        return sp;
    }

    private void removeSelectedRoots() {
        ProjectInterface p = owner.getProject();
        if (p == null) return;

        // The indices are read before clearSelection, which empties the selection.
        // clearSelection(false) first sets currentRoot to null, so no edits are written into a
        // root about to be removed.
        int[] del = projectList.getSelectedIndices();
        clearSelection(false);
        for (int i = 0; i < del.length; i++) {
            ProjectRoot r = (ProjectRoot) roots.elementAt(del[i]);
            p.removeRoot(r);
        }

        // After the list is rebuilt, the row at the first removed index is selected, or else the
        // last row. For example, deleting indices 3 and 4 of 5 rows leaves 3 rows, and index 3 is
        // out of range, so row 2 is selected.
        if (del.length > 0) {
            currentRoot = null;
            loadRoots(p);
            int listSize = projectList.getModel().getSize();
            if (listSize > del[0]) {
                projectList.setSelectedIndex(del[0]);
            } else if (listSize > 0) {
                projectList.setSelectedIndex(listSize - 1);
            }
        }
    }

    /**
     * With true, the edits are first stored into currentRoot. With false, currentRoot is set to
     * null beforehand, so the edits are dropped.
     */
    public void clearSelection(boolean includingCurrentRrot) {
        if (!includingCurrentRrot) currentRoot = null;
        commitRootSettings(null);
        projectList.clearSelection();
    }

    /**
     * Drops every reference this panel holds, so no method may be called afterwards.
     */
    public void release() {
        roots.removeAllElements();
        roots = null;
        currentRoot = null;
        fileTypeBoxes.removeAllElements();
        fileTypeNames.removeAllElements();
        fileTypeBoxes = null;
        fileTypeNames = null;
        owner = null;

        addPathButton = null;
        addZipButton = null;
        removeButton = null;
        skipPathBox = null;
        readOnlyBox = null;

        packagePrefixField = null;
        versionControlBox = null;
        projectBrowser.dispose();
        projectBrowser = null;
        optionsButton = null;
        vcsProjectField = null;
    }

    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = GridBagLayoutHelper.GetDefaultConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(0, 5, 0, 0);

        // Changing the skip box or the read only box recomputes which root controls are enabled.
        skipPathBox.setMnemonic('S');
        skipPathBox.setBorder(new EmptyBorder(1, 0, 1, 0));
        skipPathBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRootControls();
            }
        });
        GridBagLayoutHelper.Add(panel, skipPathBox, c);

        // The left inset of 21 indents the controls under "Skip path", which they depend on.
        c.insets = new Insets(7, 21, 0, 0);
        GridBagLayoutHelper.Add(panel, readOnlyBox, c);
        readOnlyBox.setMnemonic('R');
        readOnlyBox.setBorder(new EmptyBorder(1, 0, 1, 0));
        readOnlyBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRootControls();
            }
        });

        JLabel label = new JLabel("File types to create in selected path:", SwingConstants.LEFT);
        GridBagLayoutHelper.Add(panel, label, c);

        c.weighty = 1;
        c.insets = new Insets(0, 21, 0, 0);
        GridBagLayoutHelper.Add(panel, createFileTypePanel(), c);

        c.weighty = 0;
        JPanel packagePrefixPanel = new JPanel(new GridBagLayout());
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        GridBagLayoutHelper.Add(panel, packagePrefixPanel, c);
        c.gridwidth = c.RELATIVE;
        c.weightx = 0;
        c.insets = new Insets(5, 0, 0, 0);
        GridBagLayoutHelper.Add(packagePrefixPanel, new JLabel("Package prefix:"), c);
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        c.insets = new Insets(5, 5, 0, 0);
        GridBagLayoutHelper.Add(packagePrefixPanel, packagePrefixField, c);

        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weightx = 1;
        c.insets = new Insets(5, 21, 0, 0);
        GridBagLayoutHelper.Add(panel, versionControlBox, c);
        versionControlBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateVcsFields(versionControlBox.isSelected());
            }
        });

        versionControlBox.setMnemonic('p');
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        // make margins of options button smaller to have a higher panel with
        // vcs project field
        Insets margin = optionsButton.getMargin();
        margin.top = 0;
        margin.bottom = 0;
        optionsButton.setMargin(margin);

        GridBagLayoutHelper.Add(panel, optionsButton, c);
        optionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the version control page of the configuration editor. It uses the
                // "$default" scope while the project is new and "$project" otherwise.
                IdeConfigManagerAccess.getConfigManager().showConfigEditor(
                    owner, owner.isNewProject() ? "$default" : "$project", "Version Control", true,
                    owner.isNewProject() ? "$default" : "$project", 2);


                // Unless the scheduler is updating, this waits in 100 ms steps until it is no
                // longer suspended, and only then reads the source control state again.
                if (!TaskScheduler.getInstance().isUpdating()) {
                    while (TaskScheduler.getInstance().isSuspended()) {
                        try {
                            Thread.currentThread().sleep(100);
                        } catch (InterruptedException ex) {
                        }
                    }
                }

                // The dialog may have switched source control on or off, so the cached flag and
                // the control states are refreshed.
                vcsEnabled = SourceControlSettings.getInstance().isActive();
                updateRootControls();
            }
        });
        optionsButton.setMnemonic('t');

        // Every edit of the project field checks the location validity again.
        vcsProjectField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateVcsEnabled(vcsProjectField.getText());
            }

            public void insertUpdate(DocumentEvent e) {
                updateVcsEnabled(vcsProjectField.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                updateVcsEnabled(vcsProjectField.getText());
            }
        });
        // Wraps the project field with a browse action that asks the source control settings for a
        // project command.
        projectBrowser = new ExtendedControl(0, vcsProjectField,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    chooseVcsProject();
                }
            });
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        GridBagLayoutHelper.Add(panel, projectBrowser, c);

        return panel;
    }

    private JPanel createButtonPanel() {
        addPathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseRootPath(false);
            }
        });
        addPathButton.setMnemonic('A');

        addZipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseRootPath(true);
            }
        });
        addZipButton.setMnemonic('Z');

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelectedRoots();
            }
        });
        removeButton.setMnemonic('e');
        // Delete anywhere in the dialog window clicks Remove, so the same listener runs as for a
        // mouse click.
        removeButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButton.doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), WHEN_IN_FOCUSED_WINDOW);

        // The list is shown together with the three buttons.
        return PanelFactory.createListPanel(projectList, PanelFactory.createButtonPanel(addPathButton, addZipButton, removeButton));
    }

    /**
     * Returns null unless source control is enabled and active. Otherwise it looks for the nearest
     * enclosing root that has a project command and derives a command for newRoot from it.
     */
    private String suggestVcsProject(ProjectRoot newRoot) {
        if (vcsEnabled) {
            VcsSupport vcs = SourceControlSettings.getInstance();
            if (!vcs.isActive()) return null;

            // find foster parent
            ProjectInterface proj = owner.getProject();
            // Starts from the root found for the parent of newRoot's file. It keeps going to the
            // root of that root's parent until findRoot returns null or a root with a
            // srcControlProject property turns up.
            ProjectRoot parent = proj.findRoot(newRoot.getVirtualFile().getParent());
            String command = null;
            String parentCommand;
            while (parent != null) {
                parentCommand = parent.getProperty("srcControlProject", null);
                if (parentCommand != null) {
                    command = parentCommand;
                    break;
                }
                parent = proj.findRoot(parent.getVirtualFile().getParent());
            }

            // build new command
            String relative;
            // When a supported command was inherited, the provider builds a command from the
            // ancestor root's directory to newRoot's directory. For example, it can get from an
            // ancestor root at /work to a new root at /work/lib.
            if (command != null && vcs.isSupported(command)) {
                relative = vcs.buildCommand(command, new File(parent.getVirtualFile().getCanonicalURL()), new File(newRoot.getVirtualFile().getCanonicalURL()));
                if (relative != null) return relative;
            }
            // could not build new command, return command for default anchor
            return vcs.buildCommand(newRoot.getVirtualFile().getShortName(), new File(newRoot.getVirtualFile().getCanonicalURL()), new File(newRoot.getVirtualFile().getCanonicalURL()));
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the visible roots from the project and installs a new list model. The call to
     * showRoot(null) clears the widgets without committing them, so callers must store or discard
     * edits first.
     */
    private void loadRoots(ProjectInterface p) {
        roots.removeAllElements();
        showRoot(null);
        for (Enumeration en = p.roots(); en.hasMoreElements();) {
            ProjectRoot r = (ProjectRoot) en.nextElement();
            if ("import".equals(r.getAccess())) continue; // do not show roots with access 'import'
            roots.addElement(r);
        }
        // The owner's source is valid only while at least one visible root remains.
        owner.setSourceValid(roots.size() > 0);
        refreshRootList();
    }

    /**
     * Starts with everything enabled (still subject to the owner being read only), then narrows it
     * down. Skip disables all root controls; a stable file forces and locks read only; read only
     * disables file types. This needs a shown root whenever skip is not selected.
     */
    private void updateRootControls() {
        setSettingsEnabled(true);
        if (skipPathBox.isSelected()) {
            setRootControlsEnabled(false);
        } else if (currentRoot.getVirtualFile().isStable()) {
            setRootControlsEnabled(false);
            readOnlyBox.setSelected(true);
            readOnlyBox.setEnabled(false);
        } else {
            if (readOnlyBox.isSelected()) {
                setFileTypesEnabled(false);
            }
            versionControlBox.setEnabled(vcsEnabled);
            // The version control field follows the checkbox only while source control is enabled.
            setVcsControlsEnabled(vcsEnabled ? versionControlBox.isSelected() : false);
        }
    }

    /**
     * Fills the panel from the owner's project. Selecting row 0 fires the selection listener,
     * which shows that root.
     */
    public void reload() {
        ProjectInterface p = owner.getProject();
        if (p == null) return;
        loadRoots(p);
        if (projectList.getModel().getSize() > 0) {
            projectList.setSelectedIndex(0);
        }
        addPathButton.setEnabled(!owner.isReadOnly());
        // Adding archives is only offered for projects whose "Language" property is "java".
        addZipButton.setEnabled(!owner.isReadOnly() && "java".equals(owner.getProject().getProjectProperty("Language", null)));
        removeButton.setEnabled(!owner.isReadOnly());

        // Checks every root, since null excludes none.
        owner.setLocationValid(canUseVcsProject(null));
    }

    /**
     * True only when source control is active and the provider type lists a "selectProject"
     * command. That command enables the browse button.
     */
    private boolean isSelectProjectSupported() {
        if (SourceControlSettings.getInstance().isActive()) {
            VcsProviderType sp = SourceControlSettings.getInstance().getProviderType2();
            if (sp != null) {
                String[] cmds = sp.supportedCommands();
                if (cmds != null) {
                    for (int i = 0; i < cmds.length; i++) {
                        if (cmds[i].equals("selectProject"))
                            return true;
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Moves focus cyclically from the focused box. For example, with 4 boxes, up from index 0 goes
     * to 3 and down from 3 goes to 0. Nothing happens when no box has focus.
     */
    private void moveFileTypeFocusOf(boolean up) {
        for (int i = 0; i < fileTypeBoxes.size(); i++) {
            JCheckBox comp = (JCheckBox) fileTypeBoxes.elementAt(i);
            if (comp.hasFocus()) {
                if (up) {
                    comp = (JCheckBox) fileTypeBoxes.elementAt(i > 0 ? i - 1 : fileTypeBoxes.size() - 1);
                } else {
                    comp = (JCheckBox) fileTypeBoxes.elementAt(i < fileTypeBoxes.size() - 1 ? i + 1 : 0);
                }
                comp.requestFocus();
                return;
            }
        }
    }

    private void chooseRootPath(boolean isZip) {
        ProjectInterface p = owner.getProject();
        if (p == null) return;

        // The start directory is the shown root, else the parent of the project file, else the
        // home directory. A start directory that is not an existing directory is created, with
        // home as the fallback when that fails.
        VirtualFile startDir = currentRoot != null ? currentRoot.getVirtualFile() : p.getVirtualFile().getParent();
        if (startDir == null) {
            startDir = VirtualFileAccess.getVirtualFile(IdeManagerAccess.getManager().getHomeDirectory());
        } else if (!(startDir.existsPhysical() && startDir.isDirectory())) {
            try {
                startDir.createPhysical(true, this);
            } catch (IOException e) {
                if (ProjectUiTrace.projectUiWarningEnabled) {
                    Diagnostic.trace("ProjectUI.warning", e);
                }
                startDir = VirtualFileAccess.getVirtualFile(IdeManagerAccess.getManager().getHomeDirectory());
            }
        }

        // The chooser opens at the parent of the start directory, so the start directory itself
        // appears as an entry.
        IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser(startDir.getParent().getCanonicalURL());
        chooser.setCurrentDirectory(new File(startDir.getParent().getCanonicalURL()));
        if (isZip) {
            if (Environment.isMac) {
                chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            }
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setFileFilter(new FileFilter() {
                public boolean accept(File f) {
                    return f.isDirectory() || f.getName().endsWith(".jar") || f.getName().endsWith(".zip");
                }

                public String getDescription() {
                    return "Java Archives (jar, zip files)";
                }
            });
        } else {
            if (Environment.isMac) {
                chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            }
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setFileFilter(new FileFilter() {
                public boolean accept(File f) {
                    return f.isDirectory();
                }

                public String getDescription() {
                    return "Directories only";
                }
            });
        }
        chooser.setDialogTitle(isZip ? "Select Zip/Jar File" : "Select Project Path");
        chooser.setApproveButtonText("Select");

        // The selection is saved here and restored if the dialog is cancelled.
        int[] sel = projectList.getSelectedIndices();
        if (chooser.showDialog(owner.getDialog().getContentPane()) == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            // fall back to the parent when the selected name is doubled
            // and the selected file does not exist
            File p1 = f.getParentFile();
            // For example, a returned path /a/src/src that does not exist becomes /a/src.
            if (p1 != null && p1.getName().equals(f.getName()) && !f.exists()) {
                f = p1;
            }

            VirtualFile root = null;
            try {
                root = VirtualFileAccess.getVirtualFileManager().getVirtualFile(f.getPath());
            } catch (IOException e) {
                if (ProjectUiTrace.projectUiWarningEnabled) {
                    Diagnostic.trace("ProjectUI.warning", e);
                }
                return;
            }

            // clearSelection(true) stores the edits of the shown root before the new root is added
            // and the list is rebuilt.
            if (!p.hasRoot(root)) {
                clearSelection(true);
                ProjectRoot newRoot = p.addRoot(root);
                FileRegistry r = InstanceHolder.getInstance();
                newRoot.setProperty("package_prefix", ProjectConfigHelper.getPackageName(newRoot));
                // Directories are added writable and archives read only.
                if (!isZip) newRoot.setAccess("writable");
                else newRoot.setAccess("readonly");
                // enable all file types by default
                for (Enumeration en = r.getFiles(); en.hasMoreElements();) {
                    Descriptor ft = (Descriptor) en.nextElement();
                    newRoot.addFileType(ft.getPath());
                }
                if (newRoot.getVirtualFile().getParent() != null) {
                    ProjectRoot parentRoot = p.findRoot(newRoot.getVirtualFile().getParent());
                    if (parentRoot != null) {
                        // A new root inherits version control only from a root found for its
                        // parent directory that has "srcControlEnabled" true. It then gets a
                        // suggested project command.
                        boolean vc = PropertyUtil.getBoolean(parentRoot.getProperty("srcControlEnabled"), false);
                        if (parentRoot != null && vc) {
                            newRoot.setProperty("srcControlProject", suggestVcsProject(newRoot));
                            newRoot.setProperty("srcControlEnabled", "true");
                        }
                    }
                }
                loadRoots(p);

                // select new root
                projectList.setSelectedValue(newRoot.getVirtualFile().getCanonicalURL(), true);
            } else {
                // this root was already added, select it
                projectList.setSelectedValue(root.getCanonicalURL(), true);
            }
        } else {
            projectList.setSelectedIndices(sel);
        }
    }

    /**
     * Stores the widget values into currentRoot only when it exists, has a file, and differs from
     * newSelection. The widgets are then always reloaded from newSelection.
     */
    private void commitRootSettings(ProjectRoot newSelection) {
        if (currentRoot != null && currentRoot.getVirtualFile() != null && currentRoot != newSelection) {
            // store access
            if (skipPathBox.isSelected()) {
                currentRoot.setAccess("skip");
            } else if (readOnlyBox.isSelected()) {
                currentRoot.setAccess("readonly");
            } else {
                currentRoot.setAccess("writable");
            }
            // synchronize file type list
            for (int i = 0; i < fileTypeBoxes.size(); i++) {
                JCheckBox box = (JCheckBox) fileTypeBoxes.elementAt(i);
                String ftName = (String) fileTypeNames.elementAt(i);
                if (box.isSelected() && !currentRoot.hasFileType(ftName)) {
                    currentRoot.addFileType(ftName);
                } else if (!box.isSelected() && currentRoot.hasFileType(ftName)) {
                    currentRoot.removeFileType(ftName);
                }
            }
            currentRoot.setPackagePrefix(packagePrefixField.getText());
            currentRoot.setProperty("srcControlEnabled", versionControlBox.isSelected() ? "true" : "false");
            currentRoot.setProperty("srcControlProject", vcsProjectField.getText());
        }
        showRoot(newSelection);
    }

    private void setRootControlsEnabled(boolean enabled) {
        readOnlyBox.setEnabled(enabled);
        setFileTypesEnabled(enabled);

        // The version control checkbox can be enabled only while source control is enabled.
        versionControlBox.setEnabled(vcsEnabled ? enabled : false);
        setVcsControlsEnabled(enabled);

        optionsButton.setEnabled(enabled);
    }

    private void setSettingsEnabled(boolean enabled) {
        // everything stays disabled while the owner is read only
        boolean e = owner.isReadOnly() ? false : enabled;
        skipPathBox.setEnabled(e);
        setRootControlsEnabled(e);
    }

    /**
     * Fills the widgets from r and makes r the shown root. With null, the widgets are cleared and
     * disabled and no root is shown.
     */
    private void showRoot(ProjectRoot r) {
        clearFields();
        if (r != null) {
            setSettingsEnabled(true);
            // file types
            for (int i = 0; i < fileTypeBoxes.size(); i++) {
                JCheckBox box = (JCheckBox) fileTypeBoxes.elementAt(i);
                String type = (String) fileTypeNames.elementAt(i);
                if (r.hasFileType(type)) {
                    box.setSelected(true);
                } else {
                    box.setSelected(false);
                }
            }
            packagePrefixField.setText(r.getPackagePrefix());
            // all other
            String access = r.getAccess();
            if (access.equals("skip")) {
                skipPathBox.setSelected(true);
                setRootControlsEnabled(false);
            } else {
                skipPathBox.setSelected(false);
                if (access.equals("readonly")) {
                    readOnlyBox.setSelected(true);
                    setFileTypesEnabled(false);
                }
                boolean vc = false;
                if (vcsEnabled) {
                    vc = PropertyUtil.getBoolean(r.getProperty("srcControlEnabled"), false);
                } else {
                    versionControlBox.setEnabled(false);
                    // When source control is off, the checkbox is disabled. The validity computed
                    // here is replaced by the check over all roots that follows.
                    owner.setLocationValid(canUseVcsProject(r));
                }
                if (vc) {
                    versionControlBox.setSelected(true);
                    vcsProjectField.setText(r.getProperty("srcControlProject", null));
                    updateVcsEnabled(vcsProjectField.getText());
                } else {
                    setVcsControlsEnabled(false);
                }

                owner.setLocationValid(canUseVcsProject(null));
            }
            // A stable file always shows as locked read only, whatever access is stored for it.
            if (r.getVirtualFile().isStable()) {
                setRootControlsEnabled(false);
                readOnlyBox.setSelected(true);
                readOnlyBox.setEnabled(false);
            }
        } else {
            setSettingsEnabled(false);
        }
        // currentRoot is set last, so a later commit writes into the root whose values are now in
        // the widgets.
        currentRoot = r;
    }

    private void setVcsControlsEnabled(boolean enabled) {
        boolean e = vcsEnabled ? enabled : false;
        // The browse button also needs the provider to support "selectProject".
        projectBrowser.setEnabled(isSelectProjectSupported() && e);
        vcsProjectField.setEnabled(e);
    }

    private void setFileTypesEnabled(boolean enabled) {
        // The package prefix field is switched together with the file type boxes.
        boolean e = owner.isReadOnly() ? false : enabled;
        for (Enumeration en = fileTypeBoxes.elements(); en.hasMoreElements();) {
            JCheckBox box = (JCheckBox) en.nextElement();
            box.setEnabled(e);
        }
        packagePrefixField.setEnabled(e);
    }

    public void updateState() {
        // Committing with null and then showing the same root again stores the edits and
        // recomputes every enabled state from the stored values.
        ProjectRoot shown = currentRoot;
        commitRootSettings(null);
        commitRootSettings(shown);
        refreshRootList();
        addPathButton.setEnabled(!owner.isReadOnly());
        addZipButton.setEnabled(!owner.isReadOnly() && owner.getProject() != null && "java".equals(owner.getProject().getProjectProperty("Language", null)));
        removeButton.setEnabled(!owner.isReadOnly());
    }

    private void refreshRootList() {
        // The model reads roots on every call and shows each root's canonical URL. Those URLs are
        // the values chooseRootPath selects by.
        projectList.setModel(new AbstractListModel() {
            public int getSize() {
                return roots.size();
            }

            public Object getElementAt(int index) {
                return ((ProjectRoot) roots.elementAt(index)).getVirtualFile().getCanonicalURL();
            }
        });
    }

    /**
     * With version control ticked and enabled, the location is valid only when the provider
     * supports cmd and every other root passes canUseVcsProject. Otherwise only the check of the
     * other roots counts.
     */
    private void updateVcsEnabled(String cmd) {
        if (versionControlBox.isSelected() && vcsEnabled) {
            boolean supported = SourceControlSettings.getInstance().isSupported(cmd);
            owner.setLocationValid(supported && canUseVcsProject(currentRoot));
        } else {
            owner.setLocationValid(canUseVcsProject(currentRoot));
        }
    }

}
