/*
 * Builds and runs the IDE workspace. At init it lays out the main menu, toolbar and popup action
 * views, and it registers the pane-focus actions. It also creates the explorer, editor and message
 * panes in window-manager frames and records them in a name-to-pane map, which the focus,
 * visibility, enabled and zoom methods all look up. A project listener added in init handles
 * project open (license check, optional model conversion, pane restoration, frame title) and
 * project close (workspace save, closing panes). Two parallel static stacks track which action
 * client is active, and callers change them through push, pop or swap. The inspector is a
 * non-modal dialog that is built on first show and refilled on each showInspector call, so init
 * must run before the other methods.
 */
package com.cyrenia.together.impl.uiSystem;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewManager;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.StatusBarUI;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.ide.util.StatusService;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.actionConfig.ActionConfigManager;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.AwsSiteDefault;
import com.cyrenia.together.component.aws.DefaultAwsSites;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.modelTree.ModelTreeClientIdImpl;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.uiSystem.WorkspaceManager;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.util.actionSystem.ClientHolder;
import com.cyrenia.util.ui.EmptyIcon;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.ActionSupport;
import unnamed.ConfigurablePanel;
import unnamed.DiagramPane;
import unnamed.EditorPane;
import unnamed.ExplorerPanel;
import unnamed.MessagePane;
import unnamed.PaneSite;
import unnamed.RedoCommand;
import unnamed.ResourceLocator;
import unnamed.SwingActionViewFactory;
import unnamed.TaskScheduler;
import unnamed.UndoCommand;
import unnamed.VersionManagerHolder;

/**
 * This class provide methods to manage the workspace. Panes are frame of workspace
 * and by calling appropriate methods you can directly focus, zoom, open or close it.
 */
public class WorkspaceManagerImpl implements WorkspaceManager {
    /**
     * Diagram pane object.
     */
    public DiagramPane dp = null;
    /**
     * Resource pane object.
     */
    public ExplorerPanel rp = null;
    /**
     * Editor pane object.
     */
    public EditorPane ep = null;
    /**
     * Message pane object.
     */
    public MessagePane mp = null;
    /**
     * Predefined menu and toolbar object.
     */
    public ActionGroup myMainMenuObjectActionGroup = null;
    /**
     * Set by initActionSystem only when the configured "_diagramGroup" action is an ActionGroup;
     * otherwise it stays null.
     */
    public ActionGroup myMainMenuDiagramActionGroup = null;
    /**
     * currently indicates if this is the first time app has been created (init)
     */
    public boolean firstTime = true;
    /*
     * currently indicates if there is any project that is open
     */
    public boolean isAnyProjectOpen = false;

    /**
     * Project property key for pending model conversion: projectOpened sets it to "false" for a
     * converted project, and runs conversion while it reads non-null; convertDiagrams sets it to
     * null after a successful conversion.
     */
    public static final String DIAGRAMS_CONVERTED = "DiagramsConverted";
    /**
     * Reset to true at the start of each openProject, then cleared when the "diagramOnProjectOpen"
     * workspace feature is off or, in the "Standalone" version, when the editor is not shown on
     * open.
     */
    public boolean myDiagramUpdateNeededFlag = true;
    /**
     * Written only by showInspector; it holds the last element in the context that had a non-null
     * RWI element, and it stays set after the dialog is hidden.
     */
    public RwiElement myInspectedElement = null;
    /**
     * Set by the close paths (window closing, Escape, Ctrl+Enter) so that the SunOS focus-lost
     * handler does not raise the dialog again; that handler resets it on the next focus loss.
     */
    public boolean windowClosingFlag = false;
    /**
     * Assigned in init; every method that uses it depends on init having run first.
     */
    public IdeManagerEx myIdeManager;
    /**
     * Action stuff
     */
    public static ActionView myPopupMenuActionView = null;
    /**
     * Id of both the popup action model and the action root into which the object group is
     * inserted.
     */
    public static String myViewId = null;
    /**
     * Parallel to myClientHolders: each push, pop and swap updates both stacks, so the holder at a
     * given depth belongs to the client id at the same depth. Both are static, so all instances
     * share them.
     */
    public static final Stack myClientIds = new Stack();
    public static final Stack myClientHolders = new Stack();
    /**
     * A 16x16 empty icon, set as the placeholder icon on the menu bar, toolbar and popup views.
     */
    public static Icon myTransparentIcon;
    /**
     * Half the application frame size at init; showInspector overwrites it with the current dialog
     * size, and the dialog is resized to it on every show, so a user's resize carries over.
     */
    public static Dimension myInspectorDialogSize;

    /**
     * frames stuff.
     */
    public Array myEnabledPanes = new Array();
    /**
     * Maps pane names to their PaneSite. "resourcePane", "inspectorPane" and "explorerPane" all
     * map to the one explorer panel, so a site can appear under several names. The enabled list
     * holds sites, not names.
     */
    public Hashtable myPaneMap = new Hashtable(5);
    /**
     * Inspector stuff.
     */
    public JDialog myInspectorDialog = null;
    /**
     * Created once and reused across dialogs; updateInspectorPanelAndShowDialog empties and
     * refills it on each show.
     */
    public JPanel myInspectorPanel = new JPanel(new BorderLayout(5, 5));
    /**
     * Rebuilt by every showInspector call; it stays null until the first one.
     */
    public IdeInspector myInspector = null;

    /**
     * Does nothing if the dialog has not been built yet or has been disposed.
     */
    public void bringInspectorDialogToFront() {
        if (myInspectorDialog != null) {
            myInspectorDialog.toFront();
        }
    }

    /**
     * Saves the workspace and closes the panes of the current project.
     */
    public void closeProject() {
        // Saving comes first so that the state of each pane is captured while the pane is still
        // open.
        saveWorkspace();

        // The editor pane exists only when initAWS ran under the "Standalone" version name, so
        // closeAll is guarded by the same test.
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            ep.closeAll();
        }
        if (dp != null) {
            dp.closeAll();
        }
        // If no project was ever opened, "diagramPane" is not in the map and this call returns
        // without doing anything.
        setPaneVisible("diagramPane", false);
        // rp is created in initAWS, so closing a project requires init to have run.
        rp.close();

