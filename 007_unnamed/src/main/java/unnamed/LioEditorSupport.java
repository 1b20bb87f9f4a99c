package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;

/**
 * Start-up of the IDE's own code editor (the "lio" editor, keys lioeditor.*): installs
 * EditorViews, the editor manager that hosts the client editors as tabs, as the IDE's editor
 * manager (IdeEditorManagerAccess), as DiagramManagerSetup does for the diagram manager.
 */
public abstract class LioEditorSupport extends IdeEditorManagerAccess {
    public static void initialize() {
        IdeEditorManagerAccess.setEditorManager(new EditorViews());
    }
}
