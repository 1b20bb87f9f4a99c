/*
 * Declares callbacks through which an editor tells listeners about changes to its file, its
 * lifecycle from opening to closing, its caret and selection, and items added or removed.
 */
package com.cyrenia.together.component.editor;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.EventListener;

import unnamed.CodeEditorBase;

public interface IdeEditorListener extends EventListener {

    void onFileReplaced(IdeEditor source, VirtualFile oldFile, VirtualFile newFile);

    void onFileRenamed(IdeEditor source, VirtualFile oldFile, VirtualFile newFile);

    void onEditorOpened(IdeEditor editor);

    void onEditorClosed(IdeEditor ed);

    void onEditorActivated(IdeEditor editor);

    void onEditorDeactivated(IdeEditor editor);

    void onEditorSaved(IdeEditor editor);

    /**
     * Unlike the other members, this one returns a value: a string for a position in the given
     * editor.
     */
    String getTextAt(IdeEditor editor, int position);

    void onEditorRefreshed(IdeEditor ed);

    void onCaretMoved(IdeEditor editor, int line, int column);

    void onSelectionChanged(IdeEditor editor, int selStart, int selEnd);

    void onItemAdded(IdeEditor editor, CodeEditorBase item);

    void onItemRemoved(IdeEditor editor, CodeEditorBase item);
}
