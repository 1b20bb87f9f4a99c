/*
 * Keeps the open diagrams as tabs in a Swing JTabbedPane and acts as the workspace's diagram
 * manager, forwarding cut, copy, paste, delete, close, select-all and tab switching to the model
 * tree of whichever diagram is active. Nothing is built until ensureInitialized runs on first use.
 * That call creates the tab pane, the save-image actions and a set of update-manager variables
 * chained by registered dependencies: TabSelection follows the selected tab, ActiveDiagramVariable
 * reacts to it, and several delegating variables re-point at the active diagram's model tree.
 * Drawing, printing, image export and measuring use the open diagram's model tree when there is
 * one, and otherwise build a temporary tree and dispose it afterwards.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramEvent;
import com.cyrenia.openapi.ide.diagram.IdeDiagramListener;
import com.cyrenia.openapi.ide.diagram.IdeMapBuilder;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.IconSequence;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.component.modelTree.ModelTreeClientId;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeFactory;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.viewmap.DiagramViewMap;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiModelContent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.util.variable.PopupMenuVariable;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;
import com.cyrenia.util.service.close.Closer;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.delete.Deleter;
import com.cyrenia.util.service.search.SearchUIAccess;
import com.cyrenia.util.service.select.Selector;
import com.cyrenia.util.service.tab.Tabber;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance serves as diagram manager, selector, data source and target, deleter, closer,
 * tabber and diagram listener, so registerAwsSite can hand the same object to every action
 * provider. The diagrams vector and the tabbed pane together hold the open-diagram state. The cut,
 * copy, paste, delete and close flags are caches that propertyChange refreshes from the active
 * diagram.
 */
