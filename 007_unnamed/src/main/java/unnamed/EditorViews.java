/*
 * Keeps the IDE's text editors as tabs of one bottom-placed tabbed pane and serves the IDE's
 * editor-manager calls on them. The static `editors` list, guarded by the lock on `instance`, is
 * the model: open, close and lookup methods change or search it right away, while after
 * construction the matching tab changes are posted to the Swing event thread. The active editor
 * and the default editor (`ClientEditor.current`) are tracked apart, and activation, open and
 * close events go to the listeners in the shared `listeners` list. Configuration `$default` or
 * `$project` is applied on project open and close and on whole-config changes; it sets the line
 * separator characters and pushes `lioeditor.` settings to every file handler. The constructor
 * must run first, since it sets `instance` and `tabs`, which most static methods use.
 */
package unnamed;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsListener;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.editor.IdeEditorInputListener;
import com.cyrenia.together.component.editor.IdeEditorListener;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.component.ide.editor.IdeEditorManagerEx;
import com.cyrenia.together.component.ide.editor.IdeEditorPopupMenu;
import com.cyrenia.together.component.ide.project.IdeProjectEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.service.search.SearchUIAccess;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.TabbedPaneUI;

/**
 * One instance is expected: the constructor stores itself in the static `instance`, whose monitor
 * guards the `editors` list for every method here.
 */
