package unnamed;

/**
 * Editor navigation started from the status bar: a click on the line number asks for a line to
 * go to in the active editor (the same dialog as the editor's "Go to line" action).
 */
public class WordSearch {

    public static void gotoLine() {
        if (EditorViews.instance != null && EditorViews.instance.getActiveEditor() != null)
            new GoToLineDialog();
    }
}
