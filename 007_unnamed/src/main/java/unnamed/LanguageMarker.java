package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

/**
 * The blank area that a line-oriented language (COBOL) needs at the start of each line: seven
 * columns (sequence and indicator area) in fixed format, three otherwise. It is a whitespace
 * node (type 0) laid out after a line end that lacks it; detachFrom takes it away again.
 */
public class LanguageMarker extends ParseNode {
    public String area;

    public LanguageMarker() {
        super(0);
        boolean fixed = AskConfigAccess.getConfig().getBoolean("codegen.ocobol.fixed_format", false);
        area = fixed ? "       " : "   ";
    }

    public Object clone() {
        LanguageMarker copy = (LanguageMarker) copyBaseInto(new LanguageMarker());
        copy.area = area;
        return copy;
    }

    public int length() {
        return area.length();
    }

    public void writeTo(char[] symbols, int index) {
        area.getChars(0, area.length(), symbols, index);
    }

    public String toString() {
        return area;
    }

    /** Takes away the area marker that follows the node (or its begin marker), if there is one. */
    public void detachFrom(ParseNode node) {
        ParseNode next = node.getNext();
        if (next instanceof BeginMarker) {
            next = next.getNext();
        }
        if (next instanceof LanguageMarker) {
            next.detach();
        }
    }
}