public class DiagramTabs
        implements
        IdeDiagramManagerEx,
        PropertyChangeListener,
        Selector,
        DataSource,
        DataTarget,
        Closer,
        Deleter,
        Tabber,
        IdeDiagramListener {
    /**
     * Bridges the JTabbedPane to the update manager. It receives the pane's change events, caches
     * the diagram of the selected tab and announces the change as a Variable. Its update method is
     * empty because stateChanged pushes the new state directly instead of computing it on demand.
     */
    class TabSelection
            implements ChangeListener,
            Variable {

        /**
         * Null while no tab is selected. stateChanged compares against it so that re-selecting the
         * same diagram sends no notification.
         */
        private IdeDiagram selectedDiagram = null;

        /**
         * Returns the DiagramTabs instance that encloses the given selection object.
         */
        public static DiagramTabs getOwner(TabSelection selection) {
            return selection.getOwner();
        }

        private DiagramTabs getOwner() {
            return DiagramTabs.this;
        }

        /**
         * The diagram is read from the client property that addDiagramTab and appendDiagramTab put
         * on each tab's JPanel under DIAGRAM_CLIENT_KEY. An index outside 0..tabCount-1 makes the
         * tabbed pane throw.
         */
        public IdeDiagram getDiagramAt(int i) {
            return (IdeDiagram) ((JComponent) tabbedPane.getComponentAt(i)).getClientProperty(DiagramTabs.DIAGRAM_CLIENT_KEY);
        }

        /**
         * Queues a DiagramTabCloser built from the diagram and this selection on the Swing event
         * thread. closeDiagram calls this only after it has already removed the diagram from the
         * diagrams vector.
         */
        public void selectTab(IdeDiagram diagram) {
            OISwingUtilities.invokeLater(new DiagramTabCloser(diagram, this));
        }

        /**
         * Returns the cached value without looking at the tab pane. Callers run performUpdate on
         * this variable first so that the cache is current.
         */
        public IdeDiagram getSelectedDiagram() {
            return selectedDiagram;
        }

        /**
         * Scans the tabs in order and compares each with Comparing.equal. With tabs [A, B, C],
         * asking for B returns 1; a diagram that is not shown, or an empty pane, gives -1.
         * addDiagramTab and appendDiagramTab use this to refuse duplicates.
         */
        public int indexOfDiagram(IdeDiagram diagram) {

            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                if (Comparing.equal(getDiagramAt(i), diagram)) {
                    return i;
                }
            }
            return -1;
        }

        public void activateDiagram(IdeDiagram diagram) {
            if (diagram == null) {
                return;
            }
            // Activating the diagram that is already selected does nothing: no task is queued and
            // the model tree selection stays as it is.
            if (Comparing.equal(selectedDiagram, diagram)) {
                return;
            }

            // The actual tab switch happens later on the event thread, so selectedDiagram still
            // holds the old value when this method returns.
            OISwingUtilities.invokeLater(new SelectDiagramTabTask(diagram, this));

            // If the diagram's model tree has nothing selected, its root element is selected. This
            // way the selection-based variables never see an empty selection for a freshly
            // activated diagram.
            ModelTree modelTree = ((IdeDiagramEx) diagram).getModelTree();
            if (modelTree != null && !modelTree.getSelectionVariable().elements().hasMoreElements()) {
                ModelTreeElement element = modelTree.findElement(modelTree.getRwiRoot());
                modelTree.getSelectionVariable().add(element);
            }
        }

        /**
         * The title change is deferred to the event thread. Tab titles are changed only through
         * this task and never directly from the calling thread.
         */
        public void setTabTitle(IdeDiagram diagram, String title) {
            OISwingUtilities.invokeLater(new SetDiagramTitleTask(diagram, this, title));
        }

        /**
         * The event argument is never read, which is why addDiagramTab can call this with null
         * after it swaps a tab's component.
         */
        public void stateChanged(ChangeEvent e) {
            // getSelectedIndex is -1 when the pane has no tabs, and selectedDiagram then becomes
            // null.
            if (tabbedPane.getSelectedIndex() > -1) {
                IdeDiagram diagram = getDiagramAt(tabbedPane.getSelectedIndex());
                // The same diagram is still selected, so the change flag and the notification
                // below are both skipped.
                if (Comparing.equal(diagram, selectedDiagram)) {
                    return;
                }
                selectedDiagram = diagram;
            } else {
                selectedDiagram = null;
            }

            // Raises the outer flag that isStateChanged reports. It stays raised until
            // clearStateChanged resets it.
            DiagramTabs.this.stateChanged = true;

            // Tells the update manager that this variable changed, so the variables registered as
            // depending on it, with ActiveDiagramVariable first, get updated.
            TaskScheduler.getInstance()
                         .getUpdateManager()
                         .variableChanged(this);
        }

        /**
         * Intentionally empty: stateChanged already stores and publishes the current state.
         */
        public void update() {
        }
    }

    /**
     * Holds the active diagram and updates the panes, actions and toolbars
     * whenever the selected tab changes.
     */
    class ActiveDiagramVariable implements Variable {

        /**
         * Runs any pending update of the tab variable before reading it, so the diagram returned
         * matches the tab that is selected now.
         */
        public IdeDiagram getDiagram() {
            TaskScheduler.getInstance().getUpdateManager().performUpdate(tabVariable);
            return tabVariable.getSelectedDiagram();
        }

        /**
         * Brings the tab variable up to date first, so activateDiagram's "already selected" check
         * compares against the current tab.
         */
        public void setDiagram(IdeDiagram diagram) {
            TaskScheduler.getInstance().getUpdateManager().performUpdate(tabVariable);
            tabVariable.activateDiagram(diagram);
        }

        /**
         * Called by the update manager after the tab variable changes. It shows or hides the
         * diagram pane, enables the save actions, swaps the overview and toolbar components,
         * informs the view filter, refreshes the cut/copy/paste/delete/close flags and finally
         * notifies its own dependents.
         */
        public void update() {
            final IdeDiagramEx diagram = (IdeDiagramEx) tabVariable.getSelectedDiagram();
            // The diagram pane is visible and enabled exactly when some diagram is selected.
            setPaneVisible(diagram != null);
            PaneManager.getInstance().setPaneEnabled("diagramPane", diagram != null);
            if (diagram != null) {
                // The save actions are null when ensureInitialized found no matching action
                // configuration, so each one is checked before use.
                if (saveImageGroupAction != null) {
                    saveImageGroupAction.setEnabled(true);
                }
                if (saveImageCategoryAction != null) {
                    saveImageCategoryAction.setEnabled(true);
                }
                // A diagram without an RWI diagram leaves the editor pane's visibility unchanged.
                if (((IdeDiagram) diagram).getRwiDiagram() != null) {
                    // The editor pane is shown only when the workspace feature
                    // "editorOnProjectOpen" is enabled and the diagram's "$shapeType" equals
                    // "ClassDiagram", ignoring case. For example, "classdiagram" with the feature
                    // on shows it, while any other shape type hides it.
                    boolean showEditor = ((IdeManagerEx) IdeManagerAccess.getManager())
                            .isFeatureEnabledByWorkspace("editorOnProjectOpen");
                    if (showEditor) {
                        showEditor = "ClassDiagram"
                                .equalsIgnoreCase(((RwiPropertyMap) ((IdeDiagram) diagram).getRwiDiagram())
                                .getProperty("$shapeType"));
                    }
                    PaneManager.getInstance().setPaneVisible("editorPane", showEditor);
                }
                // Swing components may only be changed on the event thread, so the overview and
                // left toolbar are rebuilt in a deferred task. The task uses the final diagram
                // captured here.
                OISwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The overview container is emptied first and then gets the model tree's
                        // overview component. With no model tree the container stays empty.
                        if (overviewContainer != null) {
                            overviewContainer.removeAll();
                            if (diagram.getModelTree() != null) {
                                overviewContainer.add(diagram.getModelTree().getOverviewComponent());
                                JComponent overview = (JComponent) overviewContainer;
                                if (overview != null) {
                                    overview.revalidate();
                                    overview.repaint();
                                }
                            }
                        }
                        // The model tree's toolbar component is optional. When it is null the
                        // container is simply left empty, but it is still revalidated.
                        if (leftToolbarContainer != null) {
                            leftToolbarContainer.removeAll();
                            if (diagram.getModelTree() != null) {
                                Component toolBarComponent = diagram.getModelTree().getToolBarComponent();
                                if (toolBarComponent != null) {
                                    leftToolbarContainer.add(toolBarComponent);
                                }
                                JComponent toolbar = (JComponent) leftToolbarContainer;
                                if (toolbar != null) {
                                    toolbar.revalidate();
                                    toolbar.repaint();
                                }
                            }
                        }
                    }
                });
            } else {
                // With no diagram selected, image export has nothing to save, so both save actions
                // are disabled.
                if (saveImageGroupAction != null) {
                    saveImageGroupAction.setEnabled(false);
                }
                if (saveImageCategoryAction != null) {
                    saveImageCategoryAction.setEnabled(false);
                }
                // Clears the overview and toolbar containers on the event thread, then revalidates
                // their parents so the now empty space is laid out again.
                OISwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (overviewContainer != null) {
                            overviewContainer.removeAll();
                            JComponent parent = (JComponent) overviewContainer.getParent();
                            if (parent != null) {
                                parent.revalidate();
                                parent.repaint();
                            }
                        }
                        if (leftToolbarContainer != null) {
                            leftToolbarContainer.removeAll();
                            JComponent parent = (JComponent) leftToolbarContainer.getParent();
                            if (parent != null) {
                                parent.revalidate();
                                parent.repaint();
                            }
                        }
                    }
                });
            }
            // The view filter controller always receives the current diagram, including null when
            // no tab is selected.
            viewUpdater.setDiagram(diagram);
            // Runs only while PaneManager reports that no diagram update is needed. On that pass
            // the diagram pane is hidden unless the workspace enables "diagramOnProjectOpen", and
            // the flag is then set, so later updates skip this block for as long as it stays set.
            if (!PaneManager.getInstance().isDiagramUpdateNeeded()) {
                if (!((IdeManagerEx) IdeManagerAccess.getManager())
                        .isFeatureEnabledByWorkspace("diagramOnProjectOpen")) {
                    setPaneVisible(false);
                }
                PaneManager.getInstance().setDiagramUpdateNeeded(true);
            }
            // Recomputes the cached clipboard, delete and close flags for the new active diagram
            // and fires a property change to listeners.
            propertyChange(null);
            // Notifies the variables that depend on the active diagram: the selection, client id,
            // file position and popup menu variables, and the navigation history when it exists.
            TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
        }
    }

    /**
     * Client property key under which every tab panel stores its IdeDiagram. getDiagramAt, nextTab
     * and previousTab read it back.
     */
    public static final String DIAGRAM_CLIENT_KEY = "%IdeDiagram%";
    /**
     * Appended to the tab title of diagrams that carry "$readOnly". A diagram named "Orders" is
     * shown as "Orders (RO)".
     */
    public static final String READ_ONLY_SUFFIX = " (RO)";
    /**
     * Identifies this manager to the action manager, which returns the action context used for the
     * save-image actions, and to the navigation history.
     */
    public static final String CLIENT_ID = "_ideDiagramManagerClient";
    /**
     * Set only when registerAwsSite finds the "DiagramPaneSite" site. Until then, every
     * openDiagram call tries to register again.
     */
    private boolean awsRegistered = false;
    /**
     * The open diagrams in the order they were added. addDiagramTab and appendDiagramTab append to
     * it, and closeDiagram and tab replacement remove from it.
     */
    private Vector diagrams = new Vector();
    /**
     * Created on the first addIdeDiagramListener call. While it is null, elementsReshaped and
     * selectionChanged forward nothing.
     */
    private Vector ideDiagramListeners = null;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Cached answers for the action providers, refreshed only by propertyChange through the
     * update* methods. They are false until the first refresh.
     */
    private boolean cutAvailable = false;
    private boolean copyAvailable = false;
    private boolean pasteAvailable = false;
    private boolean deleteAvailable = false;
    /**
     * The active deleter's description of what delete would remove. It is null when no diagram is
     * active.
     */
    private String deletePresentationString = null;
    private boolean closeAvailable = false;
    /**
     * The next four variables delegate to the corresponding variable of the active diagram's model
     * tree, so clients can keep one stable reference while the active diagram changes.
     */
    private ModelTreeSelection selectionVariable;
    private ModelTreeClientId clientIdVariable;
    private VirtualFileOffsetVariable filePositionVariable;
    private PopupMenuVariable popupMenuVariable;
    /**
     * Created only when the version name is "Standalone". Otherwise it stays null and no
     * navigation history is kept.
     */
    private DiagramNavigationHistory standaloneClient = null;
    /**
     * Receives every active-diagram change, including null, from ActiveDiagramVariable.update.
     */
    private ViewFilterController viewUpdater;
    /**
     * Both containers come from PaneManager in ensureInitialized and may be null, which is why the
     * update tasks check them before use.
     */
    private Container overviewContainer;
    private Container leftToolbarContainer;
    /**
     * Enabled only while a diagram is active. The GIF and WMF actions themselves are never
     * disabled here and check for an active diagram when they run.
     */
    private ActionBase saveImageGroupAction;
    private ActionBase saveImageCategoryAction;

    /**
     * Raised whenever the selected tab's diagram changes. It is cleared only by clearStateChanged.
     */
    private boolean stateChanged = false;
    /**
     * Guards lazy initialization. Read-only queries such as diagrams, findDiagram and
     * getActiveDiagram return empty or null while it is false, instead of building the UI.
     */
    private boolean initialized = false;
    private JTabbedPane tabbedPane;

    /** The tab pane of the given tabs (for the deferred tab closer). */
    static JTabbedPane getTabbedPane(DiagramTabs tabs) {
        // Package-level access to the tabbed pane, which exists only after ensureInitialized.
        return tabs.tabbedPane;
    }
    /**
     * activeDiagramVariable depends on tabVariable, and the delegating variables depend on
     * activeDiagramVariable. diagramSyncVariable depends on the model content instead.
     */
    private TabSelection tabVariable;
    private ActiveDiagramVariable activeDiagramVariable;
    private Variable diagramSyncVariable;

    /**
     * Adds the specified IdeDiagramListener.
     *
     * @param listener The IdeDiagramListener to be added
     */
    public synchronized void addIdeDiagramListener(IdeDiagramListener listener) {
        // The vector is created lazily. Vector.addElement does not check for duplicates, so a
        // listener added twice receives each event twice.
        if (ideDiagramListeners == null) {
            ideDiagramListeners = new Vector();
        }
        ideDiagramListeners.addElement(listener);
    }

    /**
     * Adds the specified PropertyChangeListener.
     *
     * @param listener The PropertyChangeListener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // These listeners receive the unnamed property change that propagates every time the
        // action flags are recomputed.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * This method generates wmf files for all available diagram and save it into
     * the corresponding .wmf file. This method does nothing if any of requirements
     * is not met:
     * <ul>
     * <li>the license contains the feature 'license.export.wmf'
     * <li>the property 'application.generate_metafiles' is 'true'
     * </ul>
     */
    public void autoSaveWMFs() {

        // Reads "application.generate_metafiles" from the configuration, passing false as the
        // fallback. When it is not true the method returns before checking the license.
        boolean generate = PropertyUtil.getBoolean(((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty("application.generate_metafiles", null), false);
        if (generate == false) {
            return;
        }

        // is exporting available?
        if (IdeLicenseAccess.getBooleanFeature("license.export.wmf") == false) {
            return;
        }

        // diagrams() yields nothing before initialization, so in that case no files are written.
        for (IdeDiagramEnumeration e = this.diagrams(); e.hasMoreElements();) {
            IdeDiagram d = e.nextIdeDiagram();
            RwiDiagram rwiDiagram = d.getRwiDiagram();
            // The ".wmf" extension is appended to the full "$files" value, so "Main.dfClass"
            // becomes "Main.dfClass.wmf". imageFileName, by contrast, replaces the extension.
            String fname = ((RwiPropertyMap) rwiDiagram).getProperty("$files") + ".wmf";

            // The stream is closed in finally even if saving fails. An IOException for one diagram
            // is dropped and the loop carries on with the next diagram.
            try {
                OutputStream out = new FileOutputStream(fname);
                try {
                    this.saveImage(rwiDiagram, out, "wmf");
                } finally {
                    out.close();
                }
            } catch (IOException io) {
            }
        }


    }

    /**
     * Clear the state changed flag.
     */
    public void clearStateChanged() {
        // Resets the flag that TabSelection.stateChanged raises. Callers use this to acknowledge a
        // change they have already handled.
        stateChanged = false;
    }

    /**
     * Closes the current active diagram.
     */
    public void close() {
        // Does nothing when no diagram is active or the manager is not initialized yet.
        IdeDiagram id = this.getActiveDiagram();
        if (id != null) {
            closeDiagram(id);
        }
    }

    /**
     * Closes the specified diagram.
     *
     * @param diagram The diagram to be closed.
     */
    public void closeDiagram(IdeDiagram diagram) {
        // The pending active-diagram update runs first, so the tab state matches the diagram list
        // before anything is removed.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(activeDiagramVariable);

        // A null diagram, or one without a model tree, only produces a console message. It stays
        // in the diagrams vector and keeps its tab.
        if (diagram == null) {
            System.out.println("!!! IdeDiagramManager.closeDiagram(null)");
            return;
        }

        if (((IdeDiagramEx) diagram).getModelTree() == null) {
            System.out.println("!!! IdeDiagramManager.closeDiagram(): Diagram.getModelTree == null");
            return;
        }

        ((IdeDiagramEx) diagram).getModelTree().getDataSource().removePropertyChangeListener(this);
        ((IdeDiagramEx) diagram).getModelTree().getDataTarget().removePropertyChangeListener(this);
        ((IdeDiagramEx) diagram).getModelTree().getDeleter().removePropertyChangeListener(this);
        // The diagram is removed from the list before the deferred tab task is queued and before
        // the diagram itself is closed. This way findDiagram and diagrams() stop reporting it
        // straight away.
        diagrams.removeElement(diagram);
        tabVariable.selectTab(diagram);
        ((IdeDiagramEx) diagram).close();
    }

    /**
     * Copies the selected elements to the clipboard.
     */
    public void copy() {
        // The clipboard operations are no-ops when no diagram is active. Otherwise they go to the
        // active model tree's data source.
        IdeDiagramEx curDiagram = (IdeDiagramEx) getActiveDiagram();
        if (curDiagram != null) {
            curDiagram.getModelTree().getDataSource().copy();
        }

    }

    /**
     * Creates the diagram.
     *
     * @param rwiDiagram the RwiDiagram for which the diagram to be created
     * @return IdeDiagram object
     */
    public IdeDiagram createDiagram(RwiDiagram rwiDiagram) {
        // Only builds the diagram object. It is not added to any tab or to the diagrams vector;
        // openDiagram does that.
        return new ModelTreeDiagram(this, rwiDiagram);
    }

    /**
     * Creates an imagemap for the specified diagram using the specified map builder.
     *
     * @param rwiDiagram the RwiDiagram for which the imagemap to be created
     * @param builder    The Map builder
     * @see IdeMapBuilder
     */
    public void createImagemap(RwiDiagram rwiDiagram, IdeMapBuilder builder) {
        // Prefers the model tree of an already open diagram. If none is open, it builds a
        // temporary tree just for this call, and tmp records that the temporary tree must be
        // disposed afterwards.
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        // The caller's builder is wrapped in an ImagemapBuilderAdapter before being passed to the
        // model tree.
        modelTree.createImagemap(new ImagemapBuilderAdapter(builder));
        if (tmp) {
            // Only a temporary tree is disposed. The tree of an open diagram stays alive with its
            // tab.
            modelTree.dispose();
        }
    }

    /**
     * Creates a model tree for the specified diagram.
     *
     * @param rwiDiagram the diagram to build the model tree for
     * @param detached   passed on to the model tree factory
     * @return the new model tree
     */
    public ModelTree createModelTree(RwiDiagram rwiDiagram, boolean detached) {
        // The tree model is created from the model's tree-model factory with a new
        // DiagramModelListener for this diagram. The factory is found through the extension
        // manager when one exists, and the default factory is used otherwise.
        DiagramModelListener listener = new DiagramModelListener(rwiDiagram);

        RwiTreeModel treeModel = ((RwiModelEx) RwiModelAccess.getModel()).getTreeModelFactory()
                .createDiagramModel(rwiDiagram, listener);
        ModelTreeFactory treeFactory = null;

        if (ModelTreeAccess.getExtensionManager() != null) {
            treeFactory = ModelTreeAccess.getExtensionManager().findModelTreeFactory(treeModel);
        } else {
            treeFactory = ModelTreeAccess.getModelTreeFactory();
        }

        // The graphic diagram is built from the RWI diagram's own options. The shared
        // DiagramViewMap instance is passed to every tree, together with the caller's detached
        // flag.
        Diagram gdiDiagram = new Diagram(((RwiDiagramEx) rwiDiagram).getOptions());
        return treeFactory.createModelTree(gdiDiagram, treeModel, DiagramViewMap.getInstance(), detached);
    }

    /**
     * Cuts the selected elements to the clipboard.
     */
    public void cut() {
        // Forwards to the active model tree's data source. Does nothing without an active diagram.
        IdeDiagramEx curDiagram = (IdeDiagramEx) getActiveDiagram();
        if (curDiagram != null) {
            curDiagram.getModelTree().getDataSource().cut();
        }
    }

    /**
     * Deletes the selected elements from the model.
     */
    public void delete() {
        // Deletion goes to the active model tree's deleter, which also supplies deleteAvailable
        // and deletePresentationString.
        IdeDiagramEx curDiagram = (IdeDiagramEx) getActiveDiagram();
        if (curDiagram != null) {
            curDiagram.getModelTree().getDeleter().delete();
        }
    }

    /**
     * Returns an Enumeration of the open diagrams.
     *
     * @return An Enumeration of available diagrams.
     */
    public IdeDiagramEnumeration diagrams() {
        // Before initialization, an empty enumeration is returned without creating the UI.
        if (!initialized) {
            return new DiagramEnumerationWrapper(EmptyEnumeration.getInstance());
        }

        // Pending active-diagram updates, including tab closes that have already been recorded,
        // are applied before the list is enumerated.
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.activeDiagramVariable);

        // Enumerates through an EnumerationCopy of the vector, wrapped so that callers can use
        // nextIdeDiagram.
        return new DiagramEnumerationWrapper(
                new EnumerationCopy(diagrams.elements()));
    }

    /**
     * Draws the specified diagram to the specified graphics context.
     *
     * @param rwiDiagram The diagram to be drawn
     * @param g          The graphics context
     * @param p          The point where the top left corner is located on the graphics context
     * @param crop       A rectangle that describes the area of the diagram to be drawn.
     * @param zoomFactor The zoom factor to be used when drawing the diagram.
     */
    public void drawDiagram(RwiDiagram rwiDiagram, Graphics g, Point p, Rectangle crop, double zoomFactor) {
        // Draws through the open diagram's model tree, or through a temporary one created and
        // disposed within this call.
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        modelTree.drawDiagram(g, p, crop, zoomFactor);
        if (tmp) {
            modelTree.dispose();
        }
    }

    /**
     * Invoked after elements in the diagram have been reshaped.
     *
     * @param event An IdeDiagramEvent describing the event.
     */
    public void elementsReshaped(IdeDiagramEvent event) {

        // Forwards the reshape event to each registered listener in the order they were added. The
        // count is read once before the loop.
        if (this.ideDiagramListeners != null) {
            int count = ideDiagramListeners.size();
            for (int i = 0; i < count; i++) {
                IdeDiagramListener listener = (IdeDiagramListener) this.ideDiagramListeners.elementAt(i);
                listener.elementsReshaped(event);
            }
        }

    }

    /**
     * Returns the opened diagram which corresponds to the specified RWI diagram.
     *
     * @param rwiDiagram The RWI diagram for the on the diagram to be returned
     * @return The corresponding diagram, or null if no open diagram corresponds to
     * the RWI diagram specified.
     */
    public IdeDiagram findDiagram(RwiDiagram rwiDiagram) {
        // Returns null for a null argument and before initialization, in which case there are no
        // open diagrams.
        if (rwiDiagram == null) {
            return null;
        }
        if (!initialized) {
            return null;
        } // diagram manager not used yet
        // Applies pending updates first, so the result reflects the current diagram list.
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.activeDiagramVariable);

        int count = diagrams.size();
        for (int i = 0; i < count; i++) {
            IdeDiagram d = (IdeDiagram) diagrams.elementAt(i);
            RwiDiagram rb = d.getRwiDiagram();
            // Matches with RwiDiagram.equals and returns the first hit. Diagrams without an RWI
            // diagram are skipped.
            if (rb != null && rb.equals(rwiDiagram)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the currently active diagram.
     *
     * @return The active diagram
     */
    public IdeDiagram getActiveDiagram() {
        // Returns null before initialization rather than forcing the UI to be built. Afterwards
        // the answer comes from the up-to-date tab selection.
        if (!initialized) {
            return null;
        } // diagram manager not used yet
        return activeDiagramVariable.getDiagram();
    }

    /**
     * Returns the current active diagram's variable
     *
     * @return The active diagram variable
     */
    public Variable getActiveDiagramVariable() {
        // Unlike getActiveDiagram, this method initializes the manager, so the returned variable
        // always exists.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.activeDiagramVariable);
        return this.activeDiagramVariable;
    }

    /**
     * Returns a string representation of the current selections' deletion.
     *
     * @return A string describing the selection's deletion
     */
    public String getDeletePresentationString() {
        // Reflects the value that the last propertyChange read from the active deleter.
        return deletePresentationString;
    }

    /**
     * Returns the actually rectangular surface of diagram objects on the specified diagram.
     *
     * @param rwiDiagram The RWI diagram for the on the diagram to be returned
     * @return The rectangular surface required to present all objects on the diagram
     */
    public Rectangle getDiagramRectangle(RwiDiagram rwiDiagram) {
        // Measures the open diagram's model tree, or a temporary tree that is disposed before the
        // rectangle is returned.
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        Rectangle result = modelTree.getDiagramRectangle();
        if (tmp) {
            modelTree.dispose();
        }
        return result;
    }

    /**
     * Returns the clientId variable of the specified IdeDiagramManager.
     *
     * @return The client id variable
     */
    public ModelTreeClientId getModelTreeClientIdVariable() {
        // Each getter for a delegating variable initializes the manager and updates the variable.
        // The returned object then already points at the active diagram's model tree.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.clientIdVariable);
        return this.clientIdVariable;
    }

    /**
     * Returns the file position variable of the specified IdeDiagramManager. The
     * file position variable returns information about the corresponding VirtualFile
     * if any.
     *
     * @return A VirtualFileOffsetVariable
     * @see VirtualFileOffsetVariable
     */
    public VirtualFileOffsetVariable getModelTreeFilePositionVariable() {
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.filePositionVariable);
        return this.filePositionVariable;
    }

    /**
     * Returns the popUp menu variable of the specified IdeDiagramManager.
     *
     * @return The variable holding the popup menu information
     */
    public PopupMenuVariable getModelTreePopupMenuVariable() {
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.popupMenuVariable);
        return this.popupMenuVariable;
    }

    /**
     * Returns the selection variable from the specified IdeDiagramManager.
     *
     * @return The diagram selection variable
     */
    public ModelTreeSelection getModelTreeSelectionVariable() {
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(this.selectionVariable);
        return this.selectionVariable;
    }

    /**
     * Returns the Swing visual component for the IdeDiagramManager.
     *
     * @return The tabbed pane holding the diagrams
     */
    public Component getUIComponent() {
        // The tabbed pane exists only after initialization, so this getter is one of the calls
        // that triggers it.
        ensureInitialized();
        return tabbedPane;
    }

    /**
     * Invoked when a selection has changed in a diagram.
     *
     * @param event An IdeDiagramEvent describing the event.
     */
    public void selectionChanged(IdeDiagramEvent event) {
        // Forwards selection events from the open diagrams to this manager's own listeners, in the
        // order the listeners were added.
        if (this.ideDiagramListeners != null) {
            int count = this.ideDiagramListeners.size();
            for (int i = 0; i < count; i++) {
                IdeDiagramListener listener = (IdeDiagramListener) this.ideDiagramListeners.elementAt(i);
                listener.selectionChanged(event);
            }
        }

    }

    /**
     * Make the specified diagram the active diagram.
     *
     * @param diagram The diagram to be activated.
     */
    public void setActiveDiagram(IdeDiagram diagram) {
        // Selection happens through the active diagram variable, which in turn queues the tab
        // switch on the event thread.
        ensureInitialized();
        activeDiagramVariable.setDiagram(diagram);
    }

    /**
     * Lazily initializes the manager on first use.
     */
    public void ensureInitialized() {
        // The flag is set before any work is done, so any call that re-enters this method during
        // initialization returns at once instead of initializing twice.
        if (this.initialized) {
            return;
        }

        // not initialized yet - initialize now
        initialized = true;

        this.overviewContainer = PaneManager.getInstance().getOverviewContainer();
        this.leftToolbarContainer = PaneManager.getInstance().getLeftToolbarContainer();

        // The save actions are created in the action context of CLIENT_ID, so they belong to this
        // manager's client.
        ActionContext actionContext = ActionManager.getInstance().getActionContext(DiagramTabs.CLIENT_ID);

        // create the Save As... actions
        ActionBase category = ActionConfigAccess.getActionConfigManager().getAction("_saveImageCategory");
        // Each save action is created only if the action configuration defines it. The category
        // action starts disabled until a diagram becomes active.
        if (category != null) {
            saveImageCategoryAction = actionContext.supplyAction("_saveImageCategory", category.getType());
            saveImageCategoryAction.setEnabled(false);
        }

        // gif
        ActionBase saveGifAction = ActionConfigAccess.getActionConfigManager().getAction("_saveImageGIF");
        // The GIF listener and the WMF listener below differ only in the format set in their
        // initializer. Each one picks its license feature from that format.
        if (saveGifAction != null) {
            ActionBase gifAction = actionContext.supplyAction("_saveImageGIF", saveGifAction.getType());
            gifAction.addActionSelectionListener(new ActionSelectionAdapter() {

                private String format = null;
                { // ctor
                    this.format = "gif";
                }

                // Does nothing without an active diagram. Without the license feature for the
                // format, it shows the limited-license message and writes nothing.
                public void actionSelected(ActionSelectionEvent ase) {
                    IdeDiagram diagram = ((IdeDiagramEx) getActiveDiagram());
                    if (diagram == null) {
                        return;
                    }

                    String feature = null;
                    if (this.format.equals("gif")) {
                        feature = "license.export.gif";
                    } else if (this.format.equals("wmf")) {
                        feature = "license.export.wmf";
                    }

                    if (IdeLicenseAccess.getBooleanFeature(feature) != true) {
                        IdeLicenseAccess.showLimitedMessage();
                        return;
                    }

                    // The target file name comes from the first "$files" value of the diagram,
                    // with its extension replaced. If imageFileName returns null, the action
                    // silently does nothing.
                    String fileName = DiagramTabs.imageFileName(((RwiPropertyMap) diagram.getRwiDiagram()).properties("$files").nextRwiProperty().getValue(), this.format);
                    if (fileName != null) {
                        FileOutputStream out = null;
                        try {
                            // Passing false for append means an existing image file is overwritten
                            // rather than extended.
                            out = new FileOutputStream(fileName, false);
                            saveImage(diagram.getRwiDiagram(), out, this.format);
                        } catch (IOException ex) {
                            // If opening or writing the file fails, an option dialog naming the
                            // file is shown instead of the exception being passed on.
                            IdeAccess.getWindowManager().showOptionDialog(null,
                                                                          null,
                                                                          3,
                                                                          " Can't save image in \"" + fileName + "\"",
                                                                          new String[] {"ok"},
                                                                          null);
                        } finally {
                            // The stream is closed whether or not saving succeeded. Errors during
                            // close are ignored.
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException ex) {
                            }
                        } // finally
                    } // if

                }
            });
        }

        // wmf
        ActionBase saveWmfAction = ActionConfigAccess.getActionConfigManager().getAction("_saveImageWMF");
        // Same flow as the GIF action, with "wmf" as the format and "license.export.wmf" as the
        // license feature.
        if (saveWmfAction != null) {
            ActionBase wmfAction = actionContext.supplyAction("_saveImageWMF", saveWmfAction.getType());
            wmfAction.addActionSelectionListener(new ActionSelectionAdapter() {

                private String format = null;
                { // ctor
                    this.format = "wmf";
                }

                public void actionSelected(ActionSelectionEvent ase) {
                    IdeDiagram diagram = ((IdeDiagramEx) getActiveDiagram());
                    if (diagram == null) {
                        return;
                    }

                    String feature = null;
                    if (this.format.equals("gif")) {
                        feature = "license.export.gif";
                    } else if (this.format.equals("wmf")) {
                        feature = "license.export.wmf";
                    }

                    if (IdeLicenseAccess.getBooleanFeature(feature) != true) {
                        IdeLicenseAccess.showLimitedMessage();
                        return;
                    }

                    String fileName = DiagramTabs.imageFileName(((RwiPropertyMap) diagram.getRwiDiagram()).properties("$files").nextRwiProperty().getValue(), this.format);
                    if (fileName != null) {
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(fileName, false);
                            saveImage(diagram.getRwiDiagram(), out, this.format);
                        } catch (IOException ex) {
                            IdeAccess.getWindowManager().showOptionDialog(null,
                                                                          null,
                                                                          3,
                                                                          " Can't save image in \"" + fileName + "\"",
                                                                          new String[] {"ok"},
                                                                          null);
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException ex) {
                            }
                        } // finally
                    } // if

                }
            });
        }

        // create the view updater
        viewUpdater = new ViewFilterController();

        // create the tabbed pane
        this.tabbedPane = new JTabbedPane();

        // The tab variable is registered with the update manager before it starts listening to the
        // pane, so its first change event has somewhere to go.
        tabVariable = new TabSelection();
        TaskScheduler.getInstance().getUpdateManager().registerVariable(tabVariable);
        tabbedPane.addChangeListener(tabVariable);

        // The tab popup appears only for a popup trigger that lands on a tab, and only if a
        // diagram is active after the pending updates have been applied.
        tabbedPane.addMouseListener(new PopupTriggerHandler() {
            public void invokePopup(MouseEvent me) {
                if (tabbedPane.getUI().tabForCoordinate(tabbedPane, me.getX(), me.getY()) != -1) {
                    // update the cached values
                    TaskScheduler.getInstance().getUpdateManager().performUpdate(activeDiagramVariable);

                    if (getActiveDiagram() != null) {
                        showPopupMenu(me.getPoint());
                    }
                }
            }
        });

        // The dependency makes the update manager run ActiveDiagramVariable.update after every
        // change of the tab selection.
        activeDiagramVariable = new ActiveDiagramVariable();
        TaskScheduler.getInstance().getUpdateManager().registerVariable(activeDiagramVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(activeDiagramVariable, tabVariable);

        // Only the "Standalone" version keeps a navigation history, and that history follows the
        // active diagram.
        if (VersionManagerHolder.getManager().getVersionName().equals("Standalone")) {
            standaloneClient = new DiagramNavigationHistory(CLIENT_ID);

            TaskScheduler.getInstance().getUpdateManager().registerDependency(standaloneClient.getUpdateVariable(), this.activeDiagramVariable);
        }

        // Delegates to the active model tree's selection. Without a delegate, calls that change
        // the selection are ignored and the getters return null.
        selectionVariable = new ModelTreeSelection() {
            ModelTreeSelection delegate = null;

            public void add(ModelTreeElement diagramElement) {
                if (delegate != null) {
                    delegate.add(diagramElement);
                }
            }

            public void clear() {
                if (delegate != null) {
                    delegate.clear();
                }
            }

            // Returns null rather than an empty enumeration when no diagram is active, so callers
            // have to check.
            public Enumeration elements() {
                if (delegate != null) {
                    return delegate.elements();
                } else {
                    return null;
                }
            }

            public ModelTreeElement getElement() {
                if (delegate != null) {
                    return delegate.getElement();
                } else {
                    return null;
                }
            }

            public Selector getSelector() {
                if (delegate != null) {
                    return delegate.getSelector();
                } else {
                    return null;
                }
            }

            public void remove(ModelTreeElement diagramElement) {
                if (delegate != null) {
                    delegate.remove(diagramElement);
                }
            }

            // Re-points the delegate at the active diagram's selection variable, or clears it. It
            // signals a change every time, even when the delegate stays the same, because the
            // selection inside it may have changed.
            public void update() {
                IdeDiagramEx diagram = ((IdeDiagramEx) getActiveDiagram());
                if (diagram != null) {
                    ModelTree modelTree = diagram.getModelTree();
                    if (modelTree != null) {
                        if (!Comparing.equal(modelTree.getSelectionVariable(), delegate)) {
                            delegate = modelTree.getSelectionVariable();
                        }
                        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
                        return;
                    }
                }
                delegate = null;
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(selectionVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(selectionVariable, this.activeDiagramVariable);

        // Same delegating pattern for the client id. getClientId and getIdeContext return null
        // while no diagram is active.
        clientIdVariable = new ModelTreeClientId() {
            ModelTreeClientId delegate = null;

            public String getClientId() {
                if (delegate != null) {
                    return delegate.getClientId();
                } else {
                    return null;
                }
            }

            public IdeContext getIdeContext() {
                if (delegate != null) {
                    return delegate.getIdeContext();
                } else {
                    return null;
                }
            }

            public void refreshClient() {
                if (delegate != null) {
                    delegate.refreshClient();
                }
            }

            public void update() {
                IdeDiagramEx diagram = ((IdeDiagramEx) getActiveDiagram());
                if (diagram != null) {
                    ModelTree modelTree = diagram.getModelTree();
                    if (modelTree != null) {
                        if (!Comparing.equal(modelTree.getClientIdVariable(), delegate)) {
                            delegate = modelTree.getClientIdVariable();
                        }
                        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
                        return;
                    }
                }
                delegate = null;
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(clientIdVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(clientIdVariable, this.activeDiagramVariable);

        // Same delegating pattern for the file position. Without a delegate the offset is 0 and
        // the file is null.
        filePositionVariable = new VirtualFileOffsetVariable() {
            VirtualFileOffsetVariable delegate = null;

            public int getOffset() {
                if (delegate != null) {
                    return delegate.getOffset();
                } else {
                    return 0;
                }
            }

            public VirtualFile getVirtualFile() {
                if (delegate != null) {
                    return delegate.getVirtualFile();
                } else {
                    return null;
                }
            }

            public void update() {
                IdeDiagramEx diagram = ((IdeDiagramEx) getActiveDiagram());
                if (diagram != null) {
                    ModelTree modelTree = diagram.getModelTree();
                    if (modelTree != null) {
                        if (!Comparing.equal(modelTree.getFilePositionVariable(), delegate)) {
                            delegate = modelTree.getFilePositionVariable();
                        }
                        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
                        return;
                    }
                }
                delegate = null;
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(filePositionVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(filePositionVariable, this.activeDiagramVariable);

        // Same delegating pattern for the popup menu state. Without a delegate, isPopupMenuInvoked
        // is false and the component and point are null.
        popupMenuVariable = new PopupMenuVariable() {
            PopupMenuVariable delegate = null;

            public void clear() {
                if (delegate != null) {
                    this.delegate.clear();
                }
            }

            public Component getComponent() {
                if (delegate != null) {
                    return this.delegate.getComponent();
                } else {
                    return null;
                }
            }

            public Point getPoint() {
                if (delegate != null) {
                    return this.delegate.getPoint();
                } else {
                    return null;
                }
            }

            public boolean isPopupMenuInvoked() {
                if (delegate != null) {
                    return this.delegate.isPopupMenuInvoked();
                } else {
                    return false;
                }
            }

            public void update() {
                IdeDiagramEx diagram = ((IdeDiagramEx) getActiveDiagram());
                if (diagram != null) {
                    ModelTree modelTree = diagram.getModelTree();
                    if (modelTree != null) {
                        if (!Comparing.equal(modelTree.getPopupMenuVariable(), delegate)) {
                            delegate = modelTree.getPopupMenuVariable();
                        }
                        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
                        return;
                    }
                }
                delegate = null;
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(popupMenuVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(popupMenuVariable, this.activeDiagramVariable);

        // Keeps the tabs in step with the model. It depends on the model content variable, so it
        // runs after model edits: diagrams deleted in the model are closed, and renamed ones get a
        // new title.
        diagramSyncVariable = new Variable() {
            Vector deleted = new Vector();

            public void update() {
                // Walks the diagrams vector by index and compares the i-th diagram's expected
                // title with the title of the i-th tab.
                for (int i = 0; i < diagrams.size(); i++) {
                    IdeDiagram d = (IdeDiagram) diagrams.elementAt(i);
                    RwiPropertyMap rwiDiagram = d.getRwiDiagram();

                    // Deleted diagrams are only collected here. closeDiagram removes entries from
                    // the vector, which would shift the indices of this loop.
                    if (((RwiElementEx) rwiDiagram).isDeleted()) {
                        deleted.addElement(d);
                    } else {
                        // The expected title is "$name" plus the read-only suffix when "$readOnly"
                        // is present, the same rule used when tabs are created.
                        String name = rwiDiagram.getProperty("$name");

                        if (rwiDiagram.hasProperty("$readOnly")) {
                            name = name + DiagramTabs.READ_ONLY_SUFFIX;
                        }

                        // rename the diagram if the name has been changed
                        if (!Comparing.equal(name, tabbedPane.getTitleAt(i))) {
                            // Renaming happens only when the title differs, so an update after an
                            // unrelated model edit changes no tabs.
                            setDiagramTitle(d, name);
                        }
                    }
                } // for

                // close all deleted diagrams
                for (int i = 0; i < deleted.size(); i++) {
                    // Closes the collected diagrams after the scan is finished, then empties the
                    // list so it can be reused on the next update.
                    IdeDiagram d = (IdeDiagram) deleted.elementAt(i);
                    closeDiagram(d);
                } // for
                deleted.removeAllElements();
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(diagramSyncVariable);

        // add a dependency on the model content to enable model reflection update
        RwiModelContent modelContent = ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable();
        // Without this dependency, deletions and renames in the model would not reach the tabs.
        TaskScheduler.getInstance()
                     .getUpdateManager()
                     .registerDependency(diagramSyncVariable, modelContent);
    }

    /**
     * Shows the tab popup menu with the close action at the specified point.
     *
     * @param point the location of the popup menu
     */
    public void showPopupMenu(Point point) {
        // Nothing is shown without an active diagram. The menu offers only the close action.
        if (this.getActiveDiagram() == null) {
            return;
        }

        JPopupMenu popup = new JPopupMenu();
        // The label comes from the "diagram" resource bundle key "closeDiagram", falling back to
        // "Close" when the key is missing.
        String close = ResourceManager.getMessage("diagram", "closeDiagram");
        if (close == null) {
            close = "Close";
        }
        // The action closes whatever diagram is active when it is chosen, not necessarily the one
        // that was active when the menu opened.
        popup.add(new AbstractAction(close) {
            public void actionPerformed(ActionEvent e) {
                IdeDiagram d = getActiveDiagram();
                if (d != null) {
                    closeDiagram(d);
                }
            }
        });

        // The popup is shown later on the event thread by a PopupInvoker, at the given point
        // relative to this manager.
        OISwingUtilities.invokeLater(new PopupInvoker(point, popup, this));
    }

    /**
     * Returns true if the Close is enabled.
     *
     * @return Whether Close is enabled.
     */
    public boolean isCloseEnabled() {
        // The flag is true exactly when a diagram was active at the last propertyChange.
        return closeAvailable;
    }

    /**
     * Returns true if the Copy is enabled.
     *
     * @return Whether Copy is enabled.
     */
    public boolean isCopyAvailable() {
        return copyAvailable;
    }

    /**
     * Returns true if the Cut is enabled.
     *
     * @return Whether Cut is enabled.
     */
    public boolean isCutAvailable() {
        return cutAvailable;
    }

    /**
     * Returns true if the Delete is enabled.
     *
     * @return Whether Delete is enabled.
     */
    public boolean isDeleteAvailable() {
        return deleteAvailable;
    }

    /**
     * Returns whether the specified rectangle of the diagram is empty.
     *
     * @param rwiDiagram The RWI diagram for the on the diagram to be returned
     * @param rectangle  A rectangle in diagram coordinates
     * @return Whether the rectangle is empty
     */
    public boolean isEmpty(RwiDiagram rwiDiagram, Rectangle rectangle) {
        // Checks the rectangle against the open diagram's model tree, or against a temporary tree
        // that is disposed before the result is returned.
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        boolean result = modelTree.isEmpty(rectangle);
        if (tmp) {
            modelTree.dispose();
        }
        return result;
    }

    /**
     * Always true: nextTab and previousTab themselves leave the pane unchanged when there are no
     * tabs.
     */
    public boolean isNextTabAvailable() {
        return true;
    }

    /**
     * Returns wheter the pane is visible or not.
     *
     * @return Whether the diagram pane is visible
     */
    public boolean isPaneVisible() {
        // Reads the visibility of the "diagramPane" pane from PaneManager; setPaneVisible changes
        // the same pane.
        return PaneManager.getInstance().isPaneVisible("diagramPane");
    }

    /**
     * Returns true if Paste is enabled.
     *
     * @return Whether Paste is enabled.
     */
    public boolean isPasteAvailable() {
        return pasteAvailable;
    }

    public boolean isPreviousTabAvailable() {
        return true;
    }

    /**
     * Return the current changed state of this selector.
     *
     * @return The current changed state
     */
    public boolean isStateChanged() {
        // Raised by TabSelection when the selected diagram changes, and reset by
        // clearStateChanged.
        return this.stateChanged;
    }

    /**
     * Selects the next tab, wrapping around to the first one.
     */
    public void nextTab() {
        // The tab switch runs on the event thread. Selecting a new index makes the pane fire the
        // change event that TabSelection handles.
        ensureInitialized();
        OISwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        // Moving past the last tab wraps to the first. With no tabs, nothing
                        // changes.
                        if (tabbedPane.getSelectedIndex() < (tabbedPane.getTabCount() - 1)) {
                            // From any tab but the last, the next tab is selected. With three
                            // tabs, index 1 becomes 2, and index 2 falls through to the branch
                            // below and becomes 0.
                            tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
                        } else if (tabbedPane.getTabCount() > 0 && tabbedPane.getSelectedIndex() == (tabbedPane.getTabCount() - 1)) {
                            tabbedPane.setSelectedIndex(0);
                        }
                        // The newly selected diagram's model tree gets the keyboard focus.
                        // instanceof is false when no component is selected.
                        if (tabbedPane.getSelectedComponent() instanceof JPanel) {
                            IdeDiagramEx diagram =
                                    (IdeDiagramEx) ((JPanel) tabbedPane.getSelectedComponent()).getClientProperty(DiagramTabs.DIAGRAM_CLIENT_KEY);
                            if (diagram != null) {
                                diagram.getModelTree().requestFocus();
                            }
                        }
                        return;
                    }
                });
    }

    /**
     * Adds a new diagram tab that replaces the currently active tab.
     *
     * @param diagram The diagram to be opened
     */
    public void addDiagramTab(IdeDiagram diagram) {
        // Pending tab updates are applied first, so the duplicate check and the selected index
        // reflect the current pane.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(tabVariable);

        // prevent duplicate
        if (tabVariable.indexOfDiagram(diagram) > -1) {
            return;
        }

        // With no tab to replace, the diagram is appended instead.
        if (tabbedPane.getTabCount() == 0) {
            appendDiagramTab(diagram);
            return;
        }

        // the active tab will be replaced
        final int activeIndex = tabbedPane.getSelectedIndex();

        // The new panel carries the diagram under DIAGRAM_CLIENT_KEY, which is how getDiagramAt
        // later finds it.
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(((IdeDiagramEx) diagram).getUIComponent(), BorderLayout.CENTER);
        panel.putClientProperty(DiagramTabs.DIAGRAM_CLIENT_KEY, diagram);

        // add selection source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.selectionVariable, ((ModelTreeDiagram) diagram).getSelectionSource());
        // add client id source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.clientIdVariable, ((ModelTreeDiagram) diagram).getClientIdSource());
        // add file position source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.filePositionVariable, ((ModelTreeDiagram) diagram).getFilePositionSource());
        // add popup menu source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.popupMenuVariable, ((ModelTreeDiagram) diagram).getPopupMenuSource());

        // replace the tab
        IdeDiagram oldDiagram = tabVariable.getDiagramAt(activeIndex);
        ((IdeDiagramEx) oldDiagram).removeIdeDiagramListener(this);
        // The old diagram stops feeding this manager's events and property changes before it is
        // closed. Its model tree may be null, so those listeners are removed only when it exists.
        if (((IdeDiagramEx) oldDiagram).getModelTree() != null) {
            ((IdeDiagramEx) oldDiagram).getModelTree().getDataSource().removePropertyChangeListener(this);
            ((IdeDiagramEx) oldDiagram).getModelTree().getDataTarget().removePropertyChangeListener(this);
            ((IdeDiagramEx) oldDiagram).getModelTree().getDeleter().removePropertyChangeListener(this);
        }

        // The old diagram leaves the vector and is closed now. Its tab component is swapped only
        // later, on the event thread.
        this.diagrams.removeElement(oldDiagram);
        ((IdeDiagramEx) oldDiagram).close();

        OISwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // setComponentAt keeps the same selected index, so the pane reports no selection
                // change. stateChanged is therefore called directly to make TabSelection pick up
                // the new diagram.
                tabbedPane.setComponentAt(activeIndex, panel);
                // invoke stateChanged event
                tabVariable.stateChanged(null);
            }
        });

        // "error" remains the title when "$name" is missing or is not a String.
        String title = "error";

        Object name = ((RwiPropertyMap) diagram.getRwiDiagram()).getProperty("$name");
        if (name instanceof String) {
            title = name.toString();
        }

        if (((RwiPropertyMap) diagram.getRwiDiagram()).hasProperty("$readOnly")) {
            title = title + DiagramTabs.READ_ONLY_SUFFIX;
        }

        // The title and icon are set right away at the captured index, while the panel swap is
        // still pending.
        tabbedPane.setTitleAt(activeIndex, title);

        Icon symbolIcon = null;
        Icon statusIcon = null;

        // The tab shows two icons: the diagram's small symbol icon and, when its "$file" resolves
        // to a virtual file, that file's "fileStatusIcon".
        symbolIcon = IdeAccess.getResourceManager().getIcon(diagram.getRwiDiagram(), "small");

        String vfName = ((RwiPropertyMap) diagram.getRwiDiagram()).getProperty("$file");
        if (vfName != null) {
            try {
                VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(vfName);
                if (vf != null) { // virtual file found
                    // The status icon may be an Image, which is wrapped in an ImageIcon, or an
                    // Icon used as is. Any other value, or an IOException from the file lookup,
                    // leaves it null.
                    Object statusIconObj = vf.getDelegatedProperty("fileStatusIcon");
                    if (statusIconObj instanceof Image) {
                        statusIcon = new ImageIcon((Image) statusIconObj);
                    } else if (statusIconObj instanceof Icon) {
                        statusIcon = (Icon) statusIconObj;
                    }
                }
            } catch (IOException ex) {
            }
        }

        // Both icons go into one IconSequence, since a tab holds a single icon.
        IconSequence is = new IconSequence(new Icon[] {symbolIcon, statusIcon}, 2);
        tabbedPane.setIconAt(activeIndex, is);

        // The new diagram is appended to the end of the vector even though its tab takes the old
        // tab's position.
        diagrams.addElement(diagram);
        ((IdeDiagramEx) diagram).addIdeDiagramListener(this);
    }

    /**
     * Opens the specifed diagram. If the diagram is not already open, a new diagram page is
     * created.
     *
     * @param rwiDiagram The RWI diagram of the diagram to be opened
     * @param append     If true, the new diagram page is appended. Otherwise, the new page
     *                   replaces the active page.
     * @return The associated diagram object
     */
    public IdeDiagram openDiagram(RwiDiagram rwiDiagram, boolean append) {
        // Tries to register the diagram site on every open until it succeeds, since the site may
        // not exist yet.
        ensureInitialized();

        if (!awsRegistered) {
            registerAwsSite();
        }

        IdeDiagram diagram = findDiagram(rwiDiagram);

        // An already open diagram is just activated. No second tab or model tree is created.
        if (diagram != null) {
            setActiveDiagram(diagram);
            return diagram;
        }

        // The new diagram's data source, data target and deleter report to propertyChange, which
        // keeps the cached action flags current.
        diagram = createDiagram(rwiDiagram);

        ((IdeDiagramEx) diagram).getModelTree().getDataSource().addPropertyChangeListener(this);
        ((IdeDiagramEx) diagram).getModelTree().getDataTarget().addPropertyChangeListener(this);
        ((IdeDiagramEx) diagram).getModelTree().getDeleter().addPropertyChangeListener(this);

        // append adds a tab at the end, while false replaces the active tab and closes its
        // diagram.
        if (append) {
            appendDiagramTab(diagram);
        } else {
            addDiagramTab(diagram);
        }

        return diagram;
    }

    /**
     * Appends a new diagram tab.
     *
     * @param diagram The diagram to be opened
     */
    public void appendDiagramTab(IdeDiagram diagram) {
        // Ignores a diagram that already has a tab. Otherwise it wires the diagram's sources into
        // the delegating variables and adds a new last tab.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(tabVariable);

        // prevent duplicate
        if (tabVariable.indexOfDiagram(diagram) > -1) {
            return;
        }

        // add selection source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.selectionVariable, ((ModelTreeDiagram) diagram).getSelectionSource());
        // add client id source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.clientIdVariable, ((ModelTreeDiagram) diagram).getClientIdSource());
        // add file position source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.filePositionVariable, ((ModelTreeDiagram) diagram).getFilePositionSource());
        // add popup menu source
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this.popupMenuVariable, ((ModelTreeDiagram) diagram).getPopupMenuSource());

        // Titles follow the same rule as in addDiagramTab: "$name" or "error", plus the read-only
        // suffix when "$readOnly" is present.
        String title = "error";
        Object name = ((RwiPropertyMap) diagram.getRwiDiagram()).getProperty("$name");
        if (name instanceof String) {
            title = name.toString();
        }

        if (((RwiPropertyMap) diagram.getRwiDiagram()).hasProperty("$readOnly")) {
            title = title + DiagramTabs.READ_ONLY_SUFFIX;
        }

        JPanel panel = new JPanel(new BorderLayout());
        // The diagram is stored on the panel before the panel is added, so getDiagramAt can
        // resolve it as soon as the tab exists.
        panel.putClientProperty(DiagramTabs.DIAGRAM_CLIENT_KEY, diagram);

        Icon icon = IdeAccess.getResourceManager().getIcon(diagram.getRwiDiagram(), "small");
        panel.add(((IdeDiagramEx) diagram).getUIComponent(), BorderLayout.CENTER);
        // Unlike tab replacement, this adds the tab directly on the calling thread and shows only
        // the symbol icon.
        tabbedPane.addTab(title, icon, panel);

        diagrams.addElement(diagram);

        ((IdeDiagramEx) diagram).addIdeDiagramListener(this);
    }

    /**
     * Pastes the clipboard contents to the diagram.
     */
    public void paste() {
        // Pastes into the active model tree's data target. Does nothing without an active diagram.
        IdeDiagramEx curDiagram = (IdeDiagramEx) getActiveDiagram();
        if (curDiagram != null) {
            curDiagram.getModelTree().getDataTarget().paste();
        }

    }

    /**
     * Selects the previous tab, wrapping around to the last one.
     */
    public void previousTab() {
        // Switches tabs on the event thread. From the first tab it wraps to the last; with no tabs
        // the index is -1 and nothing changes.
        ensureInitialized();
        OISwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        if (tabbedPane.getSelectedIndex() > 0) {
                            // With three tabs, index 2 becomes 1 and index 0 becomes 2.
                            tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
                        } else if (tabbedPane.getSelectedIndex() == 0) {
                            tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
                        }
                        // Like nextTab, this moves the keyboard focus to the model tree of the tab
                        // now selected.
                        if (tabbedPane.getSelectedComponent() instanceof JPanel) {
                            IdeDiagramEx diagram =
                                    (IdeDiagramEx) ((JPanel) tabbedPane.getSelectedComponent()).getClientProperty(DiagramTabs.DIAGRAM_CLIENT_KEY);
                            if (diagram != null) {
                                diagram.getModelTree().requestFocus();
                            }
                        }
                        return;
                    }
                });
    }

    /**
     * Prints through the open diagram's model tree, or through a temporary one disposed after
     * printing.
     */
    public void print(RwiDiagram rwiDiagram, PrintJob job) {
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        modelTree.print(job);
        if (tmp) {
            modelTree.dispose();
        }
    }

    /**
     * Invoked when a bound property is changed.
     *
     * @param e A PropertyChangeEvent object describing the event source
     *          and the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Reached from the model trees' data sources, targets and deleters, and directly with null
        // after activation or registration. It refreshes every cached flag from the active
        // diagram.
        this.updateCutCopyAvailable();
        this.updatePasteAvailable();
        this.updateCloseAvailable();
        this.updateDeleteAvailable();
        // Both the old and new value are null, so PropertyChangeSupport fires every time and
        // listeners simply re-read the flags.
        this.propertyChangeSupport.firePropertyChange(null, null, null);
    }

    /**
     * Registers this manager with each action provider for the "DiagramPaneSite" site, and the
     * model search UI as its searcher. If the site does not exist, nothing is registered and
     * awsRegistered stays false.
     */
    private void registerAwsSite() {
        AwsSite diagramSite =
                AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite");
        if (diagramSite != null) {
            // The flags are refreshed before registration, so the providers' first queries see
            // current values.
            this.propertyChange(null);

            AwsAccess
                    .getSelectActionProvider()
                    .registerSelector(diagramSite, this);

            AwsAccess
                    .getSearchActionProvider()
                    .registerSearcher(diagramSite, SearchUIAccess.getModelSearchUI());

            AwsAccess
                    .getCopyActionProvider()
                    .registerDataSource(diagramSite, this);

            AwsAccess
                    .getPasteActionProvider()
                    .registerDataTarget(diagramSite, this);

            AwsAccess
                    .getDeleteActionProvider()
                    .registerDeleter(diagramSite, this);

            AwsAccess
                    .getCloseActionProvider()
                    .registerCloser(diagramSite, this);

            AwsAccess
                    .getTabActionProvider()
                    .registerTabber(diagramSite, this);

            // The show-properties provider uses this manager as a data source as well.
            AwsAccess
                    .getShowPropertiesActionProvider()
                    .registerDataSource(diagramSite, this);

            this.awsRegistered = true;
        }
    }

    /**
     * Removes the specified IdeDiagramListener.
     *
     * @param listener The IdeDiagramListener to be removed
     */
    public synchronized void removeIdeDiagramListener(IdeDiagramListener listener) {
        // Removes one occurrence of the listener. If it was added twice, one registration remains.
        if (ideDiagramListeners != null) {
            ideDiagramListeners.removeElement(listener);
        }
    }

    /**
     * Removes the specified PropertyChangeListener.
     *
     * @param listener The PropertyChangeListener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Moves the focus to the diagram pane site.
     */
    public void requestFocus() {
        // Focuses the diagram pane site if it exists. Otherwise the call does nothing.
        AwsSite awsSite = AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite");
        if (awsSite != null) {
            awsSite.requestFocus();
        }

    }

    /**
     * Saves an image of the specified diagram to the specified stream.
     *
     * @param rwiDiagram   The diagram to be saved
     * @param outputStream The output stream for the image file
     * @param type         The image format, e.g. "gif" or "wmf".
     */
    public void saveImage(RwiDiagram rwiDiagram, OutputStream outputStream, String type)
            throws IOException {
        // The image is written to the caller's stream, which this method does not close. A
        // temporary model tree is used and disposed when the diagram is not open.
        ensureInitialized();
        IdeDiagramEx diagram = (IdeDiagramEx) this.findDiagram(rwiDiagram);
        boolean tmp = false;
        ModelTree modelTree = null;
        if (diagram != null) {
            modelTree = diagram.getModelTree();
        } else {
            modelTree = createModelTree(rwiDiagram, false);
            tmp = true;
        }
        modelTree.saveImage(outputStream, type);
        if (tmp) {
            modelTree.dispose();
        }
    }

    /**
     * Selects all objects on the active diagram.
     */
    public void selectAll() {
        // Selects everything on the active diagram through its model tree's selector. Does nothing
        // without an active diagram or model tree.
        IdeDiagramEx curDiagram = (IdeDiagramEx) getActiveDiagram();
        if (curDiagram != null) {
            ModelTree modelTree = curDiagram.getModelTree();
            if (modelTree != null) {
                modelTree.getSelectionVariable().getSelector().selectAll();
            }
        }

    }

    /**
     * Sets the tab title of the specified diagram.
     *
     * @param diagram the diagram whose tab is renamed
     * @param title   the new title
     */
    public void setDiagramTitle(IdeDiagram diagram, String title) {
        // Pending tab updates run first. The title change itself is deferred to the event thread
        // by TabSelection.
        ensureInitialized();
        TaskScheduler.getInstance().getUpdateManager().performUpdate(tabVariable);
        tabVariable.setTabTitle(diagram, title);
    }

    /**
     * Shows or hides the diagram pane.
     *
     * @param paneVisible Whether the pane is to be visible.
     */
    public void setPaneVisible(boolean paneVisible) {
        // Only toggles the "diagramPane" pane; it does not change which tab is selected.
        PaneManager.getInstance().setPaneVisible("diagramPane", paneVisible);
    }

    /**
     * Close is available exactly when some diagram is active.
     */
    private void updateCloseAvailable() {
        IdeDiagramEx activeDiagram = (IdeDiagramEx) getActiveDiagram();
        closeAvailable = activeDiagram != null;
    }

    /**
     * With an active diagram whose data source is null, the previous cut and copy flags are kept
     * rather than reset.
     */
    private void updateCutCopyAvailable() {
        IdeDiagramEx activeDiagram = (IdeDiagramEx) getActiveDiagram();
        if (activeDiagram != null && activeDiagram.getModelTree() != null) {
            DataSource dataSource = activeDiagram.getModelTree().getDataSource();
            // Cut and copy availability come straight from the active model tree's data source.
            if (dataSource != null) {
                cutAvailable = dataSource.isCutAvailable();
                copyAvailable = dataSource.isCopyAvailable();
            }
        } else {
            copyAvailable = false;
            cutAvailable = false;
        }
    }

    /**
     * Both the availability and the description come from the active deleter. With no active
     * diagram, they reset to false and null.
     */
    private void updateDeleteAvailable() {
        IdeDiagramEx activeDiagram = (IdeDiagramEx) getActiveDiagram();
        if (activeDiagram != null && activeDiagram.getModelTree() != null) {
            Deleter deleter = activeDiagram.getModelTree().getDeleter();
            if (deleter != null) {
                deleteAvailable = deleter.isDeleteAvailable();
                deletePresentationString = deleter.getDeletePresentationString();
            }
        } else {
            deleteAvailable = false;
            deletePresentationString = null;
        }
    }

    /**
     * With no active diagram, paste becomes unavailable. A null data target leaves the previous
     * value in place.
     */
    private void updatePasteAvailable() {
        IdeDiagramEx activeDiagram = (IdeDiagramEx) getActiveDiagram();
        if (activeDiagram != null && activeDiagram.getModelTree() != null) {
            DataTarget dataTarget = activeDiagram.getModelTree().getDataTarget();
            if (dataTarget != null) {
                pasteAvailable = dataTarget.isPasteAvailable();
            }
        } else {
            pasteAvailable = false;
        }
    }

    /**
     * The image file written for a diagram: its diagram file (the first $files value) with the
     * format as extension ("a/b/Main.dfClass", "gif" gives "a/b/Main.gif"); null without a file.
     */
    static String imageFileName(String diagramFile, String format) {
        // A null or empty file name, or a null format, gives null, and the save actions then write
        // nothing.
        if (diagramFile == null || diagramFile.length() == 0 || format == null)
            return null;
        // The last separator is the later of '/' and the platform separator. It is -1 when the
        // name has neither.
        int slash = Math.max(diagramFile.lastIndexOf('/'), diagramFile.lastIndexOf(java.io.File.separatorChar));
        int dot = diagramFile.lastIndexOf('.');
        // The extension is stripped only when the last dot comes after the last separator.
        // "dir.v2/readme" with "gif" keeps the whole name and gives "dir.v2/readme.gif".
        String base = dot > slash ? diagramFile.substring(0, dot) : diagramFile;
        return base + "." + format;
    }
}