public class EditorViews
   implements IdeEditorManagerEx
   , AwsListener
   , EditorHost
   , IdeProjectListener
{
    // GIF image data for the tab icon
    public static byte[] iconData = {
        71, 73, 70, 56, 57, 97, 14, 0, 14, 0, -60, -1,
        0, 0, 0, 0, -1, -1, -1, -9, -10, -7, -9, -10,
        -6, -20, -21, -14, -34, -35, -23, -77, -78, -52, -63, -64,
        -43, -92, -92, -61, -77, -77, -52, -64, -64, -43, -49, -49,
        -33, -34, -34, -23, -35, -35, -24, -34, -34, -24, -21, -21,
        -14, -21, -21, -15, -9, -9, -6, -10, -10, -7, -9, -9,
        -7, -50, -49, -33, -35, -34, -23, -35, -34, -24, -21, -20,
        -14, -64, -64, -64, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 33, -7, 4, 1, 0, 0, 24, 0, 44, 0, 0,
        0, 0, 14, 0, 14, 0, 64, 5, 85, 32, 38, 98,
        64, 89, -114, 35, 96, 28, -108, 3, 73, 65, -12, 0,
        40, 16, -48, -94, -115, -25, -113, 16, 8, -113, -58, 66,
        97, -40, -111, 2, -73, 18, -46, 104, 106, 54, 83, -117,
        10, 36, 18, -104, 60, 24, 11, -29, 17, -71, 68, -27,
        110, 41, 112, 77, 124, 100, 34, 18, -121, 69, 1, 50,
        8, 12, 118, 0, 5, -123, 65, -104, -60, 46, 22, -72,
        -27, 65, -107, 21, -122, 112, 78, 78, 34, 33, 0, 59
    };
    /**
     * Built from `iconData` by the first constructor call. `openEditor` gives every new tab this
     * icon, and `scheduleIconUpdate` later keeps it only while the editor is read-only.
     */
    public static Icon icon;
    /**
     * Set from the selected tab by `refreshActiveEditor`, and directly by `setActiveEditor` and
     * `addEditor`. In the last two cases it changes before the posted tab switch runs.
     */
    public static ClientEditor activeEditor;
    /**
     * The editor last reported to listeners. `fireActiveEditorChanged` compares against it to drop
     * repeated activation events.
     */
    public static ClientEditor lastActiveEditor;
    /**
     * Chooses which configuration `openEditor` applies. While it is true, the `$default` change
     * listener does nothing.
     */
    public static boolean projectOpen;
    public static JTabbedPane tabs;
    public static boolean stateChanged;
    public static EditorViews instance;
    /**
     * The action code below and the site callbacks spell out the same group ids as literals, so
     * any change here must be made there too.
     */
    public static final String CLIENT_PREFIX = "%IdeEditorClient%";
    public static final String EDITOR_ONLY_PREFIX = "%IdeEditorClient_EditorOnly%";
    /**
     * Base caption for new editors; `openEditor` appends a counter when the caption is taken.
     */
    public static String DEFAULT_TITLE = "Untitled";
    public EditorTabPopupListener popupMouseListener;
    public IdeEditorPopupMenu popupMenu;
    public Variable popupVariable;
    /**
     * Chosen by `popupVariable.update`: the tab-strip popup, the editor popup, or null when
     * neither is open.
     */
    public IdeEditorPopupMenu currentPopupMenu = null;
    /**
     * `openEditor` applies a configuration on every call while this is false.
     */
    public static boolean configApplied;
    /**
     * Each of these three flags makes its registration run once, on the first `openEditor` call.
     */
    public boolean awsHooked = false;
    public boolean delegateAdded = false;
    public boolean propertyListenerAdded;
    /**
     * One static list holds both editor listeners and input listeners, each entry keyed by its
     * listener class. The fire loops below pick entries by that key.
     */
    public static EventListenerList listeners = new EventListenerList();

    /**
     * Order matters: `tabs` must exist before the listeners and popup support are attached to it,
     * and `instance` is set before anything that locks on it.
     */
    public EditorViews()
    {
        // The icon is decoded only once, however many instances are created.
        if (icon == null)
            icon = new ImageIcon(iconData);
        instance = this;
        Bookmark.loadIcons();

        // A two-character separator is split: for "\r\n", `lineSeparator` gets '\n' and
        // `lineSeparatorAlt` gets '\r'. A one-character separator only sets `lineSeparator` and
        // leaves `lineSeparatorAlt` at its initial 0.
        String lineTerm = System.getProperty("line.separator");
        if (lineTerm == null || !(lineTerm instanceof String))
            lineSeparator = '\n';
        else {
            String s = lineTerm;
            if (s.length() > 1) {
                lineSeparator = s.charAt(1);
                lineSeparatorAlt = s.charAt(0);
            } else {
                lineSeparator = s.charAt(0);
            }
        }

        // The anonymous subclass locks `addTab(String, Component)`, `removeTabAt` and
        // `setSelectedComponent` on the pane itself, so these three cannot overlap.
        tabs =
          new JTabbedPane(SwingConstants.BOTTOM)
          {
              {
                  // Registering with the tooltip manager makes Swing ask
                  // `getToolTipText(MouseEvent)` as the mouse moves over the tabs.
                  ToolTipManager.sharedInstance().registerComponent(this);
                  this.registerTabKeys();
              }

              public void addTab(String title, Component component) {
                  synchronized(this){super.addTab(title, component);}
              }

              // The tooltip is the file of the tab under the mouse. Every tab component is
              // expected to be a ClientEditor.
              public String getToolTipText(MouseEvent event) {
                  // The pointer is tested against each tab's bounds in order. Outside every tab
                  // the method returns null, and no tooltip is shown.
                  int x = event.getX(), y = event.getY();
                  int tabs = getTabCount();
                  for (int i = 0; i < tabs; ++i)
                      if (getBoundsAt(i).contains(x, y))
                          return ((ClientEditor)getComponentAt(i)).getFile();
                  return null;
              }

              public void paint(Graphics g) {
                  // painting exceptions are ignored
                  try {super.paint(g);}catch(Exception e){}
              }

              public void removeTabAt(int index) {
                  synchronized(this){super.removeTabAt(index);}
              }

              // Focus goes to the selected editor when there is one, so keystrokes land in its
              // text rather than on the tab strip.
              public void requestFocus() {
                  Component comp = getSelectedComponent();
                  if (comp == null || !(comp instanceof ClientEditor))
                      super.requestFocus();
                  else comp.requestFocus();
              }

              // Only the selected editor stays visible. Switching from A to B hides A and shows B.
              // Selecting A again while A is already selected changes nothing, because `prev ==
              // comp`.
              public void setSelectedComponent(Component comp) {
                  synchronized(this){
                  Component prev = getSelectedComponent();
                  super.setSelectedComponent(comp);
                  if (prev != null && prev != comp && prev.isVisible())
                      prev.setVisible(false);
                  if (comp != null && prev != comp)
                      comp.setVisible(true);}
              }

              // Each new UI installation registers the tab keys again. Registering the same
              // keystroke again only rebinds it to a new action.
              public void setUI(TabbedPaneUI ui) {
                  super.setUI(ui);
                  registerTabKeys();
              }

              // Ctrl+PageDown and Ctrl+PageUp go to a `TabKeyAction` whenever focus is anywhere
              // inside the pane.
              public void registerTabKeys() {
                  TabKeyAction action = new TabKeyAction();
                  registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                  registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
              }

              // `JTabbedPane`'s own constructor calls `updateUI`, so this override runs before the
              // instance initializer above, and the keys are bound twice during construction.
              public void updateUI() {
                  super.updateUI();
                  registerTabKeys();
              }
          };

        EditorPopupSupport.registerQueries();
        // Site events arrive through the `aws*` methods below. Only the site named "TextPaneSite"
        // is acted on.
        AwsAccess.getAwsManager().addAwsListener(this);
        // Every selection change, whether by click, key or code, recomputes the active editor.
        tabs.addChangeListener(new ChangeListener(){
        /**
         * Invoked when the target of the listener has changed its state.
         * @param e  a ChangeEvent object
         */
                                        public void stateChanged(ChangeEvent e) {
                                            refreshActiveEditor();
                                        }});
        // A plain press on the tab strip hands focus back to the active editor. Popup-trigger
        // presses are left to the popup listener added in `registerPopupMenu`.
        tabs.addMouseListener(new MouseAdapter(){
                                  public void mousePressed(MouseEvent e) {
                                      if (!e.isPopupTrigger()) {
                                          ClientEditor ed = (ClientEditor)getActiveEditor();
                                          if (ed != null) {
                                              ed.setFocus();
                                          }
                                      }
                                  }
                              });
        registerPopupMenu();
        registerActions();
        IdeProjectManagerAccess.getProjectManager().addProjectListener(this);
    }

    /**
     * Assumes every tab component is a `ClientEditor`. With no tab selected, the active editor
     * becomes null, and `fireActiveEditorChanged` then reports nothing.
     */
    public static void refreshActiveEditor()
    {
        ClientEditor tc = (ClientEditor)tabs.getSelectedComponent();
        if (tc != null) {
            activeEditor = tc;
        } else {
            activeEditor = null;
        }
        fireActiveEditorChanged();
    }

    /**
     * Returns null when the file does not exist or cannot be read. Otherwise every line ends in
     * '\n', as built by `readTextFile`.
     */
    public static String loadFileText(String path)
    {
        return readTextFile(path);
    }

    /**
     * Adds listener for all IDE editor modifications.
     * @param listener listener to be added
     */
    public void addIdeEditorInputListener(IdeEditorInputListener listener)
    {
        listeners.add(com.cyrenia.together.component.editor.IdeEditorInputListener.class, listener);
    }

    /**
     * Adds listener for all IDE editors.
     * @param listener - listener to be added
     */
    public void addIdeEditorListener(IdeEditorListener listener)
    {
        listeners.add(com.cyrenia.together.component.editor.IdeEditorListener.class, listener);
    }

    /**
     * Activating the editor site enables the editor-only actions; `awsSiteDeactivated` disables
     * them again.
     */
    public void awsSiteActivated(AwsEvent aws)
    {
        if (!"TextPaneSite".equals(aws.getAwsSite().getName())) return;
        ActionSupport.setActionActive("%IdeEditorClient_EditorOnly%", true);
    }

    public void awsSiteActivating(AwsEvent aws)
    {
    }

    public void awsSiteDeactivated(AwsEvent aws)
    {
        if (!"TextPaneSite".equals(aws.getAwsSite().getName())) return;
        ActionSupport.setActionActive("%IdeEditorClient_EditorOnly%", false);
    }

    /**
     * Once the editor site starts to lose activation, a repaint of the active editor's code area
     * is queued on the task scheduler. With no active editor or no code area, nothing is done.
     */
    public void awsSiteDeactivating(AwsEvent aws)
    {
        if (!"TextPaneSite".equals(aws.getAwsSite().getName())) return;
        TaskScheduler.getInstance().invokeLater(
                              new Runnable() {
                                  public void run() {
                                      ClientEditor ed = (ClientEditor)getActiveEditor();
                                      if (ed == null || ed.codeArea == null) return;
                                      ed.codeArea.repaintRange(0, 1000000000);
                                  }
                              });
    }

    /**
     * Runs once. The listener reacts only to events with a null property name, and only while no
     * project is open; it then reapplies `$default`.
     */
    private void registerPropertyListener()
    {
        if (propertyListenerAdded)
            return;
        propertyListenerAdded = true;
        PropertyChangeListener listener =
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    if (pe.getPropertyName() != null)
                        return;
                    if (projectOpen)
                        return;
                    onDefaultConfigChanged(pe);
                }
            };

        IPropertiesRO defaultConfig = (IPropertiesRO)IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        defaultConfig.addPropertyChangeListener(listener);
    }

    /**
     * Runs on the event thread. A negative index means the editor is no longer listed, so there is
     * no tab to update. Exceptions from `setIconAt`, such as an index past the pane's tab count,
     * are ignored.
     */
    public static void scheduleIconUpdate(final ClientEditor ed)
    {
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    int index = ed.getEditorIndex();
                    if (index < 0)
                        return;

                    try
                    {
                        // The icon is shown while the editor is read-only and removed otherwise.
                        if (ed.codeArea.isReadOnly())
                            tabs.setIconAt(index, icon);
                        else
                            tabs.setIconAt(index, null);
                    } catch (Exception iex) {
                    }
                }
            });
    }

    /** The editor's read-only state changed: its tab icon follows it. */
    public static void notifyReadOnly(ClientEditor ed)
    {
        scheduleIconUpdate(ed);
    }

    /**
     * The editor now holds another file: the pane's state has changed, and the tab icon follows
     * the new file's read-only state.
     */
    public static void notifyChanged(ClientEditor ed)
    {
        stateChanged = true;
        scheduleIconUpdate(ed);
    }

    /**
     * The checked `ClassNotFoundException` becomes an unchecked `NoClassDefFoundError` that keeps
     * the same message, so callers need no try block.
     */
    public static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Resets the flag set by `notifyChanged` and `setStateChanged`.
     */
    public void clearStateChanged()
    {
        stateChanged = false;
    }

    /**
     * Returns true even when some editors refused to close.
     */
    public boolean closeAllEditors()
    {
        // Clearing the default first makes `setDefaultEditor(null)` create a new untitled editor
        // rather than keep an old one.
        ClientEditor.current = null;
        setDefaultEditor(null);

        // The size is read again under the lock on every pass, because closing an editor shrinks
        // the list while the loop runs. setDefaultEditor(null) above has just opened a fresh
        // untitled editor as ClientEditor.current, and that one is skipped, so after this
        // method exactly that editor plus any editor that refused to close remain.
        for (int i = 0; ; i++) {
            ClientEditor ed;
            synchronized (instance) {
                if (i >= editors.size())
                    break;
                ed = (ClientEditor)
                    editors.get(i);
            }
            // Example with list [A, B, N], where N is the new default: at i=0, A closes, the list
            // becomes [B, N] and i drops to -1; at i=0, B closes, giving [N]; at i=0, N is
            // skipped; at i=1 the loop ends.
            if (ed != ClientEditor.current) {
                closeEditor(ed);
                synchronized (instance) {
                    // The index goes back one only when the editor really left the list, so the
                    // editor that moved into slot i is not skipped. If saving was refused, the
                    // loop moves past it.
                    if (editors.indexOf(ed) < 0)
                        --i;
                }
            }
        }
        return true;
    }

    /**
     * Steps in order: check that the editor is listed, let it save (declining aborts the close),
     * replace the default editor if needed, send deactivation, remove it from the list, notify
     * listeners, release it, and finally remove its tab on the event thread.
     */
    public void closeEditor(IdeEditor ie)
    {
        if (!(ie instanceof ClientEditor))
            return;
        ClientEditor ced = (ClientEditor)ie;

        // editor not registered, nothing to do
        if (ced.getEditorIndex() < 0)
            return;

        if (!ced.saveContents(true))
            return;

        // When the closing editor is the default one, or there is none, a new untitled default
        // editor is opened first, so one exists once this one is gone.
        if (ClientEditor.current == ced ||
            ClientEditor.current == null)
        {
            ClientEditor.current = null;
            setDefaultEditor(null);
        }

        ced.fireEditorDeactivated();
        synchronized (instance) {
            editors.remove(ced);
        }
        // The listener array alternates class and listener. Walking it backwards in steps of two
        // notifies the most recently added listener first.
        Object listeners[] = EditorViews.listeners.getListenerList();
        for (int i = listeners.length - 2; i>= 0; i-=2) {
            if ( (listeners[i] == com.cyrenia.together.component.editor.IdeEditorListener.class) )
                ((IdeEditorListener)listeners[i+1]).onEditorClosed(ced);
        }

        ced.release();

        // The tab is removed only after the model and listeners are done, and focus then goes to
        // whichever tab is selected.
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      tabs.remove(ced);
                                      tabs.requestFocus();
                                  }
                              });
    }

    private void onDefaultConfigChanged(PropertyChangeEvent pe)
    {
        applyConfig("$default");
    }

    /**
     * When the active editor is the default one, a new untitled editor takes over as default.
     * `openEditor` also selects that new tab, so activation moves to it once the posted runnable
     * runs.
     */
    public static void preserveTab()
    {
        if (activeEditor == ClientEditor.current)
            ClientEditor.current = (ClientEditor)instance.openEditor();
    }

    public IdeEditorEnumeration editors()
    {
        return new EditorEnumeration();
    }

    /**
     * Compares files with `equals` and returns the first match. Editors without a file are
     * skipped.
     */
    public IdeEditor findEditor(VirtualFile virtualfile)
    {
        synchronized (instance) {
            for (int i = 0;
                    i < editors.size(); i++) {
                ClientEditor ed = (ClientEditor)
                editors.get(i);
                if (ed.file != null && ed.file.equals(virtualfile))
                    return ed;
            }

            return null;
        }
    }

    /**
     * Separators are normalized to '/' and compared without case. On Windows, "C:\src\A.java"
     * matches an editor holding "c:/src/a.java". A null path returns null.
     */
    public IdeEditor findEditor(String filePath)
    {
        if (filePath == null) return null;
        filePath = filePath.replace(File.separatorChar, '/');
        synchronized (instance) {
            // Caching the size is safe here because the lock is held for the whole loop.
            for (int i = 0, n = editors.size();
                    i < n;
                    i++) {
                String f = ((ClientEditor)editors.get(i)).getFile();
                if (f != null && f.replace(File.separatorChar, '/').equalsIgnoreCase(filePath))
                    return (ClientEditor)editors.get(i);
            }

            return null;
        }
    }

    /**
     * Exact, case-sensitive match on the caption. Each listed editor must have a non-null caption.
     */
    public IdeEditor findEditorByTitle(String title)
    {
        synchronized (instance) {
            for (int i = 0; i < editors.size(); i++) {
                ClientEditor ed = (ClientEditor)editors.get(i);
                if (ed.caption.equals(title))
                    return ed;
            }

            return null;
        }
    }

    /**
     * A null editor is never reported and leaves `lastActiveEditor` as it was. So after A, then no
     * selection, then A again, the second activation of A sends no event.
     */
    public static void fireActiveEditorChanged()
    {
        ClientEditor ae = activeEditor;
        if (ae == null)
            return;
        if (lastActiveEditor == ae)
            return;
        lastActiveEditor = ae;

        Object listeners[] = EditorViews.listeners.getListenerList();
        for (int i = listeners.length - 2; i>= 0; i-=2) {
            if ( (listeners[i] == com.cyrenia.together.component.editor.IdeEditorListener.class) )
                ((IdeEditorListener)listeners[i+1]).onEditorActivated(ae);
        }
    }

    public IdeEditor getActiveEditor()
    {
        return activeEditor;
    }

    /**
     * The copy lets callers walk the editors without holding the lock. Vector's clone is shallow,
     * so the copy shares the editor objects.
     */
    public static Vector snapshotEditors()
    {
        synchronized (instance) {
            return (Vector)editors.clone();
        }
    }

    public Variable getClientIdVariable()
    {
        return null;
    }

    public IdeEditorPopupMenu getCurrentPopupMenu()
    {
        return currentPopupMenu;
    }

    /**
     * The default editor is created lazily, which opens a new untitled tab the first time it is
     * needed.
     */
    public IdeEditor getDefaultEditor()
    {
        if (ClientEditor.current == null)
            setDefaultEditor(null);
        return ClientEditor.current;
    }

    /**
     * Any editor that is not a `ClientEditor` causes a `ClassCastException`.
     */
    public static String titleOf(IdeEditor ie)
    {
        return ((ClientEditor)ie).caption;
    }

    public static String translate(String s)
    {
        return EditorStrings.localize(s);
    }

    public Variable getPopupMenuVariable()
    {
        return popupVariable;
    }

    public Component getUIComponent()
    {
        return tabs;
    }

    /**
     * The tab-strip popup listener is checked first in `update`, then the editor popup menu. The
     * two dependencies make the update manager rerun `update` when either of them changes.
     */
    private void registerPopupMenu()
    {
        popupMouseListener = new EditorTabPopupListener(true);
        tabs.addMouseListener(popupMouseListener);

        popupMenu = EditorPopupSupport.getPopupMenu();

        popupVariable = new Variable()
        {
            public void update()
            {
                if (EditorViews.this.popupMouseListener.isPopupMenuInvoked())
                    EditorViews.this.currentPopupMenu = EditorViews.this.popupMouseListener;
                else if (EditorViews.this.popupMenu.isPopupMenuInvoked())
                    EditorViews.this.currentPopupMenu = EditorViews.this.popupMenu;
                else
                    EditorViews.this.currentPopupMenu = null;
                // Tells the update manager that this variable changed, so anything depending on
                // `popupVariable` is refreshed.
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
            }

        }
        ;
        TaskScheduler.getInstance().getUpdateManager().registerVariable(popupVariable);
        TaskScheduler.getInstance().getUpdateManager().registerDependency(popupVariable, popupMouseListener);
        // The cast requires the popup menu from `EditorPopupSupport` to also be a `Variable`.
        TaskScheduler.getInstance().getUpdateManager().registerDependency(popupVariable, (Variable)popupMenu);
    }

    /**
     * Actions in the `%IdeEditorClient%` group are enabled at the end of this method. The
     * editor-only group follows the editor site's activation.
     */
    private void registerActions()
    {
        ActionSupport.getActionWithListener("%IdeEditorClient%", "_save",
                                 new ActionListener()
                                 {

                                       public void actionPerformed(ActionEvent event)
                                       {
                                           // Save applies only while the editor site is active,
                                           // and only to the active editor.
                                           AwsSite editorSite = AwsAccess.getAwsManager().getAwsSite("TextPaneSite");
                                           if (editorSite != null && editorSite.isActive())
                                           {
                                               IdeEditor editor = EditorViews.this.getActiveEditor();
                                               if (editor != null)
                                                   editor.save();
                                           }
                                       }
                                 });

        ActionSupport.getActionWithListener("%IdeEditorClient%", "_open",
                            new ActionListener()
                            {
                                  public void actionPerformed(ActionEvent event)
                                  {
                                      // The file dialog is shown through the default editor, which
                                      // is created if none exists. Names ending in ".tpr" are
                                      // opened as projects, and veto or I/O failures are ignored.
                                      // Any other file opens in a new editor, which is made
                                      // active.
                                      String filetree1 = ((ClientEditor)getDefaultEditor()).showFileOpenDialog();
                                      if (filetree1 != null)
                                      {
                                          if (filetree1.endsWith(".tpr")) {
                                              IdeProject project = IdeProjectManagerAccess.getProjectManager().getProject(filetree1);
                                              if (project != null)
                                                  try {
                                                      project.open();
                                                  } catch (VetoException _ex) {
                                                  } catch (IOException _ex) {
                                                  }
                                              return;
                                          }
                                          IdeEditor ie = openEditor();
                                          ie.setFile(filetree1);
                                          EditorViews.this.setActiveEditor(ie);
                                      }
                                  }
                            });

        ActionSupport.getActionWithListener("%IdeEditorClient_EditorOnly%", "_goToLineNumber",
                             new ActionListener()
                             {
                                   public void actionPerformed(ActionEvent event)
                                   {
                                       // The go-to-line dialog is created only while an editor is
                                       // active.
                                       if ((IdeEditorEx)EditorViews.this.getActiveEditor() == null)
                                           return;
                                       IdeEditor editor = EditorViews.this.getActiveEditor();
                                       if (editor == null) return;
                                       new GoToLineDialog();
                                   }
                             });

        ActionSupport.getActionWithListener("%IdeEditorClient_EditorOnly%", "_insertFileAsText",
                           new ActionListener()
                           {
                                 public void actionPerformed(ActionEvent evt)
                                 {
                                     // Works only with a current view in an editor that is not
                                     // read-only. The chosen file's whole text replaces the
                                     // selection. A cancelled dialog or an unreadable file changes
                                     // nothing.
                                     ClientEditor ed = (ClientEditor)EditorViews.this.getActiveEditor();
                                     if (ed == null) return;
                                     CodeEditorBase cbx = ed.codeArea.getCurrentView();
                                     if (cbx != null && !ed.codeArea.isReadOnly())
                                     {
                                         String filename = ed.showFileOpenDialog();
                                         if (filename == null) return;
                                         String data = loadFileText(filename);
                                         if (data == null) return;
                                         cbx.replaceSelection(data);
                                     }
                                 }
                           });

        ActionSupport.getActionWithListener("%IdeEditorClient_EditorOnly%", "_saveAs",
                           new ActionListener()
                           {
                                 public void actionPerformed(ActionEvent event)
                                 {
                                     IdeEditorEx editor = (IdeEditorEx)EditorViews.this.getActiveEditor();
                                     if (editor != null)
                                         editor.saveAs();
                                 }
                           });
        ActionSupport.setActionActive("%IdeEditorClient%", true);
    }

    public boolean isPaneVisible()
    {
        return PaneManager.getWorkspaceManager().isPaneVisible("editorPane");
    }

    public boolean isStateChanged()
    {
        return stateChanged;
    }

    /**
     * The first call does the deferred setup. Each setup step has its own guard flag, so later
     * calls skip it.
     */
    public IdeEditor openEditor()
    {
        initSubsystems();
        registerFileDelegate();
        registerPropertyListener();
        if (!configApplied)
            applyConfig(projectOpen ? "$project" : "$default");

        ClientEditor ret = new ClientEditor();
        int id = 1;

        // Captions run "Untitled", "Untitled1", "Untitled2" and so on. With "Untitled" and
        // "Untitled1" taken, the loop tries "Untitled1" with id 1, then "Untitled2" with id 2,
        // which is free.
        String name = DEFAULT_TITLE;
        while (findEditorByTitle(name) != null) {
            name = new StringBuffer(String.valueOf(DEFAULT_TITLE)).append(id).toString();
            id++;
        }

        ret.caption = name;

        // The editor is listed and announced before its tab exists. The tab is added later on the
        // event thread.
        synchronized (instance) {
            editors.add(ret);
        }

        // The tab is created with the caption as it is now. A later title change is applied by its
        // own posted update.
        final String initialName = ret.caption;

        Object listeners[] = EditorViews.listeners.getListenerList();
        for (int i = listeners.length - 2; i>= 0; i-=2) {
            if ( (listeners[i] == com.cyrenia.together.component.editor.IdeEditorListener.class) )
                ((IdeEditorListener)listeners[i+1]).onEditorOpened(ret);
        }
        // On the event thread the tab is added with the shared icon, selected, which fires the
        // change listener, and given focus.
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      tabs.addTab(initialName, icon, ret);
                                      tabs.setSelectedComponent(ret);
                                      ret.setFocus();
                                  }
                              });
        return ret;
    }

    private void onProjectConfigChanged(PropertyChangeEvent pce)
    {
        applyConfig("$project");
    }

    public void projectCloseQuery(IdeProjectEvent e) {
        IdeProjectEx prj = (IdeProjectEx)IdeProjectManagerAccess.getProjectManager().getActiveProject();
        if (prj == null) return;
        for (int i = 0; i < Bookmark.bookmarks.length; ++i) {
            if (Bookmark.bookmarks[i] == null)
                prj.setProperty("editor.bookmark."+i, "");
            else prj.setProperty("editor.bookmark."+i, new StringBuffer().append(Bookmark.bookmarks[i].line).append(",").append(Bookmark.bookmarks[i].path).toString());
        }
    }

    /**
     * Default settings are restored, and the bookmark slots are dropped until the next project
     * opens.
     */
    public void projectClosed(IdeProjectEvent e) {
        projectOpen = false;
        applyConfig("$default");
        Bookmark.bookmarks = null;
    }

    /**
     * The project configuration is applied, and a listener reapplies it whenever the whole
     * `$project` config changes (null property name). Each call adds another such listener.
     */
    public void projectOpened(IdeProjectEvent e) {
        projectOpen = true;
        applyConfig("$project");
        PropertyChangeListener listener =
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    if (pe.getPropertyName() != null)
                        return;
                    onProjectConfigChanged(pe);
                }
            };

        IPropertiesRO projectConfig = (IPropertiesRO)IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        projectConfig.addPropertyChangeListener(listener);
        IdeProjectEx prj = (IdeProjectEx)IdeProjectManagerAccess.getProjectManager().getActiveProject();
        // Nine slots are read from "editor.bookmark.0" to "editor.bookmark.8", the same keys
        // `projectCloseQuery` writes, since it walks this array's length.
        Bookmark.bookmarks = new Bookmark[9];
        for (int i = 0; i < 9; ++i)
            Bookmark.bookmarks[i] = Bookmark.parseBookmark(prj.getProperty("editor.bookmark."+i, ""), i);
    }

    /**
     * `readLine` strips each terminator and '\n' is appended in its place. A file holding "a\r\nb"
     * comes back as "a\nb\n". `FileReader` uses the platform's default charset, and the reader is
     * closed in `finally` even when reading fails.
     */
    private static String readTextFile(String s)
    {
        String text = "";
        String newLine = "\n";
        try
        {
            String s1 = null;
            File file = new File(s);
            if (!file.exists())
                return null;
            BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
            try
            {
                while ((s1 = bufferedreader.readLine()) != null)
                    text = new StringBuffer(text).append(s1).append(newLine).toString();
            }
            finally
            {
                bufferedreader.close();
            }
        }
        catch (IOException ioex)
        {
            text = null;
        }
        return text;
    }

    /**
     * An unknown config id leaves every setting unchanged.
     */
    public static void applyConfig(String configId)
    {
        IPropertiesRO config = IdeAccess.getConfigManager().getConfig(configId);
        if (config == null)
            return;

        // The value "auto", or no value, falls back to the system line separator. Other values are
        // escaped text such as the four characters \r\n, which are turned into real control
        // characters below.
        String lt = config.getProperty("codegen.line_separator", "");
        // `lt` must yield at least one character after unescaping, because `charAt(0)` below needs
        // it.
        if (lt == null || lt.length() == 0 || lt.equals("auto"))
        {
            String sysLT = System.getProperty("line.separator");
            if (sysLT != null && sysLT instanceof String)
            {
                lt = sysLT;
            }
        }
        lt = unescapeSeparator(lt);
        // Same split as in the constructor, except that here a one-character separator also resets
        // `lineSeparatorAlt` to '\0'. The value "\r\n" gives '\n' and '\r'; "\n" gives '\n' and
        // '\0'.
        if (lt.length() > 1)
        {
            lineSeparator = lt.charAt(1);
            lineSeparatorAlt = lt.charAt(0);
        } else
        {
            lineSeparator = lt.charAt(0);
            lineSeparatorAlt = '\0';
        }

        String prefix = "lioeditor.";
        // The prefix list is built only on the first call: the base prefix plus every full key
        // that starts with it in that first config. Later configurations reuse this list
        // unchanged.
        if (configPrefixes.size() == 0)
        {
            configPrefixes.addElement(prefix);
            for (Enumeration keys = config.propertyNames(); keys.hasMoreElements();)
            {
                String key = (String)keys.nextElement();
                if (key.startsWith(prefix))
                    configPrefixes.addElement(key);
            }

        }
        // Every registered file handler rereads its settings, key bindings are reloaded, and each
        // open editor lays itself out again, walking a snapshot so the lock is not held.
        Enumeration fileHandlers = FileHandlerRegistry.getHandlers().elements();
        while(fileHandlers.hasMoreElements())
            ((EditorEventListener)fileHandlers.nextElement()).readProperties(configId, configPrefixes);
        CodeTemplateManager.loadKeyBindings(configId);

        Vector editors = snapshotEditors();
        for (int i = 0; i < editors.size(); i++)
            ((ClientEditor)editors.elementAt(i)).refreshLayout();
    }

    /**
     * If the editor site does not exist yet, `awsHooked` stays false, and the lines below the site
     * block run again on each call until the site is found.
     */
    private void initSubsystems()
    {
        if (awsHooked)
            return;
        AwsSite editorSite = AwsAccess.getAwsManager().getAwsSite("TextPaneSite");
        if (editorSite != null)
        {
            // The site's focus requests go to the editor pane.
            editorSite.setRequestFocusFunc(new Runnable() {
                public void run() {
                    requestFocus();
                }
            });
            // Edit menu, Close and Search commands of the site work on the active editor.
            AwsAccess.getUndoActionProvider().registerUndoer(editorSite, EditorSiteActions.INSTANCE);
            AwsAccess.getCopyActionProvider().registerDataSource(editorSite, EditorSiteActions.INSTANCE);
            AwsAccess.getPasteActionProvider().registerDataTarget(editorSite, EditorSiteActions.INSTANCE);
            AwsAccess.getSelectActionProvider().registerSelector(editorSite, EditorSiteActions.INSTANCE);
            AwsAccess.getCloseActionProvider().registerCloser(editorSite, EditorSiteActions.INSTANCE);
            AwsAccess.getSearchActionProvider().registerSearcher(editorSite, SearchUIAccess.getFileSearchUI());
            awsHooked = true;
        }
        EditorText.initDefaultFont();
        BookmarkManager.initialize();
        // The settings item "root.editor.line" opens the go-to-line dialog.
        SettingsStore.getItem("root.editor", "root.editor.line").addActionListener(
                                                  new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new GoToLineDialog();
            }
        });

    }

    /**
     * Vector's own locking covers single calls only. Loops and check-then-act steps on this list
     * lock `instance`.
     */
    public static Vector editors = new Vector();

    /**
     * Files open in an editor report `Boolean.TRUE` for the "synchronizeExternal" key; all other
     * files get null.
     */
    private void registerFileDelegate()
    {
        if (delegateAdded)
            return;
        delegateAdded = true;
        VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(
                     new VirtualFilePropertyDelegate()
                     {

                         public Object getDelegatedProperty(VirtualFile file, Object oldValue)
                         {
                             IdeEditor editor = EditorViews.this.findEditor(file);
                             if (editor != null)
                                 return Boolean.TRUE;
                             else
                                 return null;
                         }

                       public Enumeration supportedKeys()
                       {
                           return new SingleEnumeration("synchronizeExternal");
                       }
                   });
    }

    /**
     * Removes listener for all IDE editors modifications.
     * @param listener listener to be removed
     */
    public void removeIdeEditorInputListener(IdeEditorInputListener listener)
    {
        listeners.remove(com.cyrenia.together.component.editor.IdeEditorInputListener.class, listener);
    }

    /**
     * Removes listener for all IDE editors.
     * @param listener listener to be removed
     */
    public void removeIdeEditorListener(IdeEditorListener listener)
    {
        listeners.remove(com.cyrenia.together.component.editor.IdeEditorListener.class, listener);
    }

    /**
     * The focus change is posted to the event thread. It goes to the active editor, or to the pane
     * when there is none.
     */
    public void requestFocus()
    {
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      IdeEditor ed = getActiveEditor();
                                      if (ed != null)
                                          ed.setFocus();
                                      else
                                          tabs.requestFocus();
                                  }
                              });
    }

    /**
     * Entry 0 of the registry is the fallback handler, so the search starts at 1, and a null or
     * empty name goes straight to entry 0. The registry must hold at least one handler.
     */
    public static EditorEventListener findFileHandler(String filename)
    {
        Vector fileHandlers = FileHandlerRegistry.getHandlers();
        if (filename == null || filename.length() == 0)
            return (EditorEventListener)fileHandlers.get(0);
        for (int i = 1; i < fileHandlers.size(); i++)
        {
            EditorEventListener efh = (EditorEventListener)fileHandlers.get(i);
            if (efh.canAcceptFile(filename))
                return efh;
        }

        return (EditorEventListener)fileHandlers.get(0);
    }

    /**
     * Only the escapes \n and \r become control characters. Any other escaped character is kept as
     * itself, so "\t" gives "t" and "\\" gives one backslash, and a trailing lone backslash is
     * dropped. The four characters \r\n become CR LF.
     */
    public static String unescapeSeparator(String s)
    {
        StringBuffer sb = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; i++)
        {
            char c = s.charAt(i);
            if (c == '\\')
            {
                if (++i >= len)
                    return sb.toString();
                c = s.charAt(i);
                switch (c)
                {
                case 110: // 'n'
                    sb.append('\n');
                    break;

                case 114: // 'r'
                    sb.append('\r');
                    break;

                default:
                    sb.append(c);
                    break;
                }
            } else
            {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    public void setActiveEditor(IdeEditor ie)
    {
        if (!(ie instanceof ClientEditor))
            return;
        ClientEditor ced = (ClientEditor)ie;
        if (!ced.isRegistered())
            return;
        // The activation event fires right away, before the tab is actually switched on the event
        // thread. Unlike addEditor, this method also moves focus to the pane.
        activeEditor = ced;
        fireActiveEditorChanged();
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      // When the pane switch fires `refreshActiveEditor`, that
                                      // editor is already reported, so `lastActiveEditor` stops a
                                      // second event.
                                      tabs.setSelectedComponent(ced);
                                      tabs.requestFocus();
                                  }
                              });
    }

    /**
     * Same as `setActiveEditor` except that focus is left where it is. Editors that are not
     * `ClientEditor` or not registered are ignored.
     */
    public void addEditor(IdeEditor ie)
    {
        if (!(ie instanceof ClientEditor))
            return;
        ClientEditor ced = (ClientEditor)ie;
        if (!ced.isRegistered())
            return;
        activeEditor = ced;
        fireActiveEditorChanged();
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      tabs.setSelectedComponent(ced);
                                  }
                              });
    }

    public void setDefaultEditor(IdeEditor ie)
    {
        // Null means "make a fresh one": a new untitled editor is opened, made the default and
        // activated.
        if (ie == null)
        {
            ClientEditor.current = (ClientEditor)openEditor();
            setActiveEditor(ClientEditor.current);
            return;
        }
        if (!(ie instanceof ClientEditor))
            return;
        ClientEditor ced = (ClientEditor)ie;
        if (!ced.isRegistered())
            return;
        // An existing registered editor just becomes the default, and its tab title is refreshed
        // from its caption on the event thread.
        ClientEditor.current = ced;
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      tabs.setTitleAt(tabs.indexOfComponent(ced), ced.caption);
                                  }
                              });
    }

    public void setEditorTitle(IdeEditor editor, String title)
    {
        if (!(editor instanceof ClientEditor))
            return;
        ClientEditor ed = (ClientEditor)editor;
        // The tab index is captured now and the caption changes at once, so `findEditorByTitle`
        // sees the new title before the tab shows it.
        final int index = ed.getEditorIndex();
        if (index < 0)
            return;
        ed.caption = title;
        SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      tabs.setTitleAt(index, title);
                                  }
                              });
    }

    public void setPaneVisible(boolean visible)
    {
        IdeFrame frame = WindowSystemAccess.getWindowManager().getFrame("editorFrame");
        if (frame != null)
            WindowSystemAccess.getWindowManager().setFrameVisible(frame, visible);
    }

    public void setStateChanged()
    {
        stateChanged = true;
    }

    /**
     * Copies the file's canonical URL into the code area, or null when the editor holds no file.
     */
    public static void syncFilePath(ClientEditor cli)
    {
        String filePath = null;
        if (cli.file != null)
            filePath = cli.file.getCanonicalURL();
        cli.codeArea.canonicalUrl = filePath;
    }

    /**
     * Holds the last character of the separator; for a two-character separator, `lineSeparatorAlt`
     * holds the first. Both are set by the constructor and by `applyConfig`.
     */
    public static char lineSeparator;
    public static char lineSeparatorAlt = 0;
    /**
     * Filled once by the first `applyConfig` call and passed to every file handler from then on.
     */
    public static Vector configPrefixes = new Vector();



}
