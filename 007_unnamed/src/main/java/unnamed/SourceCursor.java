package unnamed;

import com.cyrenia.openapi.util.text.TextPosition;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * The debugger's cursor in the sources: when the process stops, the editor of the stop location
 * is brought forward with its caret and view at the stop line (the current-line marker itself is
 * SourceHighlighter's); cleared when the process runs on or the session ends.
 */
public class SourceCursor {
    public DebugProcess process;
    public DebugTarget target;

    /** Shows the editor of the location where the process stopped, with its caret at the (1-based) line. */
    public void show(DebugProcess process, DebugTarget target, int line) {
        this.process = process;
        this.target = target;
        if (target == null)
            return;
        if (target instanceof EditorTarget) {
            SwingUtilities.invokeLater(new ActivateEditorTask(((EditorTarget) target).getEditor()));
            ((EditorTarget) target).getEditor().setCaretPosition(new TextPosition(line, 1));
        }
        Component editor = target.getComponent();
        if (editor != null) {
            editor.setVisible(true);
            editor.requestFocus();
        }
    }

    /** The process runs on: no stop location is shown any more. */
    public void clear() {
        process = null;
        target = null;
    }
}
