/*
 * Builds and runs a project-properties dialog. The constructor lays out a properties panel, a
 * resources panel that appears only in advanced mode, and OK, Cancel, Advanced and Help buttons;
 * the properties panel is tabbed with a process panel when the internal edition and the flag are
 * both set. showDialog calls initialize, which records the project and the configured paths and,
 * for a new project, adds a root at the project folder; it then shows the dialog, tears the panels
 * down afterwards and returns whether OK closed it. Because of that teardown, an instance serves a
 * single showDialog call. The child panels receive this panel when they are constructed. Each
 * set…Loaded method clears the resources selection, changes the project's roots through one of the
 * path predicates, and then reloads the resources panel.
 */
package unnamed;

import COM.objectspace.jgl.Pair;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileChooserConstant;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ProjectPropertiesDialogPanel extends JPanel {
    /**
     * The IDE dialog whose content pane holds this layout. showDialog nulls it once the dialog has
     * closed.
     */
    public IdeDialog dialog;
    public AbstractButton okButton;
    public AbstractButton cancelButton;
    public AbstractButton helpButton;
    /**
     * Starts true, and initialize resets it to true. Only the OK listener, or the static
     * setCancelled, sets it false, so closing the dialog any other way reports a cancel.
     */
    public boolean cancelled;
    public ProjectPropertiesPanel propertiesPanel;
    public ProjectPathPanel resourcesPanel;
    /**
     * Stays null unless the internal edition and the constructor flag are both set, so every use
     * of it checks for null first.
     */
    public ProcessPanel processPanel;

    public AbstractButton advancedButton;
    public JPanel contentPanel;

    /**
     * True while resourcesPanel sits inside contentPanel. Only setAdvancedMode changes it, so the
     * flag and the layout stay in step.
     */
    public boolean advanced;

    public ProjectInterface project;
    /**
     * The JVM's java.class.path, read by initialize. The load, unload and has methods for Java
     * libraries scan this path.
     */
    public String classPath;
    public String standardLibraries;
    public String standardPaths;
    /**
     * Holds standardLibraries and standardPaths from the configuration, which may be null, and a
     * fixed semicolon list of file names that classPathFilter rejects.
     */
    public String defaultLibraries;
    public boolean newProject;

    public boolean parentMissing;
    public boolean readOnly;
    public boolean rootsAttached;
    /**
     * Folder of the last location chosen in chooseRootDirectory. The next chooser opens there in
     * place of the computed start folder.
     */
    public String lastDirectoryUrl;

    /**
     * Shared by all instances and built once, lazily, by initDiagramTypes. It stays null until the
     * first instance is constructed.
     */
    public static Vector diagramTypes;
    /**
     * Used only to split standardLibraries inside standardLibraryFilter. The other splits in this
     * class use a literal ";".
     */
    public static String pathSeparator;
    public UnaryPredicate classPathFilter;
    public UnaryPredicate standardLibraryFilter;
    public UnaryPredicate customPathFilter;
    public UnaryPredicate rtJarFilter;
    /**
     * The three validity flags start false. Each setter enables OK only when all three are true.
     */
    public boolean nameValid;
    public boolean locationValid;
    public boolean sourceValid;

    static {
        diagramTypes = null;
        pathSeparator = ";";
    }

    {
        lastDirectoryUrl = null;
        project = null;
        okButton = null;
        dialog = null;
        cancelled = true;
        advancedButton = null;
        helpButton = null;
        cancelButton = null;
        propertiesPanel = null;
        processPanel = null;
        resourcesPanel = null;
        contentPanel = new JPanel();
        newProject = false;
        parentMissing = false;
        readOnly = false;
        advanced = false;
        rootsAttached = false;
        classPath = null;
        standardLibraries = null;
        standardPaths = null;
        defaultLibraries = null;
        // accepts class path entries whose file name is not one of the default libraries
        classPathFilter = new UnaryPredicate() {
            // Rejects an entry whose file name matches a default library name, ignoring case. For
            // example, "/jdk/lib/RT.JAR" gives the name RT.JAR, which matches rt.jar, so the entry
            // is rejected, while "/app/lib/foo.jar" passes. Non-strings pass, and every entry
            // passes while defaultLibraries is null.
            public boolean execute(Object o) {
                if (defaultLibraries != null && o instanceof String) {
                    StringTokenizer tokenizer = new StringTokenizer(defaultLibraries, ";");
                    while (tokenizer.hasMoreTokens()) {
                        String libraryName = tokenizer.nextToken();
                        if (new File((String) o).getName().equalsIgnoreCase(libraryName)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return true;
                }
            }
        };
        // accepts class path entries that contain one of the standard libraries, except rt.jar
        standardLibraryFilter = new UnaryPredicate() {
            public boolean execute(Object o) {
                // An "rt.jar" match counts only at the start of the entry or right after a
                // separator. On a '/'-separator system "/jdk/lib/rt.jar" is rejected, but
                // "/x/art.jar" is not, because the character before the match is 'a'.
                int k = ((String) o).indexOf("rt.jar");
                if (k >= 0 && (k == 0 || ((String) o).charAt(k - 1) == File.separatorChar)) {
                    return false;
                }
                if (standardLibraries != null && o instanceof String) {
                    StringTokenizer tokenizer = new StringTokenizer(standardLibraries, pathSeparator);
                    while (tokenizer.hasMoreTokens()) {
                        // Each token must sit at the start or after a separator. With the token
                        // "tools.jar", "/jdk/lib/tools.jar" is accepted. If standardLibraries is
                        // null, every entry is rejected.
                        int j = ((String) o).indexOf(tokenizer.nextToken());
                        if (j >= 0 && (j == 0 || ((String) o).charAt(j - 1) == File.separatorChar)) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            }
        };
        // accepts class path entries that are neither default nor standard libraries
        customPathFilter = new UnaryPredicate() {
            public boolean execute(Object o) {
                // The rt.jar check is repeated here before the other two predicates run. An entry
                // is custom only if classPathFilter keeps it and standardLibraryFilter does not
                // claim it.
                int k = ((String) o).indexOf("rt.jar");
                if (k >= 0 && (k == 0 || ((String) o).charAt(k - 1) == File.separatorChar)) {
                    return false;
                }
                if (classPathFilter.execute(o)) {
                    if (standardLibraryFilter.execute(o)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        };
        // Accepts exactly the rt.jar entries that the first checks of the two predicates above
        // reject.
        rtJarFilter = new RtJarPredicate();
        nameValid = false;
        locationValid = false;
        sourceValid = false;
    }

    /**
     * Fills the dialog's content pane with contentPanel in the centre and the button panel to the
     * south. The flag goes to ProjectPropertiesPanel and, together with the license edition,
     * decides whether the Process tab is added.
     */
    public ProjectPropertiesDialogPanel(IdeDialog ideDialog, String s, boolean flag) {
        initDiagramTypes();
        dialog = ideDialog;
        JPanel jpanel = new JPanel(new GridBagLayout());
        dialog.getContentPane().add(jpanel, "Center");
        IdeWindowManager idewindowmanager = IdeAccess.getWindowManager();
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = GridBagLayoutHelper.GetDefaultConstraints();
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        GridBagLayoutHelper.Add(jpanel, contentPanel, gridbagconstraints);
        propertiesPanel = new ProjectPropertiesPanel(this, flag);
        JComponent jcomponent = propertiesPanel;
        // When the process tab is used, the "Project" border goes on the tabbed pane rather than
        // on the properties panel.
        if (isInternalEdition() && flag) {
            processPanel = new ProcessPanel(this);
            javax.swing.JTabbedPane tabbedpane = new JTabbedPane();
            tabbedpane.add(propertiesPanel, " Properties ");
            tabbedpane.add(processPanel, " Process ");
            jcomponent = tabbedpane;
        } else {
            processPanel = null;
        }
        jcomponent.setBorder(javax.swing.BorderFactory.createTitledBorder("Project"));
        GridBagConstraints gridbagconstraints1 = GridBagLayoutHelper.GetDefaultConstraints();
        gridbagconstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints1.gridheight = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 0.0D;
        gridbagconstraints1.fill = GridBagConstraints.HORIZONTAL;
        GridBagLayoutHelper.Add(contentPanel, jcomponent, gridbagconstraints1);
        // The resources panel is created here, but setAdvancedMode decides whether it is placed
        // into contentPanel.
        resourcesPanel = new ProjectPathPanel(this);
        resourcesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Resources"));
        if (advanced) {
            GridBagConstraints gridbagconstraints2 = GridBagLayoutHelper.GetDefaultConstraints();
            gridbagconstraints1.weightx = 1.0D;
            gridbagconstraints1.weighty = 1.0D;
            gridbagconstraints2.fill = GridBagConstraints.BOTH;
            GridBagLayoutHelper.Add(contentPanel, resourcesPanel, gridbagconstraints2);
        }
        IdeDialogButtonGroup idedialogbuttongroup = IdeAccess.getWindowManager().createButtonGroup();
        okButton = idewindowmanager.setupStandardButton(null, "ok");
        idedialogbuttongroup.add(okButton);
        ActionListener actionlistener = new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // The Enter key triggers this same listener, so the isEnabled check stops Enter
                // from confirming while a validity flag is false. Changes are applied before
                // canOverwrite is asked. If the user declines to overwrite, they stay applied, the
                // dialog stays open and cancelled keeps its value.
                if (okButton.isEnabled()) {
                    propertiesPanel.applyChanges(true);
                    resourcesPanel.clearSelection(true);
                    if (processPanel != null) {
                        processPanel.applyChanges(true);
                    }
                    if (canOverwrite()) {
                        cancelled = false;
                        dialog.dispose();
                    }
                }
            }
        };
        okButton.addActionListener(actionlistener);
        DialogHelper.bindEnterKeyAction(((IdeDialogEx) dialog).getJDialog(), actionlistener);
        DialogHelper.setDefaultButton(((IdeDialogEx) dialog).getJDialog(), (JButton) okButton);
        cancelButton = idewindowmanager.setupStandardButton(null, "cancel");
        idedialogbuttongroup.add(cancelButton);
        ActionListener actionlistener1 = new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Cancel and Escape both end here, so either one makes showDialog return false.
                cancelled = true;
                dialog.dispose();
            }
        };
        cancelButton.addActionListener(actionlistener1);
        DialogHelper.bindEscapeKeyAction(((IdeDialogEx) dialog).getJDialog(), actionlistener1);
        advancedButton = idewindowmanager.setupStandardButton(null, "advanced");
        advancedButton.setText("Advanced >>");
        idedialogbuttongroup.add(advancedButton);
        advancedButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Toggles the resources panel and keeps the button's selected state equal to the
                // new mode.
                setAdvancedMode(!advanced);
                advancedButton.setSelected(advanced);
            }
        });
        helpButton = idewindowmanager.setupStandardButton(null, "help");
        idedialogbuttongroup.add(helpButton);
        helpButton.addActionListener(new HelpActionListener(ideDialog));
        JComponent jcomponent1 = new IdeDialogButtonPanel(idedialogbuttongroup);
        jcomponent1.setBorder(new EmptyBorder(new Insets(0, 0, 0, 6)));
        dialog.getContentPane().add(jcomponent1, "South");
    }

    /**
     * Called by initialize for a new project. It adds a writable root at the folder of the project
     * file. Every file type in the registry is added to that root, the package prefix is set from
     * the root, and the resources panel is reloaded.
     */
    public void createRootForProject() {
        resourcesPanel.clearSelection(true);
        VirtualFile virtualfile = project.getVirtualFile();
        ProjectRoot projectroot = project.addRoot(virtualfile.getParent());
        if (ProjectUiTrace.projectUiFatalEnabled) {
            // The null check runs only when fatal tracing is enabled.
            Diagnostic.assert_("ProjectUI.fatal", (new StringBuffer()).append("Root is null: ").append(virtualfile.getParent().getURL()).toString(), projectroot != null);
        }
        projectroot.setAccess("writable");
        FileRegistry fileregistry = InstanceHolder.getInstance();
        if (fileregistry != null) {
            Enumeration enumeration = fileregistry.getFiles();
            // The update clause of the loop adds each descriptor's path as a file type, so the
            // loop body is empty.
            for (; enumeration.hasMoreElements(); projectroot.addFileType(((Descriptor) enumeration.nextElement()).getPath())) {
            }
        }
        if (SourceControlSettings.getInstance().isEnabled()) {
            IPropertiesRO ipropertiesro = (IPropertiesRO) ConfigAccess.getConfig();
            // Source-control properties are set only when source control is enabled and the
            // srccontrol.default setting parses as true. The project name used is the root
            // folder's short name.
            if (PropertyUtil.getBoolean(ipropertiesro.getProperty("srccontrol.default", null), false)) {
                projectroot.setProperty("srcControlEnabled", (new Boolean(true)).toString());
                projectroot.setProperty("srcControlProject", projectroot.getVirtualFile().getShortName());
            }
        }
        projectroot.setProperty("package_prefix", ProjectConfigHelper.getPackageName(projectroot));
        resourcesPanel.reload();
    }

    /**
     * Does nothing for an existing project. Otherwise it lets the user pick a folder or a .tpr
     * file and moves the project file there through setProjectFile.
     */
    public void chooseRootDirectory() {
        if (!newProject) {
            return;
        }
        // Pushes the current field values into the project before its file can change.
        propertiesPanel.applyChanges(false);
        resourcesPanel.clearSelection(false);
        VirtualFile virtualfile = project.getVirtualFile();
        VirtualFile virtualfile1 = virtualfile.getParent();
        VirtualFile virtualfile2 = virtualfile1.getParent();
        if (virtualfile2 != null && !virtualfile2.existsPhysical()) {
            virtualfile2 = null;
        }
        // The start folder is, in order: the last chosen folder, the existing grandparent of the
        // project file, or the configured new-project location. For /p/demo/demo.tpr with no
        // earlier choice, the chooser opens in /p.
        String startFolder = lastDirectoryUrl != null ? lastDirectoryUrl : virtualfile2 != null ? virtualfile2.getCanonicalURL() : ProjectConfigHelper.getNewProjectLocation(false);
        VirtualFile virtualfile3 = VirtualFileAccess.getVirtualFile(startFolder);
        // Creates the start folder if it is missing. If the physical create throws, the failure is
        // traced and a create(true, this) is made instead.
        if (!virtualfile3.existsPhysical()) {
            try {
                virtualfile3.createPhysical(true, this);
            } catch (IOException ioexception) {
                if (ProjectUiTrace.projectUiErrorEnabled) {
                    Diagnostic.trace("ProjectUI.error", ioexception);
                }
                virtualfile3.create(true, this);
            }
        }
        IdeFileChooser idefilechooser = IdeAccess.getIdeManager().getWindowManager().createFileChooser(startFolder);
        idefilechooser.setCurrentDirectory(new File(startFolder));
        // Preselects the current project file, so approving without changes keeps its location.
        idefilechooser.setSelectedFile(new File(virtualfile.getCanonicalURL()));
        String projectFileName = virtualfile.getShortName();
        if (Environment.isMac) {
            idefilechooser.setDialogType(IdeFileChooserConstant.SAVE_DIALOG);
        }
        idefilechooser.setFileSelectionMode(IdeFileChooserConstant.FILES_AND_DIRECTORIES);
        idefilechooser.setDialogTitle("Select Root Directory Or Project File");
        idefilechooser.setApproveButtonText("Select");
        ProjectFileFilter projectfilefilter = new ProjectFileFilter(projectFileName);
        idefilechooser.resetChoosableFileFilters();
        idefilechooser.addChoosableFileFilter(projectfilefilter);
        idefilechooser.setFileFilter(projectfilefilter);
        int i = idefilechooser.showDialog(dialog.getContentPane());
        // Any other result leaves the project untouched.
        if (i == IdeFileChooserConstant.APPROVE_OPTION) {
            VirtualFile virtualfile4 = null;
            File file = idefilechooser.getSelectedFile();
            // For a non-directory whose parent folder has the same name and which does not exist,
            // such as /p/demo/demo, the folder /p/demo is used. Any other name without .tpr gets
            // it appended, so /p/other becomes /p/other.tpr.
            if (!file.isDirectory()) {
                File file1 = new File(file.getParent());
                if (file1.getName().equals(file.getName()) && !file.exists()) {
                    file = file1;
                } else if (!file.getName().endsWith(".tpr")) {
                    file = new File((new StringBuffer(String.valueOf(file.getPath()))).append(".tpr").toString());
                }
            }
            VirtualFileManager virtualfilemanager = VirtualFileAccess.getVirtualFileManager();
            if (file.isDirectory()) {
                try {
                    // A chosen directory keeps the current file name. Choosing /q for demo.tpr
                    // gives /q/demo.tpr.
                    virtualfile4 = virtualfilemanager.getVirtualFile(file.getPath(), virtualfile.getShortName());
                } catch (IOException ioexception1) {
                    if (ProjectUiTrace.projectUiErrorEnabled) {
                        Diagnostic.trace("ProjectUI.error", ioexception1);
                    }
                }
            } else {
                try {
                    virtualfile4 = virtualfilemanager.getVirtualFile(file.getPath());
                } catch (IOException ioexception2) {
                    if (ProjectUiTrace.projectUiErrorEnabled) {
                        Diagnostic.trace("ProjectUI.error", ioexception2);
                    }
                }
            }
            // virtualfile4 stays null if the lookup threw; the project is then left untouched.
            if (virtualfile4 == null) {
                return;
            }
            VirtualFile virtualfile5 = virtualfile4.getParent();
            // If the file's folder has no parent, the file is placed in a subfolder named after
            // the current project folder. With folder demo, /demo.tpr becomes /demo/demo.tpr.
            if (virtualfile5.getParent() == null) {
                virtualfile5 = virtualfile5.getChild(virtualfile1.getShortName());
                virtualfile4 = virtualfile5.getChild(virtualfile4.getShortName());
            }
            lastDirectoryUrl = virtualfile5.getCanonicalURL();
            // Passing true tells setProjectFile to report no missing parent to the properties
            // panel.
            setProjectFile(virtualfile4, true);
        }
    }

    /**
     * Returns false only for a new project whose file already exists, when the confirm dialog
     * answers anything other than "yes". Existing projects always return true.
     */
    public boolean canOverwrite() {
        if (ProjectUiTrace.projectUiInfoEnabled) {
            Diagnostic.trace("ProjectUI.info", (new StringBuffer()).append("File :").append(project.getVirtualFile().getURL()).append(" exists=").append(project.getVirtualFile().existsPhysical()).toString());
        }
        if (newProject && project != null && project.getVirtualFile().existsPhysical()) {
            String answer = IdeAccess.getWindowManager().showConfirmDialog(dialog.getUIComponent(), "Project", (new StringBuffer()).append("File ").append(project.getVirtualFile().getCanonicalURL()).append(" already exists. Overwrite?").toString(), IdeButtonType.YES_NO_BUTTONS);
            if (!"yes".equals(answer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Goes through the Cancel button, so the same listener sets cancelled and disposes the dialog.
     */
    public void cancel() {
        cancelButton.doClick();
    }

    public ProjectPathPanel getResourcesPanelInstance() {
        return resourcesPanel;
    }

    public static Vector getDiagramTypes() {
        return diagramTypes;
    }

    public IdeDialog getDialog() {
        return dialog;
    }

    public ProjectInterface getProject() {
        return project;
    }

    public boolean isRootsAttached() {
        return rootsAttached;
    }

    /**
     * Adds or removes the component root named by the project.new.components setting. If that
     * setting is absent, only the selection clear and the reload happen.
     */
    public void addOrRemoveComponentRoot(boolean adding) {
        resourcesPanel.clearSelection(true);
        IPropertiesRO ipropertiesro = (IPropertiesRO) ConfigAccess.getConfig();
        String componentPath = ipropertiesro.getProperty("project.new.components", null);
        if (componentPath != null) {
            // The lookup uses the expanded path, while the root is added with the unexpanded
            // setting. The new root gets import access and an empty "component" property.
            VirtualFile virtualfile = VirtualFileAccess.getVirtualFile(ProjectConfigHelper.expandMacros(componentPath));
            // A request that matches the current state, such as removing a root that is absent,
            // changes nothing.
            if (project.hasRoot(virtualfile) && !adding) {
                project.removeRoot(project.getRoot(virtualfile));
            } else if (!project.hasRoot(virtualfile) && adding) {
                ProjectRoot projectroot = project.addRoot(componentPath);
                projectroot.setAccess("import");
                projectroot.setProperty("component", "");
            }
        }
        resourcesPanel.reload();
    }

    public void setClassPathRootsLoaded(boolean loaded) {
        resourcesPanel.clearSelection(true);
        if (loaded) {
            // Loads or unloads roots from the class path with classPathFilter, which drops the
            // default library names.
            project.loadRootsFromPath(classPath, classPathFilter);
        } else {
            project.unloadRootsFromPath(classPath, classPathFilter);
        }
        resourcesPanel.reload();
    }

    public void setStandardLibrariesLoaded(boolean loaded) {
        resourcesPanel.clearSelection(true);
        // For Java, the rt.jar roots are loaded or unloaded from the class path. For C++, they are
        // unloaded whatever loaded is. Any other language changes nothing, but the panel is still
        // reloaded.
        String language = getProject().getProjectProperty("Language", null);
        if ("java".equals(language)) {
            if (loaded) {
                project.loadRootsFromPath(classPath, rtJarFilter);
            } else {
                project.unloadRootsFromPath(classPath, rtJarFilter);
            }
        } else if ("cpp".equals(language)) {
            project.unloadRootsFromPath(classPath, rtJarFilter);
        }
        resourcesPanel.reload();
    }

    public void setStandardPathsLoaded(boolean loaded) {
        resourcesPanel.clearSelection(true);
        // Java uses the class path with standardLibraryFilter. C++ uses the configured
        // standardPaths with accept-all predicates.
        String language = getProject().getProjectProperty("Language", null);
        if ("java".equals(language)) {
            if (loaded) {
                project.loadRootsFromPath(classPath, standardLibraryFilter);
            } else {
                project.unloadRootsFromPath(classPath, standardLibraryFilter);
            }
        } else if ("cpp".equals(language)) {
            if (loaded) {
                project.loadRootsFromPath(standardPaths, new LoadAllCppRootsFilter());
            } else {
                project.unloadRootsFromPath(standardPaths, new UnloadAllCppRootsFilter());
            }
        }
        resourcesPanel.reload();
    }

    /**
     * Must run before the dialog is shown, because createRootForProject and the panel updates read
     * the project and paths stored here.
     */
    public void initialize(ProjectInterface projectinterface, boolean isNew) {
        if (ProjectUiTrace.projectUiErrorEnabled) {
            Diagnostic.assert_("ProjectUI.error", "Project is null", projectinterface != null);
        }
        project = projectinterface;
        cancelled = true;
        newProject = isNew;
        parentMissing = !project.getVirtualFile().getParent().existsPhysical();
        // A new project is never read-only. An existing one is read-only when its file is not
        // writable.
        readOnly = newProject ? false : !project.getVirtualFile().isWritable();
        classPath = System.getProperties().getProperty("java.class.path");
        IPropertiesRO ipropertiesro = (IPropertiesRO) ConfigAccess.getConfig();
        standardLibraries = ipropertiesro.getProperty("project.new.standardLibraries", null);
        standardPaths = ipropertiesro.getProperty("project.new.standardPaths", null);
        if (ProjectUiTrace.projectUiInfoEnabled) {
            Diagnostic.trace("ProjectUI.info", (new StringBuffer()).append("Standard libraries: ").append(standardLibraries).toString());
        }
        defaultLibraries = "together.zip;together.jar;rt.jar";
        // rootsAttached becomes true for a new project or when the project folder is already a
        // root. Otherwise it keeps its current value, which starts as false.
        if (isNew) {
            createRootForProject();
            rootsAttached = true;
        } else if (project.hasRoot(project.getVirtualFile().getParent())) {
            rootsAttached = true;
        }
        propertiesPanel.updateFields(isNew, parentMissing);
        propertiesPanel.setNewProjectMode(isNew);
        resourcesPanel.reload();
    }

    public boolean isNewProject() {
        return newProject;
    }

    private boolean isInternalEdition() {
        return "for internal use".equals(IdeLicenseAccess.getStringFeature("license.edition"));
    }

    public boolean hasClassPathRoots() {
        // Tells whether the project has class-path roots that are neither default libraries,
        // standard libraries nor rt.jar.
        return project.hasRootsFromPath(classPath, customPathFilter);
    }

    public boolean isParentMissing() {
        return parentMissing;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Java checks the class path through standardLibraryFilter, and C++ checks any root from
     * standardPaths. Other languages return false.
     */
    public boolean hasStandardLibraryRoots() {
        String language = getProject().getProjectProperty("Language", null);
        if ("java".equals(language)) {
            return project.hasRootsFromPath(classPath, standardLibraryFilter);
        }
        if ("cpp".equals(language)) {
            return project.hasRootsFromPath(standardPaths, new AcceptAllRootsFilter());
        }
        return false;
    }

    /**
     * Checks whether the configured list has at least one token. An empty string or ";;" yields
     * zero tokens, so the result is false.
     */
    public boolean hasStandardLibraryPaths() {
        String language = getProject().getProjectProperty("Language", null);
        if ("java".equals(language)) {
            return standardLibraries != null && (new StringTokenizer(standardLibraries, ";")).countTokens() > 0;
        }
        if ("cpp".equals(language)) {
            return standardPaths != null && (new StringTokenizer(standardPaths, ";")).countTokens() > 0;
        } else {
            return false;
        }
    }

    /**
     * Builds the shared list once. It starts with a "None" pair whose type is null, followed by
     * one pair per diagram prototype holding its type and presentable name. Each pair's toString
     * returns the name, so list widgets display it.
     */
    static public void initDiagramTypes() {
        if (diagramTypes == null) {
            Vector vector = new Vector();
            vector.addElement(new Pair(null, "None") {

                public String toString() {
                    return (String) second;
                }

            }
            );
            Enumeration enumeration = RwiModelAccess.getModel().diagramPrototypes();
            IdeResourceManager ideresourcemanager = IdeAccess.getResourceManager();
            do {
                if (!enumeration.hasMoreElements()) {
                    break;
                }
                RwiDiagramEx rwidiagramex = (RwiDiagramEx) enumeration.nextElement();
                String s = ((RwiPropertyMap) rwidiagramex).getProperty("$shapeType");
                String s1 = rwidiagramex.getType();
                // In the Standalone version, prototypes whose $shapeType the license does not
                // allow are left out and traced as warnings.
                if (VersionManagerHolder.getManager().getVersionName().equals("Standalone") && !IdeLicenseAccess.isDiagramAllowed(s)) {
                    if (ProjectUiTrace.projectUiWarningEnabled) {
                        Diagnostic.trace("ProjectUI.warning", (new StringBuffer()).append("Diagram type not allowed: ").append(s).toString());
                    }
                } else {
                    String s2 = ideresourcemanager.getDiagramPresentableName(rwidiagramex);
                    vector.addElement(new Pair(s1, s2) {

                        public String toString() {
                            return (String) second;
                        }

                    }
                    );
                }
            } while (true);
            diagramTypes = vector;
        }
    }

    /**
     * All three validity setters recompute OK's enabled state from the three flags together, so
     * the order in which they are called does not matter.
     */
    public void setNameValid(boolean valid) {
        nameValid = valid;
        okButton.setEnabled(nameValid && locationValid && sourceValid);
    }

    public void setSourceValid(boolean valid) {
        sourceValid = valid;
        okButton.setEnabled(nameValid && locationValid && sourceValid);
    }

    public void setLocationValid(boolean valid) {
        locationValid = valid;
        okButton.setEnabled(nameValid && locationValid && sourceValid);
    }

    /**
     * Switches the project to a new file. First it notes whether the old project folder was a
     * root, and the package name computed for that root.
     */
    public void setProjectFile(VirtualFile virtualfile, boolean flag) {
        resourcesPanel.clearSelection(true);
        VirtualFileAccess.getVirtualFileManager();
        VirtualFile virtualfile1 = project.getVirtualFile().getParent();
        FileRegistry fileregistry = InstanceHolder.getInstance();
        ProjectRoot projectroot = null;
        String oldPrefix = null;
        if (project.hasRoot(virtualfile1)) {
            rootsAttached = true;
            projectroot = project.getRoot(virtualfile1);
            oldPrefix = ProjectConfigHelper.getPackageName(projectroot);
        } else {
            rootsAttached = false;
        }
        project.setVirtualFile(virtualfile);
        // The package prefix is recomputed only if the stored one still equals the name computed
        // before the switch, or if none was computed. A prefix that was set separately is kept.
        if (projectroot != null && (oldPrefix == null || oldPrefix.equals(projectroot.getProperty("package_prefix")))) {
            projectroot.setProperty("package_prefix", ProjectConfigHelper.getPackageName(projectroot));
        }
        // parentMissing reaches the fields only when flag is false. chooseRootDirectory passes
        // true, so the fields show no missing parent after a chosen move.
        propertiesPanel.updateFields(true, !flag && parentMissing);
        resourcesPanel.reload();
    }

    // shows or hides the resources panel
    private void setAdvancedMode(boolean showAdvanced) {
        // The label is refreshed even when the mode is unchanged.
        advancedButton.setText(showAdvanced ? "<< Advanced" : "Advanced >>");
        if (showAdvanced != advanced) {
            if (showAdvanced) {
                GridBagConstraints gridbagconstraints = GridBagLayoutHelper.GetDefaultConstraints();
                gridbagconstraints.weightx = 0.66000000000000003D;
                gridbagconstraints.weighty = 0.66000000000000003D;
                gridbagconstraints.fill = GridBagConstraints.BOTH;
                GridBagLayoutHelper.Add(contentPanel, resourcesPanel, gridbagconstraints);
            } else {
                contentPanel.remove(resourcesPanel);
            }
            // pack resizes the dialog to fit the added or removed panel. advanced is updated only
            // after the layout change.
            dialog.pack();
            advanced = showAdvanced;
        }
    }

    /** Shows the dialog for the project (isNew: the New Project form); true when OK closed it. */
    public boolean showFor(ProjectInterface project, boolean isNew) {
        return showDialog(project, isNew);
    }

    public boolean showDialog(final ProjectInterface projectinterface, boolean isNew) {
        initialize(projectinterface, isNew);
        dialog.setLocation(20, 20);
        // New projects open in simple mode and existing ones in advanced mode.
        setAdvancedMode(!isNew);
        dialog.pack();
        propertiesPanel.prepareToShow();
        dialog.setResizable(true);
        try {
            // setVisible runs on the event thread, and this call waits for it to return. Any
            // exception from the wait is ignored.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    dialog.setVisible(true);
                }

            }
            );
        } catch (Exception exception) {
        }
        // Teardown after the dialog closes. Panels are released and the references are nulled.
        // cancelled is not touched, so it still gives the result.
        removeAll();
        contentPanel.removeAll();
        contentPanel = null;
        propertiesPanel.cleanup();
        propertiesPanel = null;
        resourcesPanel.release();
        resourcesPanel = null;
        dialog = null;
        project = null;
        okButton = null;
        cancelButton = null;
        helpButton = null;
        advancedButton = null;
        return !cancelled;
    }

	/**
	 * The static accessors below read or write a single field of the given instance, so other
	 * classes can reach its predicates, settings and widgets.
	 */
	public static UnaryPredicate getClassPathFilter(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.classPathFilter;
	}

	public static String getStandardLibraries(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.standardLibraries;
	}

	public static String getDefaultLibraries(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.defaultLibraries;
	}

	public static UnaryPredicate getStandardLibraryFilter(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.standardLibraryFilter;
	}

	public static String getPathSeparator() {
		return pathSeparator;
	}

	public static AbstractButton getAdvancedButton(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.advancedButton;
	}

	public static boolean isAdvanced(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.advanced;
	}

	public static AbstractButton getOkButton(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.okButton;
	}

	public static ProjectPropertiesPanel getPropertiesPanel(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.propertiesPanel;
	}

	public static ProjectPathPanel getResourcesPanel(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.resourcesPanel;
	}

	public static ProcessPanel getProcessPanel(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.processPanel;
	}

	/**
	 * Sets the value that showDialog inverts and returns.
	 */
	public static void setCancelled(ProjectPropertiesDialogPanel ppdp, boolean b) {
		ppdp.cancelled = b;
	}

	public static IdeDialog getDialogOf(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.dialog;
	}

	public static boolean isCancelled(ProjectPropertiesDialogPanel ppdp) {
		return ppdp.cancelled;
	}
	public static void setAdvanced(ProjectPropertiesDialogPanel ppdp, boolean b) {
		// Goes through setAdvancedMode, so the layout and the button text follow the new mode.
		ppdp.setAdvancedMode(b);
	}
}
