package com.cyrenia.together.component.ide.editor.query;

import com.cyrenia.component.query.Context;

/**
 * A query context about a source editor: the file it shows.
 */
public interface IdeEditorContext extends Context {
    String oi_className = "com.cyrenia.together.component.ide.editor.query.IdeEditorContext";

    /**
     * The name of the file the editor shows, or null when it shows none.
     */
    String getFile();
}