        // The dialog is only hidden, not disposed, so the next showInspector reuses it.
        if (myInspectorDialog != null) {
            myInspectorDialog.setVisible(false);
        }
        // A null title clears the project name that openProject put in the frame title.
        WindowSystemAccess.getWindowManager().setApplicationFrameTitle(null);
        isAnyProjectOpen = false;
    }

    /**
     * On failure, schedules an error dialog and returns false while leaving DIAGRAMS_CONVERTED
     * set, so the next project open tries the conversion again. On success, clears the marker and
     * saves the project. An IOException from that save is only traced, and the method still
     * returns true.
     */
    private boolean convertDiagrams() {
        if (!((RwiModelEx) RwiModelAccess.getModel()).convertToNewVersion()) {
            Diagnostic.trace("uiSystem", "Could not convert the model");
            // The error dialog is shown through the task scheduler rather than inside the
            // project-open listener that called this method.
            TaskScheduler.getInstance().invokeLater(new Runnable() {
                public void run() {
                    Frame appFrm = WindowSystemAccess.getWindowManager().getApplicationFrame();
                    JOptionPane.showMessageDialog(appFrm, new Object[] {
                            "Couldn't convert the TPS model.",
                            "Changes in the TPS model will not be saved.",
                            "Please see the Message Window for further details." },
                            "Conversion Failed", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        } else {
            Diagnostic.trace("uiSystem", "Succesfully converted the model");
            // Sets the marker to null; projectOpened runs conversion only while this property
            // reads non-null.
            ProjectAccess.getProject().setProjectProperty(DIAGRAMS_CONVERTED, null);

            // save the properties
            try {
                // Saves the project so that the cleared marker persists to later sessions.
                ProjectAccess.getProject().save();
            } catch (IOException e) {
                Diagnostic.trace("uiSystem", e);
            }
            return true;
        }
    }

    /**
     * Called to initialize the inspector dialog.
     */
    private void createInspectorDialog() {
        // The dialog is built only once; later calls do nothing until disposeInspectorDialog sets
        // the field back to null.
        if (myInspectorDialog == null) {
            myInspectorDialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
            myInspectorDialog.setModal(false);
            // HIDE_ON_CLOSE keeps the dialog and all the listeners and key bindings below, so that
            // a later show can reuse them.
            myInspectorDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            myInspectorDialog.getContentPane().add(myInspectorPanel, BorderLayout.CENTER);
            DialogHelper.bindEscapeKeyAction(myInspectorDialog, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    myInspectorDialog.setVisible(false);
                }
            });
            // On SunOS the dialog brings itself back to front whenever it loses focus. The
            // exception is a loss caused by a close path, which sets windowClosingFlag; the first
            // focus loss after that clears the flag instead of raising the dialog.
            if (Environment.isSunOS) {
                myInspectorDialog.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        if (windowClosingFlag) {
                            windowClosingFlag = false;
                        } else {
                            myInspectorDialog.toFront();
                        }
                    }
                });
            }
            myInspectorDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Cancels any cell edit in progress in the selected tab, so that a half-typed
                    // value is not left behind in the editor. This assumes the inspector's UI
                    // component is a JTabbedPane. myInspector is non-null here because
                    // showInspector builds it before it creates the dialog.
                    windowClosingFlag = true;
                    UIComponentService uiService =
                            (UIComponentService) myInspector.getService(UIComponentService.class);

                    if (uiService != null) {
                        JTabbedPane pane = (JTabbedPane) uiService.getUIComponent();
                        Component tabComp = pane.getSelectedComponent();
                        if (tabComp instanceof PropertyTableComponentUI) {
                            PropertyTableComponentUI ui = (PropertyTableComponentUI) tabComp;
                            ui.cancelCellEditing();
                        }
                    }
                }
            });
            // Undoes only when the shared undoer reports that undo is available, then runs an
            // UndoCommand for this manager through the scheduler. It is bound to Ctrl+Z and
            // Alt+Backspace with WHEN_IN_FOCUSED_WINDOW, so it fires from any focused component in
            // the dialog.
            AbstractAction undoAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (TaskScheduler.getInstance().getUndoer().isUndoAvailable()) {
                        TaskScheduler.getInstance().getUndoer().undo();
                        TaskScheduler.getInstance().execute(new UndoCommand(WorkspaceManagerImpl.this));
                    }
                }
            };
            KeyStroke undo = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK);
            myInspectorDialog.getRootPane().registerKeyboardAction(undoAction, undo, JComponent.WHEN_IN_FOCUSED_WINDOW);
            undo = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, Event.ALT_MASK);
            myInspectorDialog.getRootPane().registerKeyboardAction(undoAction, undo, JComponent.WHEN_IN_FOCUSED_WINDOW);

            // The redo counterpart of the undo action, using the same undoer. It is bound to
            // Ctrl+Y and Ctrl+Shift+Z.
            AbstractAction redoAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (TaskScheduler.getInstance().getUndoer().isRedoAvailable()) {
                        TaskScheduler.getInstance().getUndoer().redo();
                        TaskScheduler.getInstance().execute(new RedoCommand(WorkspaceManagerImpl.this));
                    }
                }
            };
            KeyStroke redo = KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK);
            myInspectorDialog.getRootPane().registerKeyboardAction(redoAction, redo, JComponent.WHEN_IN_FOCUSED_WINDOW);
            redo = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK | Event.SHIFT_MASK);
            myInspectorDialog.getRootPane().registerKeyboardAction(redoAction, redo, JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Escape sets the closing flag before hiding the dialog, so that the SunOS focus-lost
            // handler does not bring it straight back.
            myInspectorDialog.getRootPane().registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    windowClosingFlag = true;
                    myInspectorDialog.setVisible(false);
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Alt+Enter is the shortcut of the "Properties..." action
            myInspectorDialog.getRootPane().registerKeyboardAction(new AbstractAction() {
                // Calls showInspector with no context, which rebuilds the inspector for the
                // current IDE context inside this same dialog. The main toolbar's
                // "_elementProperties" action carries the same shortcut.
                public void actionPerformed(ActionEvent e) {
                    WorkspaceManagerImpl.this.showInspector();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Event.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Shift+F1 opens the "Inspector" help topic with the dialog passed to showHelp.
            myInspectorDialog.getRootPane().registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    ((IdeManager) myIdeManager).showHelp("Inspector", true, myInspectorDialog);
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Ctrl+Enter hides the dialog in the same way Escape does; the status text set in
            // showInspector names this key.
            myInspectorDialog.getRootPane().registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    windowClosingFlag = true;
                    myInspectorDialog.setVisible(false);
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    public void disableClientId() {
        // Delegates to the explorer panel, which requires init to have run.
        rp.disableClient();
    }

    /**
     * Properly disposes inspector dialog.
     */
    public void disposeInspectorDialog() {
        // Disposing the dialog and clearing the field makes the next showInspector build a fresh
        // dialog through createInspectorDialog.
        if (myInspectorDialog != null) {
            myInspectorDialog.dispose();
            myInspectorDialog = null;
        }
    }

    /**
     * Called to focus the next visible frame in the current workspace group.
     */
    public void focusNextVisiblePane() {
        WindowSystemAccess.getWindowManager().focusNextVisibleFrame();
    }

    /**
     * Called to focus the specific frame of workspace panes..
     *
     * @param name frame ID.
     */
    public void focusPane(String name) {
        // A null name, or a name missing from the pane map, is ignored.
        if (name == null) {
            return;
        }
        // Checking the map first means panes that were never created are skipped even though
        // getFrame would name a frame for them. Examples are "diagramPane" before the first
        // project open, and the editor or message pane outside the "Standalone" version.
        PaneSite site = (PaneSite) myPaneMap.get(name);
        if (site == null) {
            return;
        }

        // Several names can share a site but still focus different frames: "inspectorPane" and
        // "explorerPane" both map to rp, yet getFrame returns "inspectorFrame" for the first and
        // "explorerFrame" for the second.
        IdeFrame ideFrame = getFrame(name);
        if (ideFrame != null) {
            WindowSystemAccess.getWindowManager().focusFrame(ideFrame);
        }
    }

    /**
     * Called to focus the previous visible frame in the current workspace group.
     */
    public void focusPrevVisiblePane() {
        WindowSystemAccess.getWindowManager().focusPrevVisibleFrame();
    }

    /**
     * Called to get the frame controlling specific pane.
     *
     * @param name the unique pane ID
     * @return Returns the appropriate frame object.
     */
    private IdeFrame getFrame(String name) {
        // Maps pane IDs to window-manager frame IDs; the resource pane is the explorer panel, shown
        // in the explorer frame. Any other ID, including null, gives null.
        if ("explorerPane".equals(name) || "resourcePane".equals(name)) {
            // This one-argument lookup passes no site; initAWS and openProject fetch these frames
            // with a site and a true flag instead.
            return WindowSystemAccess.getWindowManager().getFrame("explorerFrame");
        }
        else if ("editorPane".equals(name)) {
            return WindowSystemAccess.getWindowManager().getFrame("editorFrame");
        }
        else if ("diagramPane".equals(name)) {
            return WindowSystemAccess.getWindowManager().getFrame("diagramFrame");
        }
        else if ("messagePane".equals(name)) {
            return WindowSystemAccess.getWindowManager().getFrame("messageFrame");
        }
        else if ("inspectorPane".equals(name)) {
            return WindowSystemAccess.getWindowManager().getFrame("inspectorFrame");
        }
        else {
            return null;
        }
    }

    /**
     * Convert the icon path name to an Image
     * @param name Icon path name
     * @return Image
     */
    private Icon getIcon(String name) {
        // Returns null for a null name and for any exception thrown while locating the resource or
        // building the ImageIcon.
        ImageIcon icon = null;
        if (name != null) {
            try {
                icon = new ImageIcon(ResourceLocator.getResource("", name, null));
            }
            catch (Exception e) {
                icon = null;
            }
        }
        return icon;
    }

    /** Set while the active diagram's context is read (its update asks for the context again). */
    private boolean readingDiagramContext;

    /**
     * Returns the active diagram's context when the active AWS site is the diagram pane site and a
     * diagram is active. Otherwise, or when that context is null, it returns the explorer panel's
     * context. While the diagram context is being read, a nested call goes straight to rp instead
     * of recursing.
     */
    public IdeContext getIdeContext() {
        // with the diagram pane active: what is selected on the active diagram (the diagram
        // itself when nothing is)
        AwsSite site = AwsAccess.getAwsManager().getActiveAwsSite();
        if (!readingDiagramContext && site != null && DefaultAwsSites.DIAGRAM_PANE_SITE.equals(site.getName())
                && IdeAccess.getDiagramManager().getActiveDiagram() != null) {
            IdeContext context;
            // The try/finally clears the guard even if reading the context throws. A guard left
            // set would make every later call skip the diagram branch.
            readingDiagramContext = true;
            try {
                context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
            } finally {
                readingDiagramContext = false;
            }
            // A null diagram context falls through to the explorer panel's context.
            if (context != null)
                return context;
        }
        return rp.getIdeContext();
    }

    /**
     * Gets the intance of the element currently being displayed in the inspector window.
     * @return Element currently being inspected.
     */
    public RwiElement getInspectedElement() {
        // Returns whatever the last showInspector recorded, or null if it has never found an
        // element.
        return myInspectedElement;
    }

    public Container getLeftToolbarContainer() {
        return WindowSystemAccess.getWindowManager().getLeftDiagramToolBarContainer();
    }

    public Container getOverviewContainer() {
        return rp.getOverviewContainer();
    }

    public ActionGroup getReusableMenuActionGroup() {
        // Returns null when the configuration has no "_objectGroup" action or that action is not
        // an ActionGroup.
        return myMainMenuObjectActionGroup;
    }

    public Container getRightToolbarContainer() {
        return WindowSystemAccess.getWindowManager().getRightDiagramToolBarContainer();
    }

    public ConfigurablePanel getRwiInspector() {
        return rp.getRwiInspector();
    }

    /**
     * Hides popup menu that is currently visible.
     */
    public void hidePopupMenu() {
        // The popup view is static and is set in initActionSystem, so this call requires init to
        // have run.
        myPopupMenuActionView.hide();
    }

    public void init() {
        // The IDE manager must be fetched before initAWS and the project listener, both of which
        // lead to code that uses it.
        myIdeManager = (IdeManagerEx) IdeManagerAccess.getManager();

        initActionSystem();
        initAWS();
        // Integer division halves each side; for example, a 1281x1024 frame gives a 640x512
        // inspector size.
        Dimension windowManagerSize = WindowSystemAccess.getWindowManager().getApplicationFrame().size();

        myInspectorDialogSize = new Dimension(windowManagerSize.width / 2,
                windowManagerSize.height / 2);

        ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {

            // The close query closes the project directly: the workspace is saved and the panes
            // are shut.
            public void projectCloseQuery(ProjectEvent event) {
                closeProject();
            }

            public void projectOpened(ProjectEvent event) {
                Diagnostic.trace("uiSystem", "Opening project");

                // A license failure returns before conversion and openProject, so no panes are
                // restored and isAnyProjectOpen keeps its previous value.
                if (!licenseCheck()) {
                    return;
                }
                // The marker is written and saved before conversion starts. If conversion then
                // fails, the marker stays non-null, the next open takes the else-if branch and the
                // conversion is retried. Only the marker being non-null matters, not its "false"
                // value.
                if (event.isProjectConverted()) {
                    Diagnostic.trace("uiSystem", "Project has been converted");
                    ProjectAccess.getProject().setProjectProperty(DIAGRAMS_CONVERTED, "false");
                    try {
                        ProjectAccess.getProject().save();
                    } catch (IOException ioe) {
                        Diagnostic.trace("uiSystem", ioe);
                    }
                    // If conversion fails, the project is not opened.
                    if (!convertDiagrams()) {
                        return;
                    }
                } else if (ProjectAccess.getProject().getProjectProperty(DIAGRAMS_CONVERTED) != null) {
                    if (!convertDiagrams()) {
                        return;
                    }
                }
                openProject();
                // In the "Standalone" version the listener stops here, so the frame-showing code
                // below runs only under other version names.
                if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
                    return;
                }

                if (WindowSystemAccess.getWindowManager().getApplicationFrame() != null) {

                    // The application frame is sized and shown only while it is hidden.
                    if (!WindowSystemAccess.getWindowManager().getApplicationFrame().isVisible()) {

                        Frame frm = WindowSystemAccess.getWindowManager().getApplicationFrame();
                        // Only the first showing is sized, to 70% of the screen; for example, a
                        // 1920x1080 screen gives 1344x756 (the int cast truncates). Later showings
                        // keep the frame's current size.
                        if (firstTime) {
                            Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
                            frm.setSize(new Dimension((int) (sSize.width * 0.7), (int) (sSize.height * 0.7)));
                            firstTime = false;
                        }
                        frm.setVisible(true);
                        // Validates and repaints right after showing, so that the frame lays out
                        // and draws its contents.
                        frm.validate();
                        frm.repaint();
                    }
                }
            }
        });
        Diagnostic.trace("uiSystem", "Startup.OK");
    }

    /**
     * Initializes AWS portion of this client.
     */
    public void initAWS() {
        // The root site (the command processor's): the explorer, inspector and diagram frames
        // hang from it, and it is the key for the undoer registered below.
        AwsSite presentationSite = new AwsSiteDefault(DefaultAwsSites.COMMAND_PROCESSOR_SITE);
        AwsAccess.getAwsManager().registerAwsSite(presentationSite, null);
        // This is the same TaskScheduler undoer that the inspector dialog's undo and redo keys
        // use.
        AwsAccess.getUndoActionProvider().registerUndoer(presentationSite,
                TaskScheduler.getInstance().getUndoer());

        // In the "Standalone" version the editor frame is fetched with no site and hidden, and the
        // pane is mapped as "editorPane". The check at the end of this method then shows it
        // through its pane site.
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            IdeFrame editorFrame = WindowSystemAccess.getWindowManager().getFrame("editorFrame", null, true);
            ep = new EditorPane(editorFrame);
            WindowSystemAccess.getWindowManager().setFrameVisible(editorFrame, false);
            myPaneMap.put("editorPane", ep);
        }

        // The explorer and inspector frames both hang from the presentation site, and only the
        // explorer frame is made visible here.
        IdeFrame explorerFrame =
                WindowSystemAccess.getWindowManager().getFrame("explorerFrame", presentationSite, true);

        IdeFrame inspectorFrame = WindowSystemAccess.getWindowManager().getFrame("inspectorFrame", presentationSite, true);
        WindowSystemAccess.getWindowManager().setFrameVisible(explorerFrame, true);

        // One ExplorerPanel serves both frames and is registered under three names. isPaneVisible
        // and setPaneVisible pass the name through to the site, so that the site can tell which of
        // its frames is meant.
        rp = new ExplorerPanel(explorerFrame, inspectorFrame);
        myPaneMap.put("resourcePane", rp);
        myPaneMap.put("inspectorPane", rp);
        myPaneMap.put("explorerPane", rp);

        // The message pane exists only in the "Standalone" version; outside it, mp stays null and
        // "messagePane" stays out of the map.
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            IdeFrame messageFrame = WindowSystemAccess.getWindowManager().getFrame("messageFrame", null, true);
            mp = new MessagePane(messageFrame);
            WindowSystemAccess.getWindowManager().setFrameVisible(messageFrame, false);
            myPaneMap.put("messagePane", mp);
        }
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            // Shows the editor through its pane site after its frame was hidden when it was
            // created above.
            setPaneVisible("editorPane", true);
        }
    }

    /**
     * Init the action system.
     */
    public void initActionSystem() {
        // Runs before initAWS within init; it lays out the menu, toolbar and popup views and
        // registers the workspace's own actions.
        myTransparentIcon = EmptyIcon.getCustomInstance(16, 16);
        // get the action manager and the default action context
        ActionManager manager = ActionManager.getInstance();
        ActionContext defaultActionContext = manager.getDefaultActionContext();

        // Makes the default context's client active, so that the actions placed in its roots below
        // can respond.
        manager.setActive(defaultActionContext.getActionClientId(), true);

        /* layout the default actions */
        ActionConfigManager acm = ActionConfigAccess.getActionConfigManager();
        ActionBase ab;

        // The object and diagram groups are kept for later use; a configured action that is not a
        // group is ignored, and the field stays null.
        ab = acm.getAction("_objectGroup");
        if (ab instanceof ActionGroup) {
            myMainMenuObjectActionGroup = (ActionGroup) ab;
        }
        ab = acm.getAction("_diagramGroup");
        if (ab instanceof ActionGroup) {
            myMainMenuDiagramActionGroup = (ActionGroup) ab;
        }
        ActionViewManager viewManager = manager.getActionViewManager();

        ActionBase fileCategory = acm.getAction("_fileCategory");
        // Each menu category is inserted into the "_main_menu" root at position "first" only if
        // the action configuration defines it; missing categories are skipped.
        if (fileCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(fileCategory, "first");
        }
        ActionBase editCategory = acm.getAction("_editCategory");
        if (editCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(editCategory, "first");
        }
        ActionBase objectCategory = acm.getAction("_objectCategory");
        if (objectCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(objectCategory, "first");
        }
        ActionBase diagramCategory = acm.getAction("_diagramCategory");
        if (diagramCategory != null) {
            // The Diagram category starts disabled; the diagram menu variable built in openProject
            // enables it while a diagram is active.
            diagramCategory.setEnabled(false);
            defaultActionContext.getActionRoot("_main_menu").insert(diagramCategory, "first");
        }
        ActionBase searchCategory = acm.getAction("_searchCategory");
        if (searchCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(searchCategory, "first");
        }
        ActionBase viewCategory = acm.getAction("_viewCategory");
        if (viewCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(viewCategory, "first");
        }
        ActionBase windowCategory = acm.getAction("_windowCategory");
        if (windowCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(windowCategory, "first");
        }
        ActionBase optionsCategory = acm.getAction("_optionsCategory");
        if (optionsCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(optionsCategory, "first");
        }
        ActionBase toolsCategory = acm.getAction("_toolsCategory");
        if (toolsCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(toolsCategory, "first");
        }
        ActionBase helpCategory = acm.getAction("_helpCategory");
        if (helpCategory != null) {
            defaultActionContext.getActionRoot("_main_menu").insert(helpCategory, "first");
        }
        // get the action model
        ActionModel actionModel = null;
        ActionView actionView;

        // In the "Standalone" version the main menu model gets a visible Swing menu bar view.
        // Otherwise the same "_main_menu" model is bound to a "shortcutsInvoker" view, and no menu
        // bar is built.
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            // create a Swing bound action view
            viewManager.setActionViewFactory("menubarType",
                    new SwingActionViewFactory());
            actionView = viewManager.createActionView("menubarType");

            actionView.setModel(manager.getActionModel("_main_menu"));

            // set some generic properties for the view
            actionView.setProperty("placeholderIcon", myTransparentIcon);
            actionView.setProperty("alignMenuItemsHeight", Boolean.TRUE);
        } else {
            // Main menu "invisibly"
            viewManager.setActionViewFactory("shortcutsInvoker",
                    new SwingActionViewFactory());

            actionView = viewManager.createActionView("shortcutsInvoker");
            actionView.setModel(manager.getActionModel("_main_menu"));
            actionView.setProperty("shortcutInvokeMode", new
                    Integer(2));
        }
        // simply add it to any container available
        if (actionView != null) {
            // Either view is attached to the window manager's root pane with no layout constraint.
            actionView.setContainer(WindowSystemAccess.getWindowManager().getRootPane(), null);
        }

        /* get toolbar */
        ab = acm.getAction("_newDiagram");
        // A separator is supplied under a fresh unique id and inserted only when "_newDiagram"
        // exists.
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
            ab = defaultActionContext
                    .supplyAction(defaultActionContext.getUniqueActionItemId(), "separatorAction");
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_openProject");
        if (ab != null) { // get toolbar action Open
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_save");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_newProject");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }

        ab = acm.getAction("_undoredoGroup");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_cutcopypasteGroup");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_find");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_panesGroup");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_togglePaneZoom");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        // The Properties action is supplied from the context rather than taken from the
        // configuration. It starts disabled, and its Alt+Enter shortcut matches the inspector
        // dialog's binding.
        ActionBase genericAction = defaultActionContext
                .supplyAction("_elementProperties", "genericAction");
        genericAction.setSeparatorBefore(true);
        genericAction.setSeparatorAfter(true);
        genericAction.setEnabled(false);
        genericAction.setToolTip("Properties...");
        genericAction.setShortcut(new ActionShortcut(KeyEvent.VK_ENTER, Event.ALT_MASK));

        genericAction.setImageIcon(IdeAccess.getResourceManager().getIcon("MainToolbar/tb-main-properties.gif"));
        defaultActionContext.getActionRoot("_main_toolbar").insert(genericAction, "first");

        ab = acm.getAction("_diagramNavigationGroup");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }
        ab = acm.getAction("_viewManagement");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }

        // Each separator gets its own unique id from the context, so separators do not share an
        // item id.
        ab = defaultActionContext
                .supplyAction(defaultActionContext.getUniqueActionItemId(), "separatorAction");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }

        ab = acm.getAction("_contents");
        if (ab != null) {
            defaultActionContext.getActionRoot("_main_toolbar").insert(ab, "first");
        }

        // The toolbar view is placed at the NORTH of the window manager's content pane.
        viewManager.setActionViewFactory("plainToolbarType", new SwingActionViewFactory());

        // create action view for main toolbar
        actionView = viewManager.createActionView("plainToolbarType");
        actionView.setModel(manager.getActionModel("_main_toolbar"));

        // set some generic properties for the view
        actionView.setProperty("placeholderIcon", myTransparentIcon);
        actionView.setProperty("alignMenuItemsHeight", Boolean.TRUE);

        if (actionView != null) {
            actionView.setContainer(WindowSystemAccess.getWindowManager().getContentPane(),
                    BorderLayout.NORTH);
        }
        viewManager.setActionViewFactory("shortcutsInvoker",
                new SwingActionViewFactory());


        // The popup view is static and shared; its model is "_main_popup_menu", and its screen
        // insets come from Workarounds.
        ActionManager mngr = ActionManager.getInstance();
        // get the action view manager
        ActionViewManager popupManager = mngr.getActionViewManager();

        // Main menu as pop-up "invisibly"
        popupManager.setActionViewFactory("popupMenuType",
                new SwingActionViewFactory());
        // create the action view
        myPopupMenuActionView = popupManager.createActionView("popupMenuType");
        myPopupMenuActionView
                .setProperty("screenInsets", Workarounds.getPopupMenuScreenInsets());

        myViewId = "_main_popup_menu";
        actionModel = mngr.getActionModel(myViewId);
        myPopupMenuActionView.setModel(actionModel);

        myPopupMenuActionView.setProperty("placeholderIcon", myTransparentIcon);
        myPopupMenuActionView.setProperty("alignMenuItemsHeight", Boolean.FALSE);

        // When the object group exists, an action with the group's id and type is supplied from
        // the default context and inserted into the popup root, so the popup shows the same group
        // as the main menu.
        if (myMainMenuObjectActionGroup != null) {
            ActionContext popupContext = mngr.getDefaultActionContext();

            ActionBase action = popupContext
                    .supplyAction(myMainMenuObjectActionGroup.getId(), myMainMenuObjectActionGroup
                            .getType());
            popupContext.getActionRoot(myViewId).insert(action, "first");
        }
        // The about, pane-cycling and pane-focus actions all belong to the "aboutClient" client,
        // which setActionActive activates at the end of this method.
        ActionSupport.getActionWithListener(
                "aboutClient",
                "_about",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        VersionManagerHolder.getManager().showAboutDialog(null, null);
                    }
                });
        // register focus pane actions
        ActionSupport.getActionWithListener(
                "aboutClient",
                "_focusNextVisiblePane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusNextVisiblePane();
                    }
                });

        ActionSupport.getActionWithListener(
                "aboutClient",
                "_focusPrevVisiblePane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPrevVisiblePane();
                    }
                });

        ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectResourcePane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("resourcePane");
                    }
                });

        // Selecting the diagram pane starts disabled; focusPane ignores "diagramPane" in any case
        // until openProject has created the diagram pane.
        ActionBase action = ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectDiagramPane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("diagramPane");
                    }
                });
        if (action != null) {
            action.setEnabled(false);
        }

        // "_selectTextPane" targets "editorPane", which is mapped only in the "Standalone"
        // version; under other version names focusPane ignores it.
        ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectTextPane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("editorPane");
                    }
                });

        ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectMessagePane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("messagePane");
                    }
                });

        ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectInspectorPane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("inspectorPane");
                    }
                });

        ActionSupport.getActionWithListener(
                "aboutClient",
                "_selectExplorerPane",
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        WorkspaceManagerImpl.this.focusPane("explorerPane");
                    }
                });

        // The client is activated only after all of its actions have been registered.
        ActionSupport.setActionActive(
                "aboutClient",
                true);
    }

    public boolean isDiagramUpdateNeeded() {
        return myDiagramUpdateNeededFlag;
    }

    public boolean isInspectorVisible() {
        // Returns false when the dialog was never built, was disposed, or is hidden.
        return (myInspectorDialog != null) && myInspectorDialog.isVisible();
    }

    /**
     * Called to check if the pane is enabled.
     *
     * @param name the unique pane ID.
     * @return Returns 'true' if the pane is enabled and 'false' otherwise.
     */
    public boolean isPaneEnabled(String name) {
        // A null name, or a name missing from the pane map, counts as not enabled.
        if (name == null) {
            return false;
        }
        // the enabled list holds pane sites, not pane names
        Object site = myPaneMap.get(name);
        // Because names share sites, after setPaneEnabled("explorerPane", true) this method
        // returns true for "inspectorPane" and "resourcePane" as well.
        return site != null && myEnabledPanes.contains(site);
    }

    /**
     * Called to check if the pane is visible.
     *
     * @param name the unique pane ID.
     * @return Returns 'true' if the pane is visible and 'false' otherwise.
     */
    public boolean isPaneVisible(String name) {
        if (name == null) {
            return false;
        }
        PaneSite site = (PaneSite) myPaneMap.get(name);
        if (site == null) {
            return false;
        }

        // The site is asked with the name, so two names that share a site can report different
        // visibility.
        return site.isPaneVisible(name);
    }

    /**
     * Checks if the language used by the current project is supported by the user's license.
     * If not, a proper message will be printed on the message window.
     * @return True if the language is supported by the current license, false otherwise.
     */
    private boolean licenseCheck() {
        // The project must have a "Language" property. For example, "Java" gives the feature
        // "license.language.java".
        String language = ProjectAccess.getProject().getProjectProperty("Language");
        String featureName = "license.language." + language.toLowerCase();
        if (IdeLicenseAccess.getBooleanFeature(featureName)) {
            return true;
        }
        else {
            String message = "Language " + language + " is not supported by the current license";
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(259, message);
            // The message pane is shown later through the scheduler, and only if mp exists, that
            // is, in the "Standalone" version.
            TaskScheduler.getInstance().invokeLater(new Runnable() {
                public void run() {
                    if (mp != null) {
                        setPaneVisible("messagePane", true);
                    }
                }
            });

            return false;
        }
    }

    public void openProject() {
        // The update flag starts as true on every open, and the workspace features below can clear
        // it.
        myDiagramUpdateNeededFlag = true;
        IdeProgress progress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(ProjectAccess.getProject());
        if (progress != null) {
            // Progress is reported at 5, 10, 19 and 20 between the opening steps and stopped at
            // the end, and only when the indicator returns a progress for this project.
            progress.setCount(5);
        }
        AwsSite commandProcessorSite = AwsAccess.getAwsManager().getAwsSite("CommandProcessorSite");

        IdeFrame ideFrame = null;

        // The diagram pane and its menu variable are created on the first open only, and reused on
        // later opens.
        if (dp == null) {
            ideFrame =
                    WindowSystemAccess.getWindowManager().getFrame("diagramFrame", commandProcessorSite, true);
            dp = new DiagramPane(ideFrame);
            myPaneMap.put("diagramPane", dp);
            // The Diagram menu is enabled while a diagram is active and holds the items of the
            // active diagram's selection (the diagram itself when nothing is selected): their
            // client is made active in place of the one it showed before. A diagram that becomes
            // the active one builds its items again, as they run on the diagram built last.
            Variable diagramMenu = new Variable() {
                // These fields remember the diagram and client id shown last, so that update
                // refreshes the holder only for a newly active diagram and knows which client to
                // swap out.
                IdeDiagramEx shownDiagram = null;
                String shownClientId = null;

                public void update() {
                    IdeDiagramEx diagram = (IdeDiagramEx) IdeAccess.getDiagramManager().getActiveDiagram();
                    String clientId = null;
                    if (diagram != null && diagram.getModelTree() != null) {
                        ModelTreeClientIdImpl holder = (ModelTreeClientIdImpl) diagram.getModelTree().getClientIdVariable();
                        if (diagram != shownDiagram) {
                            holder.refreshClient();
                        }
                        clientId = holder.myDiagramMenuClientId;
                    }
                    shownDiagram = diagram;
                    // On the first update, and whenever no diagram is active, one side of the swap
                    // is null.
                    ActionManager.getInstance().swapActiveClient(clientId, shownClientId);
                    shownClientId = clientId;
                    ActionBase diagramCategory = ActionConfigAccess.getActionConfigManager().getAction("_diagramCategory");
                    if (diagramCategory != null) {
                        diagramCategory.setEnabled(diagram != null);
                    }
                }
            };
            // Registered with the update manager and declared dependent on the diagram manager's
            // model-tree client-id variable, which is the same variable getIdeContext reads.
            TaskScheduler.getInstance().getUpdateManager().registerVariable(diagramMenu);
            TaskScheduler.getInstance().getUpdateManager().registerDependency(diagramMenu,
                    ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable());
        }

        if (!myIdeManager.isFeatureEnabledByWorkspace("diagramOnProjectOpen")) {
            myDiagramUpdateNeededFlag = false;
        }

        if (progress != null) {
            progress.setCount(10);
        }
        // The explorer panel is opened before the diagram workspace state is restored.
        rp.open();

        if (progress != null) {
            progress.setCount(19);
        }
        dp.restoreWorkspaceState();
        if (progress != null) {
            progress.setCount(20);
        }
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            ep.restoreWorkspaceState();
            // In the "Standalone" version, the "editorOnProjectOpen" feature decides whether the
            // editor shows on open. It sets both the pane and its frame, and a hidden editor also
            // clears the diagram update flag.
            boolean visible = myIdeManager.isFeatureEnabledByWorkspace("editorOnProjectOpen");

            ideFrame =
                    WindowSystemAccess.getWindowManager().getFrame("editorFrame", commandProcessorSite, true);
            setPaneVisible("editorPane", visible);
            WindowSystemAccess.getWindowManager().setFrameVisible(ideFrame, visible);

            if (!visible) {
                myDiagramUpdateNeededFlag = false;
            }
        }
        // The message pane follows the "messagePaneOnProjectOpen" feature. When mp was never
        // created, the name is not in the map and nothing happens.
        setPaneVisible("messagePane", "messagePaneOnProjectOpen");
        String appName = ProjectAccess.getProject().getVirtualFile().getShortName();

        // strip the ".tpr" extension from the project file name
        if ((appName.length() > 4) && (appName.endsWith(".tpr"))) {
            appName = appName.substring(0, appName.length() - 4);
        }
        WindowSystemAccess.getWindowManager().setApplicationFrameTitle(appName);
        if (progress != null) {
            progress.stop();
        }
        // Set only after every step has finished; closeProject clears it.
        isAnyProjectOpen = true;
    }

    public void popClientId() {
        // Popping an empty stack does nothing. For example, with stack [A, B], B is popped, A's
        // holder is refreshed, and swapActiveClient(B, A) is called. Popping the last id swaps to
        // null.
        if (!myClientIds.empty()) {
            String removingActionClientId = (String) myClientIds.pop();
            myClientHolders.pop();
            String desiredActionClientId = null;

            if (!myClientIds.empty()) {
                desiredActionClientId = (String) myClientIds.peek();
                ClientHolder holder = (ClientHolder) myClientHolders.peek();

                if (holder != null) {
                    holder.refreshClient();
                }
            }
            ActionManager.getInstance()
                    .swapActiveClient(removingActionClientId, desiredActionClientId);
        }
    }

    public void pushClientId(String clientId, ClientHolder holder) {
        // For example, with stack [A], pushing B refreshes B's holder and calls
        // swapActiveClient(A, B); pushing onto an empty stack swaps from null. A null holder is
        // allowed, and its refresh is skipped.
        String currentActionClientId = null;
        if (!myClientIds.empty()) {
            currentActionClientId = (String) myClientIds.peek();
        }
        myClientIds.push(clientId);
        myClientHolders.push(holder);
        if (holder != null) {
            holder.refreshClient();
        }
        ActionManager.getInstance().swapActiveClient(currentActionClientId, clientId);
    }

    /**
     * Called to refresh the resource tree and browser.
     */
    public void refresh() {
        // Delegates to the explorer panel; this requires init to have run.
        rp.refresh();
    }


    /**
     * Saves state of workspace
     */
    public void saveWorkspace() {

        // Each pane saves its state only if it was created; the diagram, editor and message panes
        // may not exist.
        if (dp != null) {
            dp.saveWorkspaceState();
        }
        if (ep != null) {
            ep.saveWorkspaceState();
        }
        if (mp != null) {
            mp.saveWorkspaceState();
        }
        if (rp != null) {
            rp.saveWorkspaceState();
        }
        // Save window config.
        IdeConfig config = IdeAccess.getConfigManager().getConfig("$default");

        // The window layout is saved into the "$default" IDE configuration after the panes have
        // saved their own state.
        WindowSystemAccess.getWindowManager().saveWindowState(config);

    }

    /**
     * @param needed whether the diagrams need to be updated
     */
    public void setDiagramUpdateNeeded(boolean needed) {
        // openProject resets this flag to true and may clear it again.
        myDiagramUpdateNeededFlag = needed;
    }

    /**
     * Called to enable or disable a pane.
     *
     * @param name the unique pane ID.
     * @param enabled a boolean flag. 'true' enables the pane and 'false' disables it.
     */
    public void setPaneEnabled(String name, boolean enabled) {
        // A null name, or a name missing from the pane map, is ignored.
        if (name == null) {
            return;
        }
        PaneSite site = (PaneSite) myPaneMap.get(name);
        if (site == null) {
            return;
        }

        // The enabled state is kept per site, and site.setEnabled runs only when it actually
        // changes. So if "explorerPane" is enabled after "inspectorPane", rp is already in the
        // list and the second name is never passed to the site.
        if ((!enabled) && myEnabledPanes.contains(site)) {

            myEnabledPanes.remove(site);

            site.setEnabled(name, false);
        }
        else if (enabled && (!myEnabledPanes.contains(site))) {
            myEnabledPanes.add(site);
            site.setEnabled(name, true);
        }
    }

    /**
     * Called to show or hide a pane depending on a workspace feature.
     *
     * @param paneName the unique pane ID.
     * @param propName the workspace feature deciding the visibility.
     */
    public void setPaneVisible(String paneName, String propName) {
        // Reads the named workspace feature and passes its value to the boolean form, which
        // ignores unknown pane names.
        setPaneVisible(paneName, myIdeManager.isFeatureEnabledByWorkspace(propName));
    }

    /**
     * Called to show or hide a pane.
     *
     * @param name the unique pane ID.
     * @param visible a boolean flag. 'true' shows the pane and 'false' hides it.
     */
    public void setPaneVisible(String name, boolean visible) {
        // A null name, or a name missing from the pane map, is ignored.
        if (name == null) {
            return;
        }

        PaneSite site = (PaneSite) myPaneMap.get(name);

        if (site == null) {
            return;
        }
        site.setPaneVisible(name, visible);
    }

    /**
     * Called to open the inspector dialog.
     */
    public void showInspector() {
        // Uses the IDE manager's current context.
        showInspector(null);
    }

    /**
     * Called to open the inspector dialog with additional context information used
     * for building the UI components.
     *
     * @param context an optional context to generate inspector for.
     */
    public void showInspector(IdeContext context) {
        if (myInspectorDialog != null) {
            // The existing dialog's size is captured before the rebuild, so a user's resize
            // carries over to the next show.
            myInspectorDialogSize = myInspectorDialog.size();
        }

        // A null context falls back to the IDE manager's context; if that is also null, nothing is
        // built or shown.
        if (context == null) {
            context = myIdeManager.getIdeContext();
        }
        if (context == null) {
            return;
        }
        IdeElement[] elements = context.getElements();

        StringBuffer buf = new StringBuffer();

        // Builds the title from the "$name" of each element. For example, elements named A and B
        // give "A, B", and the dialog title becomes "Inspector - A, B". Elements without an RWI
        // service are skipped, elements without "$name" are recorded but left out of the title,
        // and an element whose service returns null ends the whole call.
        for (int i = 0; i < elements.length; i++) {

            RwiElementService elementService =
                    (RwiElementService) elements[i].getService(RwiElementService.class);
            if (elementService == null) {
                continue;
            }
            RwiElement element = elementService.getRwiElement();
            if (element == null) {
                return;
            }
            myInspectedElement = element;
            RwiPropertyMap map = (RwiPropertyMap) element;
            if (!map.hasProperty("$name")) {
                continue;
            }
            if (buf.length() > 0) {
                buf.append(", ");
            }
            buf.append(String.valueOf(map.getProperty("$name")));
        }
        // A new inspector replaces the previous one on every call, and it is updated before its UI
        // component is read.
        myInspector = IdeInspectorManagerAccess.getInspectorManager().buildInspector(context);
        myInspector.update();

        UIComponentService uiService =
                (UIComponentService) myInspector.getService(UIComponentService.class);
        Component uiComponent = null;

        if (uiService != null) {
            uiComponent = uiService.getUIComponent();
        }
        Component statusComponent = null;

        // If the inspector has no status service, a StatusBarUI is installed; the cast below
        // assumes the service is a StatusBarUI.
        if (myInspector.getService(StatusService.class) == null) {
            StatusService statusService = new StatusBarUI();
            statusService
                    .setText(" Ctrl+Enter applies changes and closes the Inspector");
            myInspector.setService(StatusService.class, statusService);
        }
        statusComponent = ((StatusBarUI) myInspector.getService(StatusService.class)).getComponent();

        // The dialog is created after the inspector is built, so its window-closing handler always
        // finds myInspector set.
        createInspectorDialog();

        String title = buf.toString();

        updateInspectorPanelAndShowDialog(uiComponent, statusComponent, title);
    }

    /**
     * Shows  popup menu.
     * @param comp component that will be treated as an invoker of specified popup menu.
     * @param pt point where popup menu should be displayed.
     */
    public synchronized void showPopupMenu(final Component comp, final Point pt) {
        // The popup is shown later on the UI thread; the synchronized modifier covers only
        // scheduling the task, not the showing.
        OISwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myPopupMenuActionView.show(comp, pt.x, pt.y);
            }
        });
    }

    public void swapClientId(String clientId, ClientHolder holder) {
        // On an empty stack this acts as a push. Otherwise it replaces the top id and holder in
        // place, so the stack depth stays the same, and swaps from the replaced id to the new one.
        if (myClientIds.empty()) {
            pushClientId(clientId, holder);
        } else {
            String replacedActionClientId = (String) myClientIds.pop();
            myClientHolders.pop();
            myClientIds.push(clientId);
            myClientHolders.push(holder);

            if (holder != null) {
                holder.refreshClient();
            }
            ActionManager.getInstance().swapActiveClient(replacedActionClientId, clientId);
        }
    }

    /**
     * Called to toggle the pane state depending on current situation.
     * If pane is docked and not zoomed it will be zoomed and vice versa.
     *
     * @param id the unique pane ID.
     */
    public void togglePaneZoom(String id) {
        // A null id is ignored.
        if (id == null) {
            return;
        }
        // Unlike focusPane, this skips the pane map, so any id getFrame knows is zoomed as long as
        // the window manager returns a frame for it.
        IdeFrame ideFrame = getFrame(id);

        if (ideFrame != null) {
            WindowSystemAccess.getWindowManager().toggleFrameZoom(ideFrame);
        }
    }

    /**
     * Called to update the inspector and UI components to reflect the possible changes in model.
     */
    public void updateInspector() {
        // A hidden inspector is not updated here; showInspector builds a new one on the next show
        // anyway.
        if ((myInspector != null) && isInspectorVisible()) {
            myInspector.update();
        }
    }

    /**
     * updates inspector panel and shows inspector dialog
     */
    private void updateInspectorPanelAndShowDialog(final Component comp,
            final Component statusComp, final String title) {
        // Does nothing if the dialog does not exist. Otherwise it rebuilds the panel on the Swing
        // event thread: the UI component goes in the center when present, the status component
        // always goes south, the title falls back to plain "Inspector" when empty, and the stored
        // size is applied before the dialog is shown.
        if (myInspectorDialog != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myInspectorPanel.removeAll();

                    if (comp != null) {
                        myInspectorPanel.add(comp, BorderLayout.CENTER);
                    }
                    myInspectorPanel.add(statusComp, BorderLayout.SOUTH);
                    myInspectorDialog.setTitle(title != null && title.length() > 0 ? "Inspector - " + title : "Inspector");
                    myInspectorDialog.setSize(myInspectorDialogSize);
                    if (!myInspectorDialog.isVisible()) {
                        myInspectorDialog.setVisible(true);
                    }
                }
            });
        }
    }
}
