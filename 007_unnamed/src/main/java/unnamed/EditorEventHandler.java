package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A handler a code editor consults for its input events: the editor asks each handler in order
 * of priority, before ("filled" false) and after the editor's own handling. The int results are
 * the handler's answer (0 lets the event go on).
 */
public interface EditorEventHandler {
    /** Order among the editor's handlers; a handler may also refresh itself here. */
    int getHandlerPriority(CodeEditorBase editor);

    /** Forgets any state kept for the editor. */
    void resetHandler(CodeEditorBase editor);

    int handleKey(CodeEditorBase editor, KeyEvent event, boolean filled);

    int handleMouse(CodeEditorBase editor, MouseEvent event, boolean filled);

    int handleMouseRelease(CodeEditorBase editor, MouseEvent event, boolean filled);

    int handleFocus(CodeEditorBase editor, FocusEvent event, boolean filled);

    /** The insert mode the handler wants for the editor. */
    int getInsertMode(CodeEditorBase editor);

    /** The selection mode the handler wants for the editor. */
    int getSelectionMode(CodeEditorBase editor);
}
