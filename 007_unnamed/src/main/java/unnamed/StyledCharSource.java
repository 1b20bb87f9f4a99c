package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorStyledChar;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledCharSource;

/**
 * A copy of an editor's text with the highlighting style of each char: bit r of a char's style
 * stands for the highlighting item r (and the keyword group bits are set on keywords).
 */
public class StyledCharSource implements IdeEditorStyledCharSource {
    public char[] chars;
    /** Per char; null when the editor has no highlighting. */
    public short[] styles;
    public TokenStyle[] items;

    public int getLength() {
        return chars.length;
    }

    /** The char with the colors and font of the highest style bit that has an item. */
    public IdeEditorStyledChar getCharAt(int offset) {
        IdeEditorStyledChar result = new IdeEditorStyledChar();
        result.symbol = chars[offset];
        if (styles != null && items != null) {
            int style = styles[offset];
            for (int r = 15; r >= 0; r--) {
                if ((style & (1 << r)) != 0 && r < items.length && items[r] != null) {
                    result.textColor = items[r].foreground;
                    result.backColor = items[r].background;
                    result.fontAttr = items[r].fontStyle;
                    break;
                }
            }
        }
        return result;
    }
}
