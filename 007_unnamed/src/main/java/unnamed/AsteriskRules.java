package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of the body of a doc comment (the lines with their leading asterisks), as the
 * comment scanners read it: runs of text (kind 0), line ends (kind 1, an EndMarker), a block tag
 * start "@name" (kind 97), an inline tag start "{@" (kind 96), the "}" closing it (kind 78) and
 * the end of the text (kind 4).
 */
public class AsteriskRules extends ControlTable {
    public static final int KIND_TEXT = 0;
    public static final int KIND_NEWLINE = 1;
    public static final int KIND_EOF = 4;
    public static final int KIND_INLINE_END = 78;
    public static final int KIND_INLINE_TAG = 96;
    public static final int KIND_TAG = 97;

    // states
    public static final int JUMP_INIT = 0;
    public static final int JUMP_TEXT = 1;
    public static final int JUMP_TAG = 2;
    public static final int JUMP_BRACE = 3;
    public static final int JUMP_CR = 4;
    public static final int JUMP_END = 5;
    public static final int JUMP_NUM = 6;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_AT = 3;
    public static final int MAP_LBRACE = 4;
    public static final int MAP_RBRACE = 5;
    public static final int MAP_NAME = 6;
    public static final int MAP_OTHER = 7;
    public static final int MAP_NUM = 8;

    public int[] char2class = new int[256];

    public AsteriskRules() {
        for (int c = 0; c < 256; c++) {
            if (c == 0)
                char2class[c] = MAP_EOF;
            else if (c == '\n')
                char2class[c] = MAP_NEWLINE;
            else if (c == '\r')
                char2class[c] = MAP_RETURN;
            else if (c == '@')
                char2class[c] = MAP_AT;
            else if (c == '{')
                char2class[c] = MAP_LBRACE;
            else if (c == '}')
                char2class[c] = MAP_RBRACE;
            else if (Character.isLetterOrDigit((char) c) || c == '_' || c == '-' || c == '.')
                char2class[c] = MAP_NAME;
            else
                char2class[c] = MAP_OTHER;
        }
        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            // after a text start: everything but a break character goes on with the text
            table[JUMP_TEXT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TEXT);
            // after "@": name characters make the tag name
            table[JUMP_TAG][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TAG);
            // "{" not followed by "@" is text
            table[JUMP_BRACE][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TEXT);
            // "\r" not followed by "\n" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
            table[JUMP_INIT][m] = new State(Scaner.JACT_BEGINTOKEN, JUMP_TEXT);
        }
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_AT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_TAG);
        table[JUMP_INIT][MAP_LBRACE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BRACE);
        table[JUMP_INIT][MAP_RBRACE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_INLINE_END);

        int[] breaks = {MAP_EOF, MAP_NEWLINE, MAP_RETURN, MAP_AT, MAP_LBRACE, MAP_RBRACE};
        for (int i = 0; i < breaks.length; i++)
            table[JUMP_TEXT][breaks[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TEXT);
        table[JUMP_TAG][MAP_NAME] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TAG);
        table[JUMP_BRACE][MAP_AT] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_INLINE_TAG);
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
    }

    public int getInitJump() {
        return JUMP_INIT;
    }

    public State getState(int startJump, char ch) {
        return table[startJump][char2class[ch]];
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        switch (kind) {
        case KIND_NEWLINE:
            if (len > 1)
                return new EndMarker((short) 2);
            return new EndMarker(buf[start] == '\r' ? (short) 3 : (short) 1);
        case KIND_EOF:
            return new EofToken();
        default:
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(kind);
            return node;
        }
    }
}
