/*
 * Builds and runs the IDE's main window. The constructor makes the frame and a BorderLayout
 * content pane, lets BuildSplitsTask nest four SplittedPanels and the status bar into it, adds the
 * right toolbar panel, then sizes the window from saved config bounds. Panes are IdeFrameImpl
 * objects cached by id in myFrames. setFrameVisible and toggleFrameZoom move a pane's component
 * between its split and the content pane, after which updateSplits hides any split left empty.
 * saveWindowState writes back the same keys the constructor and BuildSplitsTask read, and dialogs
 * registered through addDialog are disposed with the frame when the application closes.
 */
package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.DefaultAwsSites;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.together.service.application.ApplicationListener;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.IdeWindow;
import com.cyrenia.together.service.windowSystem.IdeWindowEvent;
import com.cyrenia.together.service.windowSystem.IdeWindowListener;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.util.ui.OISwingUtilities;
import com.cyrenia.util.ui.SplittedPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import unnamed.DelayedSyncThread;
import unnamed.ExitCommand;
import unnamed.MemoryStatusFactoryRegistry;
import unnamed.SettingsStore;
import unnamed.TaskScheduler;

/**
 * The window manager: the main window, split into the explorer and inspector column, the diagram
 * and editor panes and the message pane below (see BuildSplitsTask), each pane an
 * IdeFrameImpl placed in its split when shown; and the IDE's dialogs. The main window is shown
 * when the application has started with a GUI. Coming back to the IDE more than a second after
 * leaving it checks the files for outside changes.
 */
public class WindowManagerImpl implements WindowManager {

    /**
     * Base of every window title; setApplicationFrameTitle only appends to it.
     */
    public static final String TITLE = "Modelling IDE";

    /**
     * Frame ids in focus order.
     */
    public static final String[] FRAME_IDS = {
        "explorerFrame", "inspectorFrame", "diagramFrame", "editorFrame", "messageFrame"};

    /**
     * The AWS site name of each frame of FRAME_IDS, as the panes' actions look their site up.
     */
    public static final String[] SITE_NAMES = {
        DefaultAwsSites.EXPLORER_SITE, DefaultAwsSites.INSPECTOR_SITE, DefaultAwsSites.DIAGRAM_PANE_SITE,
        DefaultAwsSites.TEXT_PANE_SITE, DefaultAwsSites.MESSAGE_PANE_SITE};

    /**
     * Order matters: myContentPane must exist before BuildSplitsTask runs, because the task adds
     * the bottom split to it, and myRightPanel exists only after the task, so the right toolbar
     * panel is added afterwards.
     */
    public WindowManagerImpl() {
        myFrame = new JFrame(TITLE);
        myContentPane = new JPanel(new BorderLayout());
        myFrame.setContentPane(myContentPane);
        // The task fills the split, right panel, left toolbar panel and status bar fields of this
        // manager.
        new BuildSplitsTask(ConfigAccess.getConfigCore(), this).run();
        myRightToolBarPanel = new JPanel(new BorderLayout());
        myRightPanel.add(myRightToolBarPanel, BorderLayout.EAST);
        // No pane has been added yet, so both column splits are empty and updateSplits hides them,
        // and myMainSplit with them, until panes are shown.
        updateSplits();

        IPropertiesRO config = ConfigAccess.getConfigCore();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A missing key falls back to a share of the screen; on a 1600x1200 screen the default
        // window sits at (200, 150) with size 1200x900.
        myFrame.setBounds(
            PropertyUtil.getInt(config.getProperty("window.x", null), screen.width / 8),
            PropertyUtil.getInt(config.getProperty("window.y", null), screen.height / 8),
            PropertyUtil.getInt(config.getProperty("window.width", null), screen.width * 3 / 4),
            PropertyUtil.getInt(config.getProperty("window.height", null), screen.height * 3 / 4));
        // Closing the window does nothing by itself; the listener below hands the close to an
        // ExitCommand run by the TaskScheduler, and the frame is disposed in applicationClosed.
        myFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        myFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                TaskScheduler.getInstance().execute(new ExitCommand());
            }

