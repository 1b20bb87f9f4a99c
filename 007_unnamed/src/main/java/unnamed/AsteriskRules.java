package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of the body of a doc comment (its lines with their leading asterisks) in the
 * token kinds the comment scanners (BaseCommentScanner) read: the text of a line, its blanks
 * between words included (kind 97, a tag's text, as PrefixedTagLines copies it), runs of blanks
 * and the asterisks and slashes that open a line's text or follow it (the comment's delimiters
 * and line prefixes, kind 0), line ends (kind 1), the "@" that starts a tag (kind 78) followed by the tag
 * name (kind 96: all up to a blank, line end, asterisk or slash, as a stored position's tag is named by
 * its element's unique name, "<oiref:java#Class#p.Order:oiref>"), and the end of the text (kind 4). An
 * "@" inside the text, or with no name after it, stays part of the text.
 */
public class AsteriskRules extends ControlTable {
    public static final int KIND_TEXT = 97;
    public static final int KIND_BLANK = 0;
    public static final int KIND_EOF = 4;
    public static final int KIND_AT = 78;
    public static final int KIND_TAG_NAME = 96;
    public static final int KIND_NEWLINE = 1;

    // states
    public static final int JUMP_INIT = 0;
    public static final int JUMP_TEXT = 1;
    public static final int JUMP_BLANK = 2;
    public static final int JUMP_NAME_START = 3;
    public static final int JUMP_NAME = 4;
    public static final int JUMP_CR = 5;
    public static final int JUMP_END = 6;
    public static final int JUMP_STARS = 7;
    public static final int JUMP_TEXT_BLANK = 8;
    public static final int JUMP_NUM = 9;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_BLANK = 3;
    public static final int MAP_AT = 4;
    public static final int MAP_NAME = 5;
    public static final int MAP_OTHER = 6;
    public static final int MAP_STAR = 7;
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
            else if (c == ' ' || c == '\t' || c == '\f')
                char2class[c] = MAP_BLANK;
            else if (c == '*' || c == '/')
                char2class[c] = MAP_STAR;
            else if (c == '@')
                char2class[c] = MAP_AT;
            else
                char2class[c] = MAP_NAME;
        }
        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            table[JUMP_INIT][m] = new State(Scaner.JACT_BEGINTOKEN, JUMP_TEXT);
            table[JUMP_TEXT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TEXT);
            table[JUMP_BLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // an "@" with no name after it is read again as text
            table[JUMP_NAME_START][m] = new State(Scaner.JACT_WAIT, JUMP_TEXT);
            table[JUMP_NAME][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TAG_NAME);
            // a lone "\r" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NEWLINE);
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
            table[JUMP_STARS][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // blanks followed by more text on the line are part of the text
            table[JUMP_TEXT_BLANK][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TEXT);
        }
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_NEWLINE);
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
        table[JUMP_INIT][MAP_STAR] = new State(Scaner.JACT_BEGINTOKEN, JUMP_STARS);
        table[JUMP_STARS][MAP_STAR] = new State(Scaner.JACT_SKIPTOKEN, JUMP_STARS);
        table[JUMP_INIT][MAP_AT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NAME_START);

        int[] breaks = {MAP_EOF, MAP_NEWLINE, MAP_RETURN, MAP_STAR};
        for (int i = 0; i < breaks.length; i++) {
            if (breaks[i] != MAP_STAR)
                table[JUMP_TEXT][breaks[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TEXT);
            table[JUMP_TEXT_BLANK][breaks[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TEXT);
        }
        table[JUMP_TEXT][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TEXT_BLANK);
        table[JUMP_TEXT_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_TEXT_BLANK);
        table[JUMP_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
        table[JUMP_NAME_START][MAP_NAME] = new State(Scaner.JACT_TOKEN5, JUMP_NAME, KIND_AT);
        table[JUMP_NAME_START][MAP_STAR] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_TEXT);
        table[JUMP_NAME][MAP_NAME] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NAME);
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_NEWLINE);
    }

    public int getInitJump() {
        return JUMP_INIT;
    }

    public State getState(int startJump, char ch) {
        return table[startJump][char2class[ch]];
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        if (kind == KIND_EOF)
            return new EofToken();
        ParseNode node = TextBlock.create(buf, start, len);
        node.setKind(kind);
        return node;
    }
}
