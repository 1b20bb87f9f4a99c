package unnamed;

import com.cyrenia.together.component.ide.editor.IdeEditorEx;

/**
* This class is a keyboard listener used for invoking the code template code.
*/
public class TemplateKeyListener implements com.cyrenia.together.component.editor.IdeEditorInputListener {

    /**
     * Construct the listener by invoking the super constructor.
     */
    public TemplateKeyListener() {
    }

    /**
     * Passes key events on to the code template manager.
     */
    public boolean processKeyEvent(com.cyrenia.openapi.ide.editor.IdeEditor ideEditor, java.awt.event.KeyEvent keyEvent) {
        // The returned value is the result of handleKeyEvent; true means the key was handled by
        // the template code.
        return (CodeTemplateManager.handleKeyEvent (keyEvent, (IdeEditorEx) ideEditor));
    }

    /**
     * Mouse events are not handled.
     */
    public boolean processMouseEvent(com.cyrenia.openapi.ide.editor.IdeEditor ideEditor, int param1, java.awt.event.MouseEvent mouseEvent) {
        return false;
    }


}
