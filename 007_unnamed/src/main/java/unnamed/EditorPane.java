/*
 * Hosts the editor manager's UI component in an IDE frame and, as a pane site, saves and restores
 * which files are open in editors across workspace sessions. The constructor wires up the frame
 * and a toggle action, then opens a default editor that closeAll and saveWorkspaceState treat
 * apart from file editors. restoreWorkspaceState reopens the file under workspace.editor.active
 * and those under numbered workspace.editor.open keys in the $workspace level; saveWorkspaceState
 * writes the same keys. Window events and setPaneVisible keep the toggle's check mark in line with
 * frame visibility, unless syncSuppressed is set.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.component.ide.editor.IdeEditorManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.NumberWordFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.configCore.ConfigLevelRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.IdeWindowEvent;
import com.cyrenia.together.service.windowSystem.IdeWindowListener;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class EditorPane implements PaneSite, IdeWindowListener {
    /**
     * Action client id used both to create the toggle action and to activate it.
     */
    public static final String clientId = "_textPaneClient";

    /**
     * The action client is activated right away, unlike DiagramPane, which waits for its first
     * restore. An editor is then opened and made the default, and that default editor is left out
     * of saved state.
     */
    public EditorPane(IdeFrame ideframe) {
        enabledFlag = true;
        syncSuppressed = false;
        frame = ideframe;
        frame.addIdeWindowListener(this);
        frame.setRequestFocusFunc(new EditorPaneFocusFunc());
        frame.setTitle("Editor pane");
        frame.getContentPane().add(((IdeEditorManagerEx)IdeAccess.getEditorManager()).getUIComponent(), "Center");
        // Toggles the frame and then sets syncSuppressed. From then on setPaneVisible changes
        // neither the frame nor the check mark; in the code shown, only setSyncSuppressed can
        // change the flag again.
        paneAction = (ActionItem)ActionSupport.getActionWithListener("_textPaneClient", "_textPane", new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(EditorPane.getFrame(EditorPane.this));
                WindowSystemAccess.getWindowManager().setFrameVisible(EditorPane.getFrame(EditorPane.this), !visible);
                EditorPane.setSyncSuppressed(EditorPane.this, true);
            }
        }
);
        ActionSupport.setActionActive("_textPaneClient", true);
        IdeEditor ideeditor = IdeAccess.getEditorManager().openEditor();
        IdeAccess.getEditorManager().setDefaultEditor(ideeditor);
    }

    /**
     * The default editor is saved only when it has a backing file, then closed. The other editors
     * are closed without a save call, through a snapshot Vector so that closing does not disturb
     * the editor enumeration being read.
     */
    public void closeAll() {
        IdeEditor ideeditor = IdeAccess.getEditorManager().getDefaultEditor();
        if(ideeditor != null) {
            if(((IdeEditorEx)ideeditor).getVirtualFile() != null)
                ideeditor.save();
            IdeAccess.getEditorManager().closeEditor(ideeditor);
        }
        Enumeration enumeration = IdeEditorManagerAccess.getEditorManager().editors();
        Vector vector = new Vector();
        do {
            if(!enumeration.hasMoreElements())
                break;
            IdeEditorEx ideeditorex1 = (IdeEditorEx)enumeration.nextElement();
            vector.addElement(ideeditorex1);
        } while(true);
        enumeration = vector.elements();
        do {
            if(!enumeration.hasMoreElements())
                break;
            IdeEditorEx ideeditorex2 = (IdeEditorEx)enumeration.nextElement();
            IdeAccess.getEditorManager().closeEditor(ideeditorex2);
        } while(true);
        vector.removeAllElements();
    }

    public String getSiteName() {
        return "TextPaneSite";
    }

    public String getSiteId() {
        return "editorPane";
    }

    /**
     * Always true; setEnabled ignores its arguments, so this pane cannot be disabled.
     */
    public boolean isEnabled(String s) {
        return true;
    }

    public boolean isPaneVisible(String s) {
        return WindowSystemAccess.getWindowManager().isFrameVisible(frame);
    }

    /**
     * The active file is restored before the numbered ones. A file is opened only when the virtual
     * file manager resolves the stored URL and the file still exists. An editor already showing
     * that canonical URL is reused instead of a second one being opened, and an IOException only
     * skips that one file.
     */
    public void restoreWorkspaceState() {
        ConfigLevel iproperties = ((ConfigCoreRO)ConfigAccess.getConfigCore()).getLevel("$workspace");
        if(iproperties == null)
            System.out.println("Workspace level unavailable");
        if(iproperties != null) {
            String s;
            if((s = ((IPropertiesRO)iproperties).getProperty("workspace.editor.active", null)) != null)
                try {
                    VirtualFile virtualfile;
                    if((virtualfile = VirtualFileAccess.getVirtualFileManager().getVirtualFile(s)) != null && virtualfile.exists()) {
                        IdeEditorEx ideeditorex = (IdeEditorEx)((IdeEditorManagerEx)IdeAccess.getEditorManager()).findEditor(virtualfile.getCanonicalURL());
                        // A new editor is made active as soon as its file is set; the call after
                        // this block also activates a reused editor.
                        if(ideeditorex == null) {
                            ideeditorex = (IdeEditorEx)IdeAccess.getEditorManager().openEditor();
                            if(ideeditorex != null) {
                                ideeditorex.setFile(virtualfile.getCanonicalURL());
                                IdeAccess.getEditorManager().setActiveEditor(ideeditorex);
                            }
                        }
                        IdeAccess.getEditorManager().setActiveEditor(ideeditorex);
                    }
                }
                catch(IOException ioexception) { }
            FormatFilter formatfilter = new FormatFilter();
            formatfilter.addWord(new OneWordFilter("workspace"));
            formatfilter.addWord(new OneWordFilter("editor"));
            formatfilter.addWord(new OneWordFilter("open"));
            formatfilter.addWord(new NumberWordFilter());
            Enumeration enumeration = new FilterEnumeration(((ConfigLevelRO)iproperties).propertyNames(true, "workspace"), formatfilter);
            // Numbered entries are opened or reused but not made active, so the editor activated
            // above is not set again here.
            while(enumeration.hasMoreElements()) {
                String s1 = ((IPropertiesRO)iproperties).getProperty((String)enumeration.nextElement(), null);
                if(s1 != null)
                    try {
                        VirtualFile virtualfile1;
                        if((virtualfile1 = VirtualFileAccess.getVirtualFileManager().getVirtualFile(s1)) != null && virtualfile1.exists()) {
                            IdeEditorEx ideeditorex1 = (IdeEditorEx)((IdeEditorManagerEx)IdeAccess.getEditorManager()).findEditor(virtualfile1.getCanonicalURL());
                            if(ideeditorex1 == null) {
                                ideeditorex1 = (IdeEditorEx)IdeAccess.getEditorManager().openEditor();
                                if(ideeditorex1 != null)
                                    ideeditorex1.setFile(virtualfile1.getCanonicalURL());
                            }
                        }
                    }
                    catch(IOException ioexception1) { }
            }
            return;
        }
    }

    /**
     * Does nothing unless the editor manager reports a state change. As in DiagramPane, the flag
     * is cleared only after a full save with save_desktop_on_project_closed true.
     */
    public void saveWorkspaceState() {
        if(!((IdeEditorManagerEx)IdeAccess.getEditorManager()).isStateChanged())
            return;
        ConfigCore configcore = ConfigAccess.getConfigCore();
        boolean saveDesktop = PropertyUtil.getBoolean(((IPropertiesRO)configcore).getProperty("application.save_desktop_on_project_closed", null), false);
        ConfigLevel iproperties = ((ConfigCoreRO)configcore).getLevel("$workspace");
        if(iproperties == null)
            return;
        Vector vector = new Vector();
        FormatFilter formatfilter = new FormatFilter();
        formatfilter.addWord(new OneWordFilter("workspace"));
        formatfilter.addWord(new OneWordFilter("editor"));
        formatfilter.addWord(new OneWordFilter("open"));
        formatfilter.addWord(new NumberWordFilter());
        Enumeration enumeration = new FilterEnumeration(((ConfigLevelRO)iproperties).propertyNames(true, "workspace"), formatfilter);
        while(enumeration.hasMoreElements())
            vector.addElement((String)enumeration.nextElement());
        // Stale numbered keys are gathered first and then set to null, so entries for files that
        // are now closed do not survive.
        enumeration = vector.elements();
        while(enumeration.hasMoreElements()) {
            String s = (String)enumeration.nextElement();
            iproperties.putProperty(s, null);
        }
        IdeEditor ideeditor = IdeAccess.getEditorManager().getDefaultEditor();
        IdeEditorEx ideeditorex = (IdeEditorEx)IdeAccess.getEditorManager().getActiveEditor();
        // When the default editor is the active one, it counts as no active editor, so
        // workspace.editor.active is set to null.
        if(ideeditor.equals(ideeditorex))
            ideeditorex = null;
        if(saveDesktop)
            if(ideeditorex != null && ideeditorex.getVirtualFile() != null)
                iproperties.putProperty("workspace.editor.active", ideeditorex.getVirtualFile().getCanonicalURL());
            else
                iproperties.putProperty("workspace.editor.active", null);
        if(!saveDesktop)
            return;
        Enumeration enumeration1 = IdeAccess.getEditorManager().editors();
        // i counts only written entries. For example, with the default editor, a file-backed
        // editor A, an editor without a file, then a file-backed editor B, keys .0 and .1 get A's
        // and B's canonical URLs.
        for(int i = 0; enumeration1.hasMoreElements();) {
            IdeEditorEx ideeditorex1 = (IdeEditorEx)enumeration1.nextElement();
            if(ideeditor.equals(ideeditorex1) || ideeditorex1.getVirtualFile() == null)
                continue;
            iproperties.putProperty((new StringBuffer()).append("workspace.editor.open.").append(i++).toString(), ideeditorex1.getVirtualFile().getCanonicalURL());
        }

        ((IdeEditorManagerEx)IdeAccess.getEditorManager()).clearStateChanged();
    }

    /**
     * Ignored; isEnabled always reports true.
     */
    public void setEnabled(String s, boolean enabled) {
    }

    public void setPaneVisible(String s, boolean visible) {
        // While syncSuppressed is true the call has no effect at all.
        if(!syncSuppressed) {
            WindowSystemAccess.getWindowManager().setFrameVisible(frame, visible);
            if(paneAction != null) {
                paneAction.setChecked(visible);
                return;
            }
        }
    }

    public void windowActivated(IdeWindowEvent idewindowevent) {
    }

    public void windowClosed(IdeWindowEvent idewindowevent) {
    }

    public void windowClosing(IdeWindowEvent idewindowevent) {
    }

    public void windowDeactivated(IdeWindowEvent idewindowevent) {
    }

    public void windowDeiconified(IdeWindowEvent idewindowevent) {
    }

    /**
     * paneAction is null until the constructor assigns it, and the listener is registered before
     * that, so events arriving in between must skip it.
     */
    public void windowHidden(IdeWindowEvent idewindowevent) {
        boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(frame);
        if(paneAction != null)
            paneAction.setChecked(visible);
    }

    public void windowIconified(IdeWindowEvent idewindowevent) {
    }

    public void windowOpened(IdeWindowEvent idewindowevent) {
    }

    public void windowResized(IdeWindowEvent idewindowevent) {
    }

    public void windowShown(IdeWindowEvent idewindowevent) {
        boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(frame);
        if(paneAction != null)
            paneAction.setChecked(visible);
    }

    /**
     * Static accessors that the anonymous toggle listener calls with EditorPane.this.
     */
    public static IdeFrame getFrame(EditorPane editorpane) {
        return editorpane.frame;
    }

    public static boolean isSyncSuppressed(EditorPane editorpane) {
        return editorpane.syncSuppressed;
    }

    public static void setSyncSuppressed(EditorPane editorpane, boolean suppressed) {
        editorpane.syncSuppressed = suppressed;
    }

    public IdeFrame frame;
    public boolean enabledFlag;
    public ActionItem paneAction;
    /**
     * Set by the toggle action; once true, setPaneVisible stops changing the frame.
     */
    public boolean syncSuppressed;
}
