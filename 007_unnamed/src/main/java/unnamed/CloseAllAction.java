/*
 * Drives the global Close All action. Selecting it saves the workspace, closes every editor, saves
 * everything else and closes an open project, then recomputes what is still open. install must run
 * first: it binds the action, seeds the active-project flag and registers project and editor
 * listeners that are handed this object. The action is enabled while a project is active or an
 * editor has content, and hasActiveProject and hasOpenEditors feed that test.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.component.ide.editor.IdeEditorManagerEx;
import com.cyrenia.together.service.project.ProjectAccess;

import java.io.IOException;

public class CloseAllAction
        extends ActionSelectionAdapter {
    public ActionBase action;
    public boolean hasActiveProject;
    public boolean hasOpenEditors;
    /**
     * In this class it is read and written only through the static accessors and is never
     * consulted by the class's own logic.
     */
    public boolean pendingUpdate;

    /**
     * These static accessors take the instance explicitly, giving other classes access to the
     * flags and to the private refresh methods.
     */
    public static boolean getHasActiveProject(CloseAllAction closeAllAction) {
        return closeAllAction.hasActiveProject;
    }

    public static void setHasActiveProject(CloseAllAction closeAllAction, boolean value) {
        closeAllAction.hasActiveProject = value;
    }

    public static void updateEnabledState(CloseAllAction closeAllAction) {
        closeAllAction.updateEnabled();
    }

    public static void refreshOpenEditors(CloseAllAction closeAllAction) {
        closeAllAction.checkOpenEditors();
    }

    public static boolean isPendingUpdate(CloseAllAction closeAllAction) {
        return closeAllAction.pendingUpdate;
    }

    public static void setPendingUpdate(CloseAllAction closeAllAction, boolean value) {
        closeAllAction.pendingUpdate = value;
    }

    public static boolean hasOpenEditors(CloseAllAction closeAllAction) {
        return closeAllAction.hasOpenEditors;
    }

    public static void setHasOpenEditors(CloseAllAction closeAllAction, boolean value) {
        closeAllAction.hasOpenEditors = value;
    }

    /**
     * The re-check runs even when closing stopped early, so the enabled state matches whatever is
     * still open; hasActiveProject is not changed here.
     */
    public void actionSelected(ActionSelectionEvent event) {
        closeAllEditorsAndProject();
        checkOpenEditors();
        updateEnabled();
    }

    private void closeAllEditorsAndProject() {
        // The workspace is saved first, while the editors are still open.
        PaneManager.getInstance().saveWorkspace();
        // If closing the editors fails or is refused, nothing is saved and the project stays open.
        if (!((IdeEditorManagerEx) IdeAccess.getEditorManager()).closeAllEditors()) {
            return;
        }
        IdeAccess.getIdeManager().saveAll();
        ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).autoSaveWMFs();

        // Close failures are only traced, so the project can remain open with no message shown to
        // the user.
        if (ProjectAccess.getProject().isOpen()) {
            try {
                ProjectAccess.getProject().close(true);
            } catch (IOException ioexception) {
                Diagnostic.trace("ProjectUIController", "Could not close the project");
            } catch (VetoException vetoexception) {
                Diagnostic.trace("ProjectUIController", "Project close command has been vetoed");
            }
        }
    }

    public void install() {
        action = ActionSupport.getActionWithListener(GlobalActionsAddin.getGlobalClientName(), "_closeAll", null);
        action.addActionSelectionListener(this);
        IdeProjectManager projectmanager = IdeAccess.getProjectManager();
        // hasActiveProject is seeded once from the project manager's current state.
        hasActiveProject = projectmanager.getActiveProject() != null;
        projectmanager.addProjectListener(new ProjectStateListener(this));
        ((IdeEditorManagerEx) IdeAccess.getEditorManager()).addIdeEditorListener(new EditorStateListener(this));
        checkOpenEditors();
        updateEnabled();
    }

    /**
     * hasOpenEditors is true when there are two or more editors, or when the first editor's code
     * editor has a file open.
     */
    private void checkOpenEditors() {
        int i = 0;
        hasOpenEditors = false;
        IdeEditorEnumeration ideeditorenumeration = IdeAccess.getEditorManager().editors();
        do {
            if (!ideeditorenumeration.hasMoreElements()) {
                break;
            }
            i++;
            IdeEditorEx ideeditorex = (IdeEditorEx) ideeditorenumeration.nextIdeEditor();
            // Example: a single editor with no file leaves the flag false; reaching a second
            // editor sets it true without checking that editor's file.
            if (i > 1 || ideeditorex.getCodeEditor().hasOpenFile()) {
                hasOpenEditors = true;
                break;
            }
        } while (true);
    }

    /**
     * action stays null until install runs, so calls made before then change nothing.
     */
    private void updateEnabled() {
        if (action != null) {
            action.setEnabled(hasActiveProject || hasOpenEditors);
        }
    }

}
