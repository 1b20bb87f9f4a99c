package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.together.component.ide.editor.query.IdeEditorContext;

/**
 * Query context of the text editor's menus: the file is the one of the active editor, read each
 * time it is asked for.
 */
public class EditorContextImpl extends DefaultContext implements IdeEditorContext {

    /** The file shown in the active editor, or null without one. */
    public String getFile() {
        ClientEditor editor = EditorViews.activeEditor;
        return editor != null ? editor.getFile() : null;
    }
}
