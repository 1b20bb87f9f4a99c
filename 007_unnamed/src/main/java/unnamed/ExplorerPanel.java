package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.DefaultAwsSites;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeContextHolder;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.delete.Deleter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The explorer and inspector panes of the workspace. The explorer frame shows a tabbed pane of
 * explorer views (the tree of the directories view sits in the tree holder) above the overview
 * container of the current diagram; the inspector frame shows the RWI inspector made by the
 * registered element factory. The selected explorer tab is kept in the $workspace config level.
 * It is the deleter of the explorer site: Edit > Delete deletes what is selected in the model tree
 * of the selected tab; its copy and show-properties data source: Edit > Cut and Copy and Object >
 * Properties follow that tree; and its data target: Edit > Paste pastes into that tree's selection.
 */
public class ExplorerPanel implements PaneSite, Deleter, DataSource, DataTarget, PropertyChangeListener {
    public static final String TAB_PROPERTY = "workspace.explorer.tab";

    public IdeFrame explorerFrame;
    public IdeFrame inspectorFrame;
    public JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    public JViewport treeHolder = new JViewport();
    public JPanel overviewContainer = new JPanel(new BorderLayout());
    public ConfigurablePanel rwiInspector;
    public IdeContext ideContext = new IdeContextDefault();
    public boolean enabled = true;
    public PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /** The explorer views registered by the navigator add-ins, in their order. */
    public static Vector views = new Vector();

    /** The tabs the views gave at the last open (view -> component). */
    public Hashtable openViews = new Hashtable();

    /**
     * Registers a tab of the explorer; the one titled "Directories" shows in the tree holder of
     * the directories tab, the others in tabs of their own.
     */
    public static void addView(ExplorerView view) {
        views.addElement(view);
    }

