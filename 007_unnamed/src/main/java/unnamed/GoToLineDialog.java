package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.util.text.TextPosition;

import javax.swing.JOptionPane;

/**
 * Asks for a line number and moves the caret of the active editor to the start of that line;
 * a number outside the text goes to its nearest end, and anything else is ignored.
 */
public class GoToLineDialog {

    public GoToLineDialog() {
        IdeEditor editor = EditorViews.instance != null ? EditorViews.instance.getActiveEditor() : null;
        if (editor == null)
            return;
        int lines = editor.getLineCount();
        Object answer = JOptionPane.showInputDialog(null,
                "Line number (1 - " + lines + "):", "Go to Line",
                JOptionPane.QUESTION_MESSAGE, null, null,
                String.valueOf(editor.getCaretPosition().getLine()));
        if (answer == null)
            return;
        int line;
        try {
            line = Integer.parseInt(answer.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        line = Math.max(1, Math.min(line, lines));
        editor.setCaretPosition(new TextPosition(line, 1));
        editor.setFocus();
    }
}
