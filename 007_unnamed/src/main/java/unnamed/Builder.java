package unnamed;

/**
 * The workspace an editor handler works for; it gives the editor manager that knows the active
 * editor.
 */
public interface Builder {

    EditorManager getEditorManager();
}