            public void windowActivated(WindowEvent e) {
                // Records whether the main window is currently the active one.
                myActivationFlag = true;
                if (myShouldSyncFlag) {
                    // The flag is cleared before the check, so a later activation repeats the
                    // check only if the flag has been set again.
                    myShouldSyncFlag = false;
                    VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
                }
            }

            public void windowDeactivated(WindowEvent e) {
                myActivationFlag = false;
                // Each deactivation starts its own DelayedSyncThread with this manager;
                // myActivationFlag is already false when it starts.
                new DelayedSyncThread(WindowManagerImpl.this).start();
            }
        });

        // Without an application no listener is registered, so the frame is neither shown nor
        // disposed by this code.
        final Application application = ApplicationAccess.getApplication();
        if (application != null) {
            application.addApplicationListener(new ApplicationListener() {
                public void applicationStarted(ApplicationEvent event) {
                    if (application.isGUIEnabled()) {
                        // Showing is queued to the event thread, as the started event may arrive
                        // on another thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                myFrame.setVisible(true);
                            }
                        });
                    }
                }

                public void applicationClosing(ApplicationEvent event) {
                }

                public void applicationClosed(ApplicationEvent event) {
                    // Each registered dialog is disposed before the frame; the cast holds because
                    // addDialog accepts only JDialog.
                    for (int i = 0; i < myDialogs.size(); i++) {
                        ((JDialog) myDialogs.elementAt(i)).dispose();
                    }
                    myFrame.dispose();
                }
            });
        }
    }

    public JFrame getApplicationFrame() {
        return myFrame;
    }

    public void setApplicationFrameTitle(String title) {
        // A null title gives "Modelling IDE"; "Model" gives "Modelling IDE - Model".
        myFrame.setTitle(title == null ? TITLE : TITLE + " - " + title);
    }

    public JRootPane getRootPane() {
        return myFrame.getRootPane();
    }

    public Container getContentPane() {
        return myContentPane;
    }

    /**
     * This panel sits WEST of the diagram/editor split inside myRightPanel; the right one is added
     * EAST by the constructor.
     */
    public Container getLeftDiagramToolBarContainer() {
        return leftDiagramToolBarPanel;
    }

    public Container getRightDiagramToolBarContainer() {
        return myRightToolBarPanel;
    }

    public IdeFrame getFrame(String id) {
        return (IdeFrame) myFrames.get(id);
    }

    /**
     * Created frames are cached in myFrames, so later calls return the same object; with create
     * false an unknown id gives null.
     */
    public IdeFrame getFrame(String id, AwsSite parentSite, boolean create) {
        IdeFrame frame = getFrame(id);
        if (frame == null && create) {
            // An id outside FRAME_IDS is its own site name, e.g. "outlineFrame" gets site
            // "outlineFrame", while "diagramFrame" (index 2) gets SITE_NAMES[2].
            int i = java.util.Arrays.asList(FRAME_IDS).indexOf(id);
            frame = new IdeFrameImpl(id, i < 0 ? id : SITE_NAMES[i], parentSite, true);
            myFrames.put(id, frame);
        }
        return frame;
    }

    public boolean isFrameVisible(IdeFrame frame) {
        return frame != null && frame.isVisible();
    }

    public void setFrameVisible(IdeFrame frame, boolean visible) {
        setFrameVisible(frame, visible, false);
    }

    /**
     * Puts the frame's pane into its split or takes it out, on the event thread (which reads the
     * window's components while it moves the focus; from another thread, later there), then tells
     * the frame's listeners.
     */
    public void setFrameVisible(final IdeFrame frame, final boolean visible, boolean systemEvent) {
        if (frame == null) {
            return;
        }
        final Component component = frame.getUIComponent();
        final SplittedPanel split = splitOf(frame.getID());
        // The zoomed frame's component lives in the content pane, so it is not put into its split
        // here; ids outside the five panes have no split and only change the frame's own
        // visibility.
        if (split != null && frame != myZoomedFrame) {
            Runnable change = new Runnable() {
                public void run() {
                    // Checking the parent makes repeated calls harmless: showing a pane already in
                    // its split or hiding one already out changes nothing.
                    if (visible && component.getParent() != split) {
                        split.add(component, sideOf(frame.getID()));
                        updateSplits();
                    } else if (!visible && component.getParent() == split) {
                        // Removal goes through RemoveFromSplitTask so the split is laid out again
                        // before updateSplits looks at it.
                        new RemoveFromSplitTask(split, WindowManagerImpl.this, component).run();
                    }
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                change.run();
            } else {
                OISwingUtilities.invokeLater(change);
            }
        }
        // Hiding the zoomed frame first unzooms it, which puts it back into its split since it is
        // still visible; the recursive call, now with myZoomedFrame null, takes it out through the
        // normal path and hides it, and the return keeps frame.setVisible from running twice.
        if (!visible && frame == myZoomedFrame) {
            toggleFrameZoom(frame);
            setFrameVisible(frame, false, systemEvent);
            return;
        }
        frame.setVisible(visible, systemEvent);
    }

    /**
     * When nothing is zoomed the given frame's component replaces myBottomSplit in CENTER; when a
     * frame is zoomed, that frame is restored whatever frame is passed.
     */
    public void toggleFrameZoom(IdeFrame frame) {
        if (frame == null) {
            return;
        }
        Component component = frame.getUIComponent();
        if (myZoomedFrame == null) {
            if (component.getParent() != null) {
                // The component is detached from its split first, since a component can have only
                // one parent.
                component.getParent().remove(component);
            }
            // Removing the bottom split takes out the whole pane layout; the status bar in SOUTH
            // stays.
            myContentPane.remove(myBottomSplit);
            myContentPane.add(component, BorderLayout.CENTER);
            myZoomedFrame = frame;
        } else {
            Component zoomed = myZoomedFrame.getUIComponent();
            myContentPane.remove(zoomed);
            SplittedPanel split = splitOf(myZoomedFrame.getID());
            // The restored frame goes back only if it has a split and is still visible; otherwise
            // it stays out of the layout.
            if (split != null && myZoomedFrame.isVisible()) {
                split.add(zoomed, sideOf(myZoomedFrame.getID()));
            }
            myContentPane.add(myBottomSplit, BorderLayout.CENTER);
            myZoomedFrame = null;
            // Splits emptied by the zoom are shown again if they now hold a pane.
            updateSplits();
        }
        myContentPane.revalidate();
        myContentPane.repaint();
    }

    public void focusFrame(IdeFrame frame) {
        if (frame != null) {
            frame.requestFocus();
        }
    }

    public void focusNextVisibleFrame() {
        focusVisibleFrame(1);
    }

    public void focusPrevVisibleFrame() {
        focusVisibleFrame(-1);
    }

    /**
     * Focuses the next visible frame in FRAME_IDS order after (step 1) or before (step -1) the
     * active one.
     */
    private void focusVisibleFrame(int step) {
        // With no active frame the search starts just before index 0 going forward (start n-1) or
        // just after it going backward (start 0, first candidate index 4).
        int n = FRAME_IDS.length;
        int current = -1;
        for (int i = 0; i < n; i++) {
            IdeFrame frame = getFrame(FRAME_IDS[i]);
            // Only IdeFrameImpl frames are checked; if several report active, the last in
            // FRAME_IDS order wins.
            if (frame instanceof IdeFrameImpl && ((IdeFrameImpl) frame).isActive()) {
                current = i;
            }
        }
        int start = current < 0 ? (step > 0 ? n - 1 : 0) : current;
        for (int k = 1; k <= n; k++) {
            // The double modulo turns Java's negative remainders into indexes: from current 0 with
            // step -1, k=1 gives ((-1 % 5) + 5) % 5 = 4. Since k runs up to n, the active frame
            // itself is tried last and refocused when no other frame is visible.
            IdeFrame frame = getFrame(FRAME_IDS[((start + step * k) % n + n) % n]);
            if (frame != null && frame.isVisible()) {
                focusFrame(frame);
                return;
            }
        }
    }

    public IdeDialog createDialog(Component owner) {
        return createDialog(owner, null, false);
    }

    public IdeDialog createDialog(Component owner, String title) {
        return createDialog(owner, title, false);
    }

    /**
     * The dialog is owned by the window of the owner component, or by the main window.
     */
    public IdeDialog createDialog(Component owner, String title, boolean modal) {
        // A null owner, or one not inside a window, leaves window null, so the dialog falls back
        // to myFrame below.
        Window window = owner == null ? null
            : (owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
        // A dialog ancestor owns the new dialog directly, keeping it above that dialog; a frame
        // ancestor is used next, and any other window is replaced by myFrame.
        if (window instanceof Dialog) {
            return new IdeDialogImpl((Dialog) window, title, modal);
        }
        return new IdeDialogImpl(window instanceof Frame ? (Frame) window : myFrame, title, modal);
    }

    public void addDialog(JDialog dialog) {
        // Duplicates are skipped so each dialog is disposed once at close.
        if (!myDialogs.contains(dialog)) {
            myDialogs.addElement(dialog);
        }
    }

    public void removeDialog(JDialog dialog) {
        myDialogs.removeElement(dialog);
    }

    public void addIdeWindowListener(IdeWindow window, IdeWindowListener listener) {
        window.addIdeWindowListener(listener);
    }

    /**
     * The cast requires a writable config. The explorer/inspector split is not saved, matching its
     * fixed position in BuildSplitsTask.
     */
    public void saveWindowState(IdeConfig config) {
        IProperties properties = (IProperties) config;
        Rectangle bounds = myFrame.getBounds();
        properties.putProperty("window.x", String.valueOf(bounds.x));
        properties.putProperty("window.y", String.valueOf(bounds.y));
        properties.putProperty("window.width", String.valueOf(bounds.width));
        properties.putProperty("window.height", String.valueOf(bounds.height));
        properties.putProperty("window.explorer_editor.proportion", String.valueOf(myMainSplit.getSplitPosition()));
        properties.putProperty("window.diagram_editor.proportion", String.valueOf(myRightSplit.getSplitPosition()));
        properties.putProperty("window.editor_message.proportion", String.valueOf(myBottomSplit.getSplitPosition()));
    }

    /**
     * Hides the splits left with no pane, so the others take their room.
     */
    public void updateSplits() {
        // A split is shown while it holds a pane on either side; e.g. with only the message pane
        // shown, both columns and myMainSplit are hidden and the message pane takes the whole
        // bottom split.
        myLeftSplit.setVisible(myLeftSplit.getLeftComponent() != null || myLeftSplit.getRightComponent() != null);
        myRightSplit.setVisible(myRightSplit.getLeftComponent() != null || myRightSplit.getRightComponent() != null);
        // myRightPanel follows the diagram/editor split, so the diagram toolbars inside it hide
        // with those panes.
        myRightPanel.setVisible(myRightSplit.isVisible());
        // myBottomSplit itself is never hidden here; it stays the content pane's centre.
        myMainSplit.setVisible(myLeftSplit.isVisible() || myRightPanel.isVisible());
        myContentPane.revalidate();
        myContentPane.repaint();
    }

    /**
     * Explorer and inspector share the left column, diagram and editor the right, message the
     * bottom split; any other id gives null.
     */
    private SplittedPanel splitOf(String id) {
        if ("explorerFrame".equals(id) || "inspectorFrame".equals(id)) {
            return myLeftSplit;
        }
        if ("diagramFrame".equals(id) || "editorFrame".equals(id)) {
            return myRightSplit;
        }
        if ("messageFrame".equals(id)) {
            return myBottomSplit;
        }
        return null;
    }

    private String sideOf(String id) {
        // Explorer and diagram take the first side of their split; inspector, editor and message
        // the second, which for the bottom split is the side not taken by myMainSplit.
        return "explorerFrame".equals(id) || "diagramFrame".equals(id) ? SplittedPanel.ADD_LEFT : SplittedPanel.ADD_RIGHT;
    }

    /**
     * An IDE dialog that is itself the Swing dialog (callers cast it to JDialog).
     */
    public static class IdeDialogImpl extends JDialog implements IdeDialogEx {
        /**
         * Listeners told when this dialog is shown or hidden, in the order they were added.
         */
        public Vector myListeners = new Vector();

        public IdeDialogImpl(Dialog owner, String title, boolean modal) {
            super(owner, title, modal);
        }

        public IdeDialogImpl(Frame owner, String title, boolean modal) {
            super(owner, title, modal);
        }

        public JDialog getJDialog() {
            return this;
        }

        public Component getUIComponent() {
            return this;
        }

        public void addIdeWindowListener(IdeWindowListener listener) {
            myListeners.addElement(listener);
        }

        public void removeIdeWindowListener(IdeWindowListener listener) {
            myListeners.removeElement(listener);
        }

        /**
         * Listeners hear of the change before a modal dialog blocks.
         */
        public void setVisible(boolean visible) {
            if (visible) {
                fireWindowEvent(true);
            }
            super.setVisible(visible);
            // Hiding is reported only after super.setVisible has returned, once the dialog is
            // gone.
            if (!visible) {
                fireWindowEvent(false);
            }
        }

        private void fireWindowEvent(boolean shown) {
            IdeWindowEvent event = new IdeWindowEvent(this, false);
            // Listeners are iterated over a copy, so one that adds or removes a listener during
            // the event does not disturb the loop.
            Vector listeners = (Vector) myListeners.clone();
            for (int i = 0; i < listeners.size(); i++) {
                if (shown) {
                    ((IdeWindowListener) listeners.elementAt(i)).windowShown(event);
                } else {
                    ((IdeWindowListener) listeners.elementAt(i)).windowHidden(event);
                }
            }
        }

        public void setProportionalSize(double width, double height) {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // Arguments are screen fractions: (0.5, 0.4) on a 1600x1200 screen gives 800x480, then
            // the dialog is centred on its owner.
            setSize((int) (screen.width * width), (int) (screen.height * height));
            setLocationRelativeTo(getOwner());
        }
    }

    public JFrame myFrame;
    public JPanel myContentPane;
    public SplittedPanel myMainSplit;
    public SplittedPanel myLeftSplit;
    public SplittedPanel myRightSplit;
    public SplittedPanel myBottomSplit;
    public JPanel myRightPanel;
    public JPanel leftDiagramToolBarPanel;
    public JPanel myRightToolBarPanel;
    public Component myStatusBar;
    /**
     * Frame id to IdeFrame, filled by getFrame when create is true.
     */
    public Hashtable myFrames = new Hashtable();
    /**
     * JDialogs disposed when the application closes.
     */
    public Vector myDialogs = new Vector();
    /**
     * Non-null while that frame's component fills the content pane in place of myBottomSplit.
     */
    public IdeFrame myZoomedFrame = null;
    public boolean myActivationFlag = false;
    /**
     * When true, the next activation of the main window checks the physical file structure and
     * clears it.
     */
    public boolean myShouldSyncFlag = false;

    /**
     * Builds the main split layout of the window manager.
     */
    public static final class BuildSplitsTask implements Runnable {
        public final WindowManagerImpl manager;
        public final ConfigCore configs;

        public BuildSplitsTask(ConfigCore configs, WindowManagerImpl manager) {
            this.configs = configs;
            this.manager = manager;
        }

        /**
         * This builds the nested splits. Messages sit below everything else, and the explorer column
         * sits beside the diagram/editor panel.
         */
        public void run() {

            // Saved proportions default to 25, 60 and 80 when their key is absent.
            int proportion;

            // explorer/editor
            proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.explorer_editor.proportion", null), 25);
            manager.myMainSplit = new SplittedPanel();
            manager.myMainSplit.setSplitType(2);
            manager.myMainSplit.setSplitPosition(proportion);
            manager.myMainSplit.setSplitterType(0);
            manager.myMainSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
            manager.myMainSplit.setName("Resource/Diagram+Editor");

            // explorer/inspector
            manager.myLeftSplit = new SplittedPanel();
            manager.myLeftSplit.setSplitType(1);
            // The explorer/inspector position is fixed at 100 and is not read from
            // configuration.
            manager.myLeftSplit.setSplitPosition(100);
            manager.myLeftSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
            manager.myLeftSplit.setName("Explorer/Inspector");

            // diagram/editor
            proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.diagram_editor.proportion", null), 60);
            manager.myRightSplit = new SplittedPanel();
            manager.myRightSplit.setSplitType(1);
            manager.myRightSplit.setSplitPosition(proportion);
            manager.myRightSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
            manager.myRightSplit.setName("Diagram/Editor");

            manager.myRightPanel = new JPanel(new BorderLayout());
            // The diagram/editor split is wrapped in a panel so the diagram toolbars can sit
            // beside it and hide with it.
            manager.myRightPanel.add(manager.myRightSplit, BorderLayout.CENTER);
            manager.leftDiagramToolBarPanel = new JPanel(new BorderLayout());
            // The diagram toolbar panel sits to the left of the diagram/editor split, inside
            // the right panel.
            manager.myRightPanel.add(manager.leftDiagramToolBarPanel, BorderLayout.WEST);

            // editor/message
            proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.editor_message.proportion", null), 80);
            manager.myBottomSplit = new SplittedPanel();
            manager.myBottomSplit.setSplitType(1);
            manager.myBottomSplit.setSplitPosition(proportion);
            manager.myBottomSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
            manager.myBottomSplit.setName("Resource+Diagram+Editor/Message");

            // Nesting: myBottomSplit holds myMainSplit, which holds the explorer/inspector column
            // and myRightPanel with the diagram/editor split.
            manager.myMainSplit.add(manager.myLeftSplit, SplittedPanel.ADD_LEFT);
            manager.myMainSplit.add(manager.myRightPanel, SplittedPanel.ADD_RIGHT);

            // Only the left side of the bottom split is filled here. The message area is
            // expected to be added later.
            manager.myBottomSplit.add(manager.myMainSplit, SplittedPanel.ADD_LEFT);

            // manager.myContentPane must already exist and use a BorderLayout, because of the
            // CENTER and SOUTH constraints.
            manager.myContentPane.add(manager.myBottomSplit, BorderLayout.CENTER);

            // status-bar
            manager.myStatusBar = SettingsStore.getInstance().getUIComponent();
            // The status bar is optional, so nothing is added to SOUTH when there is none.
            if (manager.myStatusBar != null) {
                manager.myContentPane.add(manager.myStatusBar, BorderLayout.SOUTH);
            }
        }
    }

    public static final class RemoveFromSplitTask implements Runnable {
        public final WindowManagerImpl manager;
        public final Component component;
        public final SplittedPanel split;

        public RemoveFromSplitTask(SplittedPanel split, WindowManagerImpl manager, Component component) {
            this.split = split;
            this.manager = manager;
            this.component = component;
        }

        /**
         * The component is removed and the split is laid out again before the manager updates the
         * splits, so updateSplits sees the split without it.
         */
        public void run() {

            split.remove(component);
            split.revalidate();
            split.repaint();

            manager.updateSplits();
        }
    }

    /**
     * Enables the action while a project is open.
     */
    public static final class EnableWhileProjectOpenListener extends IdeProjectAdapter {
        public final ActionBase action;

        public EnableWhileProjectOpenListener(ActionBase action) {
            this.action = action;
        }

        /**
         * Each open or close event sets the state directly, so it follows the last project event
         * received.
         */
        public void projectClosed(IdeProjectEvent e) {
            action.setEnabled(false);
        }

        public void projectOpened(IdeProjectEvent e) {
            action.setEnabled(true);
        }
    }

    public static final class GarbageCollectAction extends AbstractAction {

        /**
         * This runs a full garbage collection on the calling thread and logs it to standard
         * output.
         */
        public void actionPerformed(ActionEvent e) {
            System.out.println("Garbage Collection -- Start");
            System.gc();
            System.out.println("Garbage Collection -- End");
        }
    }

    public static final class ShowMemoryStatusAction extends AbstractAction {
        /**
         * This prints a log line to standard output, then shows the memory status window from the
         * registry.
         */
        public void actionPerformed(ActionEvent e) {

            System.out.println("Memory");
            MemoryStatusFactoryRegistry.getInstance().getMemoryStatusWindow().show();
        }
    }
}