    public ExplorerPanel(IdeFrame explorerFrame, IdeFrame inspectorFrame) {
        this.explorerFrame = explorerFrame;
        this.inspectorFrame = inspectorFrame;
        tabbedPane.addTab("Directories", treeHolder);
        explorerFrame.setTitle("Explorer");
        explorerFrame.getContentPane().add(tabbedPane, BorderLayout.CENTER);
        explorerFrame.getContentPane().add(overviewContainer, BorderLayout.SOUTH);
        inspectorFrame.setTitle("Inspector");
        if (ElementFactoryHolder.getFactory() != null) {
            rwiInspector = ElementFactoryHolder.getFactory().create();
            inspectorFrame.getContentPane().add(rwiInspector.getComponent(), BorderLayout.CENTER);
        }
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                propertyChange(null);
            }
        });
        AwsSite explorerSite = AwsAccess.getAwsManager().getAwsSite(DefaultAwsSites.EXPLORER_SITE);
        if (explorerSite != null) {
            AwsAccess.getDeleteActionProvider().registerDeleter(explorerSite, this);
            AwsAccess.getShowPropertiesActionProvider().registerDataSource(explorerSite, this);
            AwsAccess.getCopyActionProvider().registerDataSource(explorerSite, this);
            AwsAccess.getPasteActionProvider().registerDataTarget(explorerSite, this);
        }
    }

    public static JTabbedPane getTabbedPane(ExplorerPanel panel) {
        return panel.tabbedPane;
    }

    /** The viewport whose view holds the directories tree. */
    public static JViewport getTreeHolder(ExplorerPanel panel) {
        return panel.treeHolder;
    }

    /** Shows both frames, restores the selected tab and gives the selected tab the focus. */
    public void open() {
        openViews();
        WindowSystemAccess.getWindowManager().setFrameVisible(explorerFrame, true);
        WindowSystemAccess.getWindowManager().setFrameVisible(inspectorFrame, true);
        restoreWorkspaceState();
        SwingUtilities.invokeLater(new TabFocusTask(this));
    }

    /** Saves the state, empties the inspector and hides both frames. */
    public void close() {
        saveWorkspaceState();
        closeViews();
        if (rwiInspector != null) {
            rwiInspector.setElement(null);
        }
        WindowSystemAccess.getWindowManager().setFrameVisible(inspectorFrame, false);
        WindowSystemAccess.getWindowManager().setFrameVisible(explorerFrame, false);
    }

    /** Rereads the inspected element and repaints the explorer views. */
    public void refresh() {
        if (rwiInspector != null) {
            rwiInspector.reset();
        }
        for (Enumeration e = openViews.keys(); e.hasMoreElements(); ) {
            ((ExplorerView) e.nextElement()).refresh();
        }
        tabbedPane.revalidate();
        tabbedPane.repaint();
    }

    /**
     * Stops the panes from serving actions while the dialog shown next is up: the inspector is
     * emptied and the tabs disabled until that dialog is hidden, then enabled as they were.
     */
    public void disableClient() {
        final boolean was = enabled;
        enabled = false;
        if (rwiInspector != null) {
            rwiInspector.setElement(null);
        }
        tabbedPane.setEnabled(false);
        // (run from the modal dialog's own event loop, once it shows)
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = windows.length - 1; i >= 0; i--) {
                    if (windows[i] instanceof Dialog && ((Dialog) windows[i]).isModal() && windows[i].isShowing()) {
                        // (hidden or disposed: a disposed dialog's componentHidden never comes)
                        windows[i].addHierarchyListener(new HierarchyListener() {
                            public void hierarchyChanged(HierarchyEvent e) {
                                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !e.getComponent().isShowing()) {
                                    e.getComponent().removeHierarchyListener(this);
                                    setEnabled(null, was);
                                }
                            }
                        });
                        return;
                    }
                }
                setEnabled(null, was);
            }
        });
    }

    /** Builds the registered views of the open project into the tabs. */
    public void openViews() {
        closeViews();
        for (int i = 0; i < views.size(); i++) {
            ExplorerView view = (ExplorerView) views.elementAt(i);
            Component component = view.open();
            if (component == null) {
                continue;
            }
            openViews.put(view, component);
            if (view instanceof NavigatorView) {
                ((NavigatorView) view).modelTree.getDeleter().addPropertyChangeListener(this);
                ((NavigatorView) view).modelTree.getDataSource().addPropertyChangeListener(this);
                ((NavigatorView) view).modelTree.getDataTarget().addPropertyChangeListener(this);
            }
            if ("Directories".equals(view.getTitle())) {
                treeHolder.setView(component);
            } else {
                tabbedPane.addTab(view.getTitle(), component);
            }
        }
    }

    /** Takes the views' tabs out and lets the views go. */
    public void closeViews() {
        for (Enumeration e = openViews.keys(); e.hasMoreElements(); ) {
            ExplorerView view = (ExplorerView) e.nextElement();
            Component component = (Component) openViews.get(view);
            if (component.getParent() == treeHolder) {
                treeHolder.remove(component);
            } else {
                tabbedPane.remove(component);
            }
            if (view instanceof NavigatorView) {
                ((NavigatorView) view).modelTree.getDeleter().removePropertyChangeListener(this);
                ((NavigatorView) view).modelTree.getDataSource().removePropertyChangeListener(this);
                ((NavigatorView) view).modelTree.getDataTarget().removePropertyChangeListener(this);
            }
            view.close();
        }
        openViews.clear();
    }

    /** The context of what is selected in the explorer's selected tab, when its view has one. */
    public IdeContext getIdeContext() {
        for (Enumeration e = openViews.keys(); e.hasMoreElements(); ) {
            Object view = e.nextElement();
            // (the directories tree sits in the tree holder, its tab)
            if ((openViews.get(view) == tabbedPane.getSelectedComponent() || ((Component) openViews.get(view)).getParent() == tabbedPane.getSelectedComponent())
                    && view instanceof IdeContextHolder
                    && ((IdeContextHolder) view).getIdeContext() != null) {
                return ((IdeContextHolder) view).getIdeContext();
            }
        }
        return ideContext;
    }

    /** The model tree in the selected tab, when its view has one. */
    public ModelTree getSelectedModelTree() {
        for (Enumeration e = openViews.keys(); e.hasMoreElements(); ) {
            Object view = e.nextElement();
            if (openViews.get(view) == tabbedPane.getSelectedComponent() && view instanceof NavigatorView) {
                return ((NavigatorView) view).modelTree;
            }
        }
        return null;
    }

    /** The deleter of the model tree in the selected tab, when its view has one. */
    public Deleter getDeleter() {
        ModelTree tree = getSelectedModelTree();
        return tree == null ? null : tree.getDeleter();
    }

    public void delete() {
        Deleter deleter = getDeleter();
        if (deleter != null) {
            deleter.delete();
        }
    }

    public String getDeletePresentationString() {
        Deleter deleter = getDeleter();
        return deleter == null ? null : deleter.getDeletePresentationString();
    }

    public boolean isDeleteAvailable() {
        Deleter deleter = getDeleter();
        return deleter != null && deleter.isDeleteAvailable();
    }

    /** The data source of the model tree in the selected tab, when its view has one. */
    public DataSource getDataSource() {
        ModelTree tree = getSelectedModelTree();
        return tree == null ? null : tree.getDataSource();
    }

    public void copy() {
        DataSource source = getDataSource();
        if (source != null) {
            source.copy();
        }
    }

    public void cut() {
        DataSource source = getDataSource();
        if (source != null) {
            source.cut();
        }
    }

    public boolean isCopyAvailable() {
        DataSource source = getDataSource();
        return source != null && source.isCopyAvailable();
    }

    public boolean isCutAvailable() {
        DataSource source = getDataSource();
        return source != null && source.isCutAvailable();
    }

    public void paste() {
        ModelTree tree = getSelectedModelTree();
        if (tree != null) {
            tree.getDataTarget().paste();
        }
    }

    public boolean isPasteAvailable() {
        ModelTree tree = getSelectedModelTree();
        return tree != null && tree.getDataTarget().isPasteAvailable();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /** A tab's deleter, data source or target, or the selected tab changed: the delete and properties actions ask again. */
    public void propertyChange(PropertyChangeEvent e) {
        propertyChangeSupport.firePropertyChange(null, null, null);
    }

    public Container getOverviewContainer() {
        return overviewContainer;
    }

    public ConfigurablePanel getRwiInspector() {
        return rwiInspector;
    }

    public String getSiteName() {
        return "ExplorerPaneSite";
    }

    public String getSiteId() {
        return "explorerPane";
    }

    public boolean isEnabled(String paneName) {
        return enabled;
    }

    public void setEnabled(String paneName, boolean enabled) {
        this.enabled = enabled;
        tabbedPane.setEnabled(enabled);
    }

    public boolean isPaneVisible(String paneName) {
        IdeFrame frame = "inspectorPane".equals(paneName) ? inspectorFrame : explorerFrame;
        return WindowSystemAccess.getWindowManager().isFrameVisible(frame);
    }

    public void setPaneVisible(String paneName, boolean visible) {
        IdeFrame frame = "inspectorPane".equals(paneName) ? inspectorFrame : explorerFrame;
        WindowSystemAccess.getWindowManager().setFrameVisible(frame, visible);
    }

    public void restoreWorkspaceState() {
        ConfigLevel level = ((ConfigCoreRO) ConfigAccess.getConfigCore()).getLevel("$workspace");
        if (level == null) {
            return;
        }
        String tab = ((IPropertiesRO) level).getProperty(TAB_PROPERTY, null);
        if (tab == null) {
            return;
        }
        try {
            int index = Integer.parseInt(tab);
            if (index >= 0 && index < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(index);
            }
        } catch (NumberFormatException e) {
            level.putProperty(TAB_PROPERTY, null);
        }
    }

    public void saveWorkspaceState() {
        ConfigLevel level = ((ConfigCoreRO) ConfigAccess.getConfigCore()).getLevel("$workspace");
        if (level != null) {
            level.putProperty(TAB_PROPERTY, String.valueOf(tabbedPane.getSelectedIndex()));
        }
    }
}
