package com.cyrenia.together.component.ide.editor;

/**
 * The context menu of the source editor.
 */
public interface IdeEditorPopupMenu {
    /**
     * True while the last mouse event brought the menu up.
     */
    boolean isPopupMenuInvoked();
}
