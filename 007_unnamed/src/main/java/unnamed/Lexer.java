package unnamed;

import java.util.Vector;

/** nextChar takes one character at a time from the input
    and tokens are created by joining together characters into strings. */
public class Lexer extends PrintBuffer implements TokenSource, SyntaxConstants {
    
    /**
     * Holds the input plus one trailing ^Z char added by scanPositions.
     */
    public char[] buffer = null; // input buffer, or char source
    public int length = 0; // length of char or input buffer
    /**
     * Goes up once per CR and once per LF, so CRLF text counts each line twice.
     */
    public int lineCount = 0; // line count
    public Vector tokens; // serialized token source
    /**
     * Marks where the current token begins; it is reset after each emitted token.
     */
    public int tokenStart; // start pos (aka 'begin =')
    /**
     * One more than the token's chars, since the read that ends a token is counted too.
     */
    public int tokenLength; // chars read for the current token
    public int pos; // current pos    
    public char currentChar;
    public int charClass;
    public StringTable symbols;
    
    /**
     * Past the end it yields FLAG_EOF with an all-ones char and leaves pos unchanged, so loops
     * that test for EOF always stop.
     */
    private int nextChar() { 
        currentChar = (char) 0xFFFFFFFF;
        charClass = FLAG_EOF;
        tokenLength++;
        if (pos < length)  {
            // get next character, chars above 127 count as text
            currentChar = buffer[pos++];
            charClass = (currentChar < 128) ? CHAR_CLASSES[(int) currentChar] : FLAG_TEXT;
            // An exact compare works because each table entry holds a single flag.
            if (charClass == FLAG_EOL) lineCount++; // counting lines here
        }
        return charClass;
    } /* ::nextChar() */
    
    public Lexer(PrintBuffer parent) {
        super(parent);
    } //::Lexer()
    
    /**
     * Works only if charClass is a single bit: the bit's position picks the name.
     */
    private String tokenKindName() {
        int mask = 0x01; 
        for (int i = 0; i < CLASS_NAMES.length; i++, mask <<= 1) {
            if  (mask == charClass) {
                return CLASS_NAMES[i];
            }
        }
        return "unknown:" + charClass;
    }
    
    /**
     * Reads digits, letters and dots, so "0x1F" or "1.5e3f" give one token; the letter seen last
     * picks the kind.
     */
    private void scanNumber() {
        int kind = KIND_INT;
        boolean hasHex = false; // set once an x prefix was seen
        while ((nextChar() & (FLAG_ALPHA | FLAG_DIGIT | FLAG_DOT)) != 0) {
            // format ex.: [0x][0-9]+ 0[0-7]+ .[0-9]+ [0-9]+[.].[0-9]+... 
            if (charClass == FLAG_DOT) {
                // a dot makes it a float
                kind = KIND_FLOAT; 
                // A char class check follows this read, so the char after the dot is still checked
                // for a letter.
                if ((nextChar() & (FLAG_ALPHA | FLAG_DIGIT)) == 0) break; // move past dot
            }
            // letters decide the kind until a hex prefix was seen
            if ((charClass & FLAG_ALPHA) != 0 && !hasHex) {
                // After an x prefix, hex digits like d, e or f no longer change the kind.
                switch(currentChar) {
                  case 'x'  : 
                  case 'X'  : hasHex = true; break;
                  case 'd'  : 
                  case 'D'  : kind = KIND_DOUBLE; break;
                  case 'e'  : 
                  case 'E'  : if (kind != KIND_DOUBLE) kind = KIND_FLOAT; break;
                  case 'f'  : 
                  case 'F'  : kind = KIND_FLOAT; break;
                  case 'l'  : 
                  case 'L'  : kind = KIND_LONG; break;
                }
            } 
        } //::while
        emitToken(kind);
    } //::scanNumber()
    
    private void emitToken(int kind) {
        // tokenLength - 1 leaves out the char that ended the token, which was read but is not part
        // of it.
        String value = new String(buffer, tokenStart, tokenLength - 1);
        int index = symbols.addString(value, kind);
        // moving the marker back 1 if weren't at the end of the input buffer
        if (pos < length) {
            pos--;
            if (charClass == FLAG_EOL) lineCount--; // this char is read again
        }
        tokenStart = pos;
        tokenLength = 0;
        tokens.add(new Integer(index));
    } //::emitToken(int)

