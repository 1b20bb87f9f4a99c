package com.cyrenia.together.component.ide.editor;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.io.VirtualFile;

import unnamed.EditorText;

/**
 * The source editor as the IDE itself sees it: its file, text, views and code editor.
 */
public interface IdeEditorEx extends IdeEditor {
    EditorText getCodeEditor();
    VirtualFile getVirtualFile();
    void insertText(TextPosition caret, String text);
    void removeText(TextPosition from, TextPosition to);
    boolean saveAs();
}

