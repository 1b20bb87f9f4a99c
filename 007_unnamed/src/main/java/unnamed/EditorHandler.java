/*
 * Binds one IDE editor to a workspace and moves to a position in that editor when a range changes.
 * onChange makes the editor active, shows the editor frame and sets the editor's navigation
 * selection. It focuses the frame only when asked. Paths are reported with '/' whatever the
 * platform separator is.
 */
package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.io.File;
import java.util.Vector;

public class EditorHandler implements RangeListener {

  public IdeEditor editor;
  public Vector entries = new Vector();
  public Builder workspace;

  public EditorHandler(Builder workspace, IdeEditor editor) {
    this.workspace = workspace;
    this.editor = editor;
  }

  public IdeEditor getEditor() {
    return editor;
  }

  public String getPath() {
    return getFilePath();
  }

  public TextEditor getEditorComponent() {
    return (TextEditor)editor;
  }

  public String getFilePath() {
    // On a platform whose separator is '\', a\b.java becomes a/b.java.
    return getEditor().getFile().replace(File.separatorChar, '/');
  }

  public void onChange(int line, int column, boolean selectFrame) {
    if (line < 0) {
      line = 0;
    }
    if (column < 0) {
      column = 0;
    }
    workspace.getEditorManager().setActiveEditor(getEditor());

    WindowManager windowMan = WindowSystemAccess.getWindowManager();
    IdeFrame frame = windowMan.getFrame("editorFrame");
    windowMan.setFrameVisible(frame, true);
    IdeEditorSelection selection = getEditor().getSelection("navigation");
    if (selectFrame) {
      windowMan.focusFrame(frame);
      selection.setSelectionStart(new TextPosition(line + 1, column));
      selection.setSelectionEnd(new TextPosition(line + 1, column));

    } else {
      selection.setSelectionStart(new TextPosition(line + 2, 1));
      selection.setSelectionEnd(new TextPosition(line + 1, 1));
    }
  }

}
