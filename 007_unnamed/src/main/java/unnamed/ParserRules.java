/*
 * Builds a table-driven scanner for COBOL text: the constructor first sorts each of the 256 byte
 * values into a character class in char2class, then fills the state table with one action per pair
 * of state and class. getState looks up the next action by routing the character through
 * char2class into the row of the current state, and getInitJump gives the state scanning starts
 * in. makeToken turns each finished token's characters and kind into a parse node, looking names
 * up in the keyword table.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.State;

/**
 * Scanner table of (OO) COBOL sources, in the token kinds the COBOL Parser reads: blanks (0), line
 * ends (1), end of text (4), names (9), numbers and quoted literals (12), comment lines (16: a line
 * whose first non-blank character is '*'), the period (56), the brackets and separators '(' (63),
 * ')' (64), ',' (58), ';' (59), any other character (KIND_SYMBOL), and the keywords of the
 * language: a word the COBOL keyword table knows becomes a token of kind 100 + its index there,
 * keeping its own spelling (COBOL words are not case sensitive).
 */
public class ParserRules extends ControlTable {
    /**
     * Kinds with no case of their own in makeToken (blank, comma, semicolon, brackets, symbol)
     * fall to its default branch and become plain text nodes of that kind.
     */
    public static final int KIND_BLANK = 0;
    public static final int KIND_NEWLINE = 1;
    public static final int KIND_EOF = 4;
    public static final int KIND_NAME = 9;
    public static final int KIND_LITERAL = 12;
    public static final int KIND_COMMENT = 16;
    public static final int KIND_DOT = 56;
    public static final int KIND_COMMA = 58;
    public static final int KIND_SEMICOLON = 59;
    public static final int KIND_LPAREN = 63;
    public static final int KIND_RPAREN = 64;
    public static final int KIND_SYMBOL = 70;
    /** Token kind of the first keyword of the keyword table. */
    public static final int FIRST_KEYWORD_KIND = 100;

    // states
    public static final int JUMP_LINE = 0;      // at the start of a line
    /**
     * JUMP_LINE is not listed here; it is the state getInitJump returns and the one each line end
     * leads back to.
     */
    public static final int JUMP_INIT = 1;      // between tokens
    public static final int JUMP_LBLANK = 2;    // blanks at the start of a line
    public static final int JUMP_BLANK = 3;
    public static final int JUMP_COMMENT = 4;
    public static final int JUMP_CR = 5;
    public static final int JUMP_WORD = 6;
    public static final int JUMP_NUMBER = 7;
    public static final int JUMP_QUOTE = 8;     // inside "..."
    public static final int JUMP_APOS = 9;      // inside '...'
    public static final int JUMP_END = 10;
    /**
     * JUMP_NUM counts the states and sizes the first dimension of table, so a new state must come
     * before it and raise it.
     */
    public static final int JUMP_NUM = 11;

    // character classes
    public static final int MAP_EOF = 0;
    public static final int MAP_NEWLINE = 1;
    public static final int MAP_RETURN = 2;
    public static final int MAP_BLANK = 3;
    public static final int MAP_STAR = 4;
    public static final int MAP_DOT = 5;
    public static final int MAP_QUOTE = 6;
    public static final int MAP_APOS = 7;
    public static final int MAP_DIGIT = 8;
    public static final int MAP_WORD = 9;
    public static final int MAP_LPAREN = 10;
    public static final int MAP_RPAREN = 11;
    public static final int MAP_COMMA = 12;
    public static final int MAP_SEMICOLON = 13;
    public static final int MAP_OTHER = 14;
    /**
     * MAP_NUM counts the classes and sizes the second dimension of table, so a new class must be
     * numbered below it.
     */
    public static final int MAP_NUM = 15;

    /**
     * Indexed by character value, so getState only accepts characters below 256; entry 0 is
     * MAP_EOF, so a NUL character ends the text.
     */
    public int[] char2class = new int[256];

