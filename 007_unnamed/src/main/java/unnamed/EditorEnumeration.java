package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;

import java.util.Vector;

/**
 * Enumerates the open editors as they were when the enumeration was made, so editors may open
 * and close meanwhile.
 */
public class EditorEnumeration implements IdeEditorEnumeration {
    public Vector editors = EditorViews.snapshotEditors();
    public int index = 0;

    public boolean hasMoreElements() {
        return index < editors.size();
    }

    public Object nextElement() {
        return nextIdeEditor();
    }

    public IdeEditor nextIdeEditor() {
        return (IdeEditor) editors.elementAt(index++);
    }
}
