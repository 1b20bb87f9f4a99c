package unnamed;

/**
 * The text buffer of one source editor: an EditorText that knows the editor (context) it belongs
 * to, so its views can reach the editor's file and highlighting scheme.
 */
public class EditorDocument extends EditorText {
    public ClientEditor context;

    public EditorDocument(ClientEditor context) {
        this.context = context;
    }
}
