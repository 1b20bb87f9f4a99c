/*
 * Declares callbacks that receive an editor's key and mouse events, each returning a boolean to
 * the caller.
 */
package com.cyrenia.together.component.editor;

import com.cyrenia.openapi.ide.editor.IdeEditor;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface IdeEditorInputListener extends EventListener {
    boolean processKeyEvent(IdeEditor editor, KeyEvent event);
    boolean processMouseEvent(IdeEditor editor, int id, MouseEvent event);
}