    public ParserRules() {
        // The first matching branch wins; Character.isLetter also admits the Latin-1 letters above
        // 127, and '-' and '_' join words so "WS-TOTAL" stays one name.
        for (int c = 0; c < 256; c++) {
            if (c == 0)
                char2class[c] = MAP_EOF;
            else if (c == '\n')
                char2class[c] = MAP_NEWLINE;
            else if (c == '\r')
                char2class[c] = MAP_RETURN;
            else if (c == ' ' || c == '\t' || c == '\f')
                char2class[c] = MAP_BLANK;
            else if (c == '*')
                char2class[c] = MAP_STAR;
            else if (c == '.')
                char2class[c] = MAP_DOT;
            else if (c == '"')
                char2class[c] = MAP_QUOTE;
            else if (c == '\'')
                char2class[c] = MAP_APOS;
            else if (c >= '0' && c <= '9')
                char2class[c] = MAP_DIGIT;
            else if (Character.isLetter((char) c) || c == '-' || c == '_')
                char2class[c] = MAP_WORD;
            else if (c == '(')
                char2class[c] = MAP_LPAREN;
            else if (c == ')')
                char2class[c] = MAP_RPAREN;
            else if (c == ',')
                char2class[c] = MAP_COMMA;
            else if (c == ';')
                char2class[c] = MAP_SEMICOLON;
            else
                char2class[c] = MAP_OTHER;
        }
        // Every cell first gets its row's default and the assignments after the loop overwrite
        // single cells, so a pair not named below keeps the default, e.g. '*' between tokens
        // becomes a KIND_SYMBOL token.
        table = new State[JUMP_NUM][MAP_NUM];
        for (int m = 0; m < MAP_NUM; m++) {
            // a line that does not start with '*' is read on as code
            table[JUMP_LINE][m] = new State(Scaner.JACT_WAIT, JUMP_INIT);
            // Leading blanks return to JUMP_LINE rather than JUMP_INIT, so in "   * note" the '*'
            // is still tested as a line start and the line becomes a comment.
            table[JUMP_LBLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_LINE, KIND_BLANK);
            table[JUMP_BLANK][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_BLANK);
            // A comment takes in every character up to its line end or the end of text.
            table[JUMP_COMMENT][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_COMMENT);
            // a lone "\r" is a line end of its own
            table[JUMP_CR][m] = new State(Scaner.JACT_TOKEN1, JUMP_LINE, KIND_NEWLINE);
            table[JUMP_WORD][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_NAME);
            table[JUMP_NUMBER][m] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_LITERAL);
            table[JUMP_QUOTE][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_QUOTE);
            table[JUMP_APOS][m] = new State(Scaner.JACT_SKIPTOKEN, JUMP_APOS);
            // Once the end is reached, every further character gives the end action again.
            table[JUMP_END][m] = new State(Scaner.JACT_EOF, JUMP_END);
            // A character with no entry of its own between tokens becomes a one-character
            // KIND_SYMBOL token, e.g. '+' or '='.
            table[JUMP_INIT][m] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_SYMBOL);
        }
        // line starts: comment lines and leading blanks
        table[JUMP_LINE][MAP_STAR] = new State(Scaner.JACT_BEGINTOKEN, JUMP_COMMENT);
        table[JUMP_LINE][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_LBLANK);
        table[JUMP_LBLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_LBLANK);
        // NUL, '\n' and '\r' all end a comment or an open literal, so neither runs into the next
        // line.
        int[] lineEnds = {MAP_EOF, MAP_NEWLINE, MAP_RETURN};
        for (int i = 0; i < lineEnds.length; i++) {
            table[JUMP_COMMENT][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_COMMENT);
            // an unclosed literal ends with its line
            table[JUMP_QUOTE][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_LITERAL);
            table[JUMP_APOS][lineEnds[i]] = new State(Scaner.JACT_TOKEN1, JUMP_INIT, KIND_LITERAL);
        }
        // between tokens
        table[JUMP_INIT][MAP_EOF] = new State(Scaner.JACT_TOKEN1, JUMP_END, KIND_EOF);
        // Going back to JUMP_LINE lets the next line's first character be tested for '*'.
        table[JUMP_INIT][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN2, JUMP_LINE, KIND_NEWLINE);
        // A '\r' waits in JUMP_CR to see whether '\n' follows: "\r\n" becomes one newline token of
        // length 2, anything else ends a lone "\r" token.
        table[JUMP_INIT][MAP_RETURN] = new State(Scaner.JACT_BEGINTOKEN, JUMP_CR);
        table[JUMP_INIT][MAP_BLANK] = new State(Scaner.JACT_BEGINTOKEN, JUMP_BLANK);
        table[JUMP_INIT][MAP_DOT] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_DOT);
        table[JUMP_INIT][MAP_COMMA] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_COMMA);
        table[JUMP_INIT][MAP_SEMICOLON] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_SEMICOLON);
        table[JUMP_INIT][MAP_LPAREN] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_LPAREN);
        table[JUMP_INIT][MAP_RPAREN] = new State(Scaner.JACT_TOKEN2, JUMP_INIT, KIND_RPAREN);
        table[JUMP_INIT][MAP_WORD] = new State(Scaner.JACT_BEGINTOKEN, JUMP_WORD);
        table[JUMP_INIT][MAP_DIGIT] = new State(Scaner.JACT_BEGINTOKEN, JUMP_NUMBER);
        table[JUMP_INIT][MAP_QUOTE] = new State(Scaner.JACT_BEGINTOKEN, JUMP_QUOTE);
        table[JUMP_INIT][MAP_APOS] = new State(Scaner.JACT_BEGINTOKEN, JUMP_APOS);
        table[JUMP_BLANK][MAP_BLANK] = new State(Scaner.JACT_SKIPTOKEN, JUMP_BLANK);
        table[JUMP_CR][MAP_NEWLINE] = new State(Scaner.JACT_TOKEN, JUMP_LINE, KIND_NEWLINE);
        // words may hold digits and hyphens; a number running into letters is a word ("1ST-ITEM")
        table[JUMP_WORD][MAP_WORD] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_WORD][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        table[JUMP_NUMBER][MAP_DIGIT] = new State(Scaner.JACT_SKIPTOKEN, JUMP_NUMBER);
        // A digit run followed by a letter or hyphen goes on as a word, so it ends as KIND_NAME,
        // not KIND_LITERAL.
        table[JUMP_NUMBER][MAP_WORD] = new State(Scaner.JACT_SKIPTOKEN, JUMP_WORD);
        // The closing quote is part of the literal token and scanning goes on between tokens.
        table[JUMP_QUOTE][MAP_QUOTE] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_LITERAL);
        table[JUMP_APOS][MAP_APOS] = new State(Scaner.JACT_TOKEN, JUMP_INIT, KIND_LITERAL);
    }

    /**
     * Starting at a line start lets the first line of the text be a comment line.
     */
    public int getInitJump() {
        return JUMP_LINE;
    }

    /**
     * Two lookups: the character's class from char2class, then the cell of that class in the row
     * of startJump.
     */
    public State getState(int startJump, char ch) {
        return table[startJump][char2class[ch]];
    }

    public ParseNode makeToken(char[] buf, int start, int len, int kind) {
        switch (kind) {
        case KIND_EOF:
            return new EofToken();
        case KIND_NEWLINE:
            // A newline token of length 2 can only be "\r\n"; a length-1 token is a lone '\r' or
            // '\n', told apart by its character.
            if (len == 2)
                return new EndMarker(EndMarker.CRLF);
            return new EndMarker(buf[start] == '\r' ? EndMarker.CR : EndMarker.LF);
        case KIND_COMMENT:
            return new StarCommentLine(buf, start, len);
        case KIND_LITERAL:
            return new AskLiteral(buf, start, len);
        case KIND_DOT:
            return new AskOperatorToken(KIND_DOT);
        case KIND_NAME: {
            // The name is looked up in lower case, so "MOVE", "Move" and "move" find the same
            // keyword entry.
            int index = CobolKeywords.KEYWORD_TABLE.getIndex(new String(buf, start, len).toLowerCase());
            // A negative index means the word is no keyword and stays a plain name token.
            if (index < 0)
                return new AskNameToken(buf, start, len);
            ParseNode keyword = TextBlock.create(buf, start, len);
            // E.g. a word at index 5 of the keyword table gets kind 105; the node still holds the
            // word as written.
            keyword.setKind(FIRST_KEYWORD_KIND + index);
            return keyword;
        }
        // Blanks, commas, semicolons, brackets and other symbols become text nodes that keep the
        // kind the table gave them.
        default:
            ParseNode node = TextBlock.create(buf, start, len);
            node.setKind(kind);
            return node;
        }
    }
}
