package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.together.impl.editor.langs.plain.EditorPlainSchemeSys;

/**
 * Start-up of the IDE's own code editor (the "lio" editor, keys lioeditor.*): installs
 * EditorViews, the editor manager that hosts the client editors as tabs, as the IDE's editor
 * manager (IdeEditorManagerAccess), as DiagramManagerSetup does for the diagram manager, after
 * the plain-text colour schemes every editor starts with.
 */
public abstract class LioEditorSupport extends IdeEditorManagerAccess {
    public static void initialize() {
        EditorPlainSchemeSys.sysStart();
        IdeEditorManagerAccess.setEditorManager(new EditorViews());
    }
}
