/*
 * Adds the editor manager's own operations to the public one: editor listeners, finding an editor
 * by title and retitling it, closing all editors, the manager's UI component, and a state-changed
 * flag that can be read and cleared.
 */
package com.cyrenia.together.component.ide.editor;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.together.component.editor.IdeEditorListener;
import java.awt.Component;

/**
 * The manager of the source editors as the IDE itself sees it.
 */
public interface IdeEditorManagerEx extends IdeEditorManager {
    void addIdeEditorListener(IdeEditorListener listener);
    void clearStateChanged();
    boolean closeAllEditors();
    IdeEditor findEditorByTitle(String title);
    Component getUIComponent();
    boolean isStateChanged();
    void setEditorTitle(IdeEditor editor, String title);
}

