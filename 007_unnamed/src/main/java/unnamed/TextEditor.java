package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * An open text editor: its file, caret, code area and highlighting scheme, saving, and the
 * clipboard commands.
 */
public interface TextEditor extends IdeEditor {
    String getFile();

    void setFile(String name);

    VirtualFile getVirtualFile();

    TextPosition getCaretPosition();

    EditorText getCodeEditor();

    String getHighligtingScheme();

    boolean isModified();

    /** Saves the buffer; with checkModified an unmodified buffer counts as saved. */
    boolean save(boolean checkModified);

    String showFileOpenDialog();

    void copy();

    void cut();
}
