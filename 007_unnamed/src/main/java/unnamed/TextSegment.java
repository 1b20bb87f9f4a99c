package unnamed;

/**
 * One recorded edit of the editor text, a node in the undo chain of an undo slot (newest first).
 * index tells the kind: -1 unused slot, 0 one char (marker), 2 a run of chars (chars); count and
 * length give the place of the edit, startPos/endPos the saved cursor and lineNo/colNo the caret.
 * Edits made together share the same data object, so they are undone as one.
 */
public class TextSegment
{
    public int index = -1;
    public int count;
    public int length;
    public char marker;
    public char[] chars;
    public int startPos;
    public int endPos;
    public int lineNo;
    public int colNo;
    public Object data;
    public TextSegment next;
}