    public String getName() {
        // Halved because lineCount counts CR and LF each, which suits CRLF input.
        return " " + (lineCount / 2) + " lines, " + length + " chars, " 
            + symbols.count() + " strings, " + tokens.size() + " tokens";
    } //::getName
    
    private void scanAll() {
        // A label for a comment that never closes, so the scan can go on to the next read, which
        // sees EOF.
        scan:
        while (nextChar() != FLAG_EOF) {
            switch (charClass) {
                case FLAG_SIGN: // 8
                case FLAG_STAR: // 1024
                    while ((nextChar() & (FLAG_SIGN | FLAG_STAR)) != 0);
                    emitToken(KIND_OPER);
                break;
                case FLAG_DIGIT: // 4
                    scanNumber();
                break;
                case FLAG_SPACE: // 1
                case FLAG_EOL: // 16384
                    while ((nextChar()
                        & (FLAG_SPACE | FLAG_EOL)) != 0);
                        emitToken(KIND_SPACE);
                    break;
                case FLAG_ALPHA: // 2
                    while ((nextChar()
                        & (FLAG_ALPHA | FLAG_DIGIT | FLAG_ALPH2)) != 0);
                    emitToken(KIND_ID);
                break;
                case FLAG_DOT: // 32
                case FLAG_SEP: // 32768
                    // Reads one char past, so emitToken keeps only the one separator.
                    nextChar();
                    emitToken(KIND_SEP);
                break;
                case FLAG_QUOTE: // 64
                    while ((nextChar()
                        & (FLAG_QUOTE | FLAG_EOF)) == 0) { // reached end quote or end of input
                        // Skips the char after a backslash so an escaped quote does not end the
                        // literal.
                        if (charClass == FLAG_BSLSH) { // skip the escaped char
                            nextChar();
                        }
                    }
                    // Takes in the closing quote before the token is cut.
                    if (charClass != FLAG_EOF) nextChar();
                    emitToken(KIND_CHAR);
                break;
                case FLAG_QUOT2: // 128
                    while ((nextChar()
                        & (FLAG_QUOT2 | FLAG_EOF)) == 0) { // reached end quote or end of input
                        if (charClass == FLAG_BSLSH) { // skip the escaped char
                            nextChar();
                        }
                    }
                    if (charClass != FLAG_EOF) nextChar();
                    emitToken(KIND_STRING);
                break;
                case FLAG_SLASH: // 512
                    // Reads one ahead to tell a line comment, block comment or operator apart.
                    nextChar();
                    if (charClass == FLAG_SLASH) {
                        while ((nextChar() & (FLAG_EOL | FLAG_EOF)) == 0);
                        emitToken(KIND_COMMENT);
                    } else if (charClass == FLAG_STAR) {
                        boolean closed = false;
                        do {
                            if (nextChar() == FLAG_EOF) {
                                continue scan;
                            }
                            while (charClass == FLAG_STAR) {
                                closed = nextChar() == FLAG_SLASH;
                            }
                        } while (!closed);
                        nextChar();
                        emitToken(KIND_COMMENT);
                    } else if (charClass == FLAG_SIGN) {
                        while (nextChar() == FLAG_SIGN);
                        emitToken(KIND_OPER);
                    } else {
                        emitToken(KIND_OPER);
                    }
                    break;
                default:
                    break;
            } //::switch
        } //::while
    } //::scanAll()
    
    /**
     * Copies the input so the ^Z end mark can be added without changing the caller's array;
     * returns string table indexes in source order.
     */
    public int[] scanPositions(char[] input, StringTable table) {
        buffer = new char[input.length + 1];
        System.arraycopy(input, 0, buffer, 0, input.length);
        buffer[input.length] = 26;  // mark the end with ^Z
        symbols = table;
        // Covers the added ^Z, so the last real token is ended by it.
        length = buffer.length;
        tokenStart = 0;
        tokenLength = 0;
        pos = 0;
        tokens = new Vector();
        scanAll();
        int[] ret = new int[tokens.size()];
        for (int i = 0; i < tokens.size(); i++) {
            ret[i] = ((Integer) tokens.get(i)).intValue();
        }
        return ret;
    }
    
} /* ::Lexer */
