/*
 * Scans C/C++ source text into tokens by sliding a short character window (buffer, bufLen) along
 * source and building each token's text in image. nextToken tops up the window and then tests, in
 * order, for end of input, a line break, an empty block comment, wide string and char prefixes,
 * table operators, identifiers with keyword lookup, hex and decimal numbers, blank runs, backslash
 * escapes and finally any other single character. Every call fills and returns the same shared
 * token object, and its startLine field carries a keyword code, not a line. The look-ahead methods
 * wrap their scanning in saveState and restoreState, so they read ahead under lexState and leave
 * position, window, image and token as they found them.
 */
package unnamed;

/**
 * Simple tokenizer for parsing C/C++.
 *
 */
public class CppTokenizer extends Tokenizer
{
    // Token and tokenizer info...
    public Token token = new Token();
    // Current token image
    public StringBuffer     image = new StringBuffer();
    // Text buffer we use
    public StringBuffer     buffer = new StringBuffer();
    public String           source;  // source code text
    public boolean          ready;   // true when source text is not empty
    /**
     * Source index of the most recent line break, copied into each token's startColumn; it stays 0
     * until the first newline token.
     */
    public int      offset;
    public int      line;        // holds line number
    public int      readIndex;  // source file access pointer
    /**
     * Kept equal to buffer.length(): readChar, discardChars, resetPosition and restoreState always
     * change both together.
     */
    public int      bufLen;      // currently buffer length
    /**
     * Last character read or examined; readChar sets it to '\0' once the source is exhausted.
     */
    public char     current;
    /**
     * Consulted by the L" and L' checks in nextToken; saveState swaps it for lexState during
     * look-ahead and restoreState puts it back.
     */
    public ParseState                                      state = null;
    /**
     * The fill loop in nextToken tops the window up to one less than this, five characters.
     */
    public static final int                                BUFFER_SIZE = 6;
    //for backup
    public int                                             offsetBackup;
    public int                                             lineBackup;
    public int                                             readIndexBackup;
    public int                                             bufLenBackup;
    public String                                          imageBackup;
    public String                                          bufferBackup;
    /**
     * Look-ahead parse state, reset at the start of nextValue and nextType and installed as state
     * while scanning ahead.
     */
    public ImportTokenState                                lexState = new ImportTokenState();
    public String                                          sourceBackup;
    public Token                                           tokenBackup = new Token();
    public boolean                                         readyBackup;
    public ParseState                                      stateBackup;
    // Temporal vars
    public String                                          text; 
    public String                                          spareText;
    public char                                            peekChar;
    public String                                          candidate;
    public int                                             matchLen;
    public int                                             tl;  // last hex digit



    /**
     * A null source leaves ready false, and readChar then never adds characters, so nextToken
     * returns kind -1 at once.
     */
    public CppTokenizer(String source, ParseState state)
    {
        init();
        this.source = source;
        if (this.source != null)
        {
            ready = (this.source.length() > 0);
        }
        this.state = state;
    }



    public int pending;



    /**
         * Delete count chars from start of buffer.
         *
         * @param count The count.
         */
    private void discardChars(int count)
    {
        // Asking for more than the window holds is logged, then handled like count == bufLen by
        // clearing the window.
        if (count > bufLen)
        {
            Logger.logError("CppTokenizer:",
                            "It is unable to clean more chars. Linenumber = " + line);
        }
        if (count >= bufLen)
        {
            bufLen = 0;
            buffer.setLength(0);
        }
        else
        {
            // Keeps the characters after count, e.g. window "abcde" with count 2 becomes "cde" and
            // bufLen 3.
            text = buffer.toString().substring(count);
            bufLen -= count;
            buffer.setLength(0);
            buffer.append(text);
        }
    }



    public boolean isReady()
    {
        return ready;
    }



    /**
     * ASCII only; any non-ASCII letter fails both this and isIdentStart and ends an identifier.
     */
    private boolean isIdentPart(char x)
    {
        if (x == '_')
            return true;
        if ((x >= 'A') && (x <= 'Z'))
            return true;
        if ((x >= 'a') && (x <= 'z'))
            return true;
        if ((x >= '0') && (x <= '9'))
            return true;
        return false;
    }



    private boolean isIdentStart(char x)
    {
        if (x == '_')
            return true;
        if ((x >= 'A') && (x <= 'Z'))
            return true;
        if ((x >= 'a') && (x <= 'z'))
            return true;
        return false;
    }



    private boolean isDecDigit(char x)
    {
        if ((x >= '0') && (x <= '9'))
            return true;
        return false;
    }



    /**
         * Looks ahead without consuming input and returns the keyword id
         * at which the nesting depth falls back to zero, or 0.
         *
         */
    public int nextValue()
    {
        int      typeVar = 0;
        int startline = 0;
        // Also switches state to lexState, so the nextToken calls below see the look-ahead state.
        saveState();
        lexState.reset();
        do /* largely self parsing loop */
        {
            Token tk = nextToken(); // get the next one;
            typeVar = tk.tokenKind;
            // nextToken puts the keyword code here, 0 for non-keywords, so startline follows
            // keywords rather than lines.
            startline = tk.startLine;
            // Running out of input before a match returns 0.
            if (typeVar == -1)
            {
                startline = 0;
                break;
            }
            // Only tokens lexState accepts can change the nesting depth.
            if (lexState.consumeToken(typeVar))
            {
                int depth = lexState.getNestingDepth();
                // A negative depth means more closing than opening was seen, and the result is 0.
                if (depth < 0)
                {
                    startline = 0;
                    break;
                }
                // Returns the code of the first keyword accepted while the depth is at or below
                // zero.
                if (depth <= 0 && startline != 0)
                    break;
            }
        }
        while (true);
        restoreState();
        return startline;
    }



    /**
     * Primes lexState with kind 11, then returns the kind of the first accepted token that is
     * neither a newline (0) nor a blank run (50), or -1 at end of input.
     */
    public int nextType()
    {
        int      typeVar = 0;
        saveState();
        lexState.reset();
        lexState.consumeToken(11);
        do /* largely self parsing loop */
        {
            Token tk = nextToken();   // get the next one
            typeVar = tk.tokenKind;
            if (typeVar == -1)
                break;
            if (lexState.consumeToken(typeVar))
            {
                if (typeVar != 0 && typeVar != 0 &&
                     typeVar != 50)
                    break;
            }
        }
        while (true);
        restoreState();
        return typeVar;
    }



    //Returns the keyword id or kind of the next non-blank token (or 0 at the end)
    public int nextValueOrType()
    {
        int   typeVar = 0;
        int startline = 0;
        saveState();
        do /* largely self parsing loop */
        {
            Token tk = nextToken();   // get the next one
            typeVar = tk.tokenKind;
            if (typeVar == -1)
                break;
            // Blank runs and newlines are skipped; the first other token decides the result.
            if (typeVar == 50 || typeVar == 0)
                continue;
            startline = tk.startLine;
            // A non-keyword falls back to its kind, e.g. an identifier "foo" gives 52; end of
            // input leaves 0.
            if (startline == 0)
                startline = typeVar;
            break;
        }
        while (true);
        restoreState();
        return startline;
    }



    /**
         * Reads the next token from the source.
         *
         * @return the shared token object holding kind and text
         */
    public Token nextToken()
    {
        token.startColumn = offset;
        // sourceFlag receives the current line number.
        token.sourceFlag = line;
        token.startOffset = readIndex;
        token.startLine = 0;
        // Source index of the window's first character, e.g. readIndex 12 and bufLen 5 give 7.
        token.startOffset = token.startOffset - bufLen;
        // With bufLen 0, i starts at 6 and the pre-decrement allows five reads; with bufLen 3 it
        // allows two, so the window ends at five characters or fewer near the end.
        int      i = BUFFER_SIZE - bufLen;
        while (--i > 0 && bufLen < BUFFER_SIZE)
        {
            readChar();
        }
        // An empty window after filling means the source is exhausted or null.
        if (bufLen == 0)
        {
            //file end
            token.tokenKind = -1;
            token.tokenText = "";
            return token;
        }
        //new line as special token
        if ((((buffer.charAt(0) == '\r')) || (buffer.charAt(0) == '\n')))
        {
            // Records where this line break sits before counting the line.
            offset = token.startOffset;
            line++;
            // A "\r\n" pair is dropped as one newline token, so the line count rises only once.
            if (bufLen > 1 && buffer.charAt(0) == '\r' && buffer.charAt(1) == '\n')
                discardChars(1);
            discardChars(1);
            token.tokenKind = 0;
            token.tokenText = "\n";
            return token;
        }
        int      k;
        text = buffer.toString();
        //empty comment
        if (text.startsWith("/**/"))
        {
            token.tokenKind = 13;
            token.tokenText = "/*";
            discardChars(2);
            return token;
        }
        // Recognised only while state.inComment is false; otherwise the L falls through to the
        // later checks.
        if (text.startsWith("L\"") && state.inComment == false)
        {
            //long quoted string
            token.tokenKind = 10;
            token.tokenText = "L\"";
            discardChars(2);
            return token;
        }
        // Recognised only while state.inBlock is false.
        if (text.startsWith("L'") && state.inBlock == false)
        {
            //long single quoted char
            token.tokenKind = 9;
            token.tokenText = "L'";
            discardChars(2);
            return token;
        }
        // Starts at index 1 and the first lexeme that prefixes the window wins, so a longer
        // operator must precede its own prefix in the table to be matched.
        for (k = 1; k < Token.operatorCount; k++)
        {
            candidate = Token.operatorTable[k].lexeme;
            if (text.startsWith(candidate))
            {
                matchLen = candidate.length();
                token.tokenKind = Token.operatorTable[k].code;
                candidate = buffer.toString();
                token.tokenText = candidate.substring(0, matchLen);
                discardChars(matchLen);
                return token;
            }
        }
        // single character processing
        image.setLength(0);
        // The first character is moved into image before classification, so every branch below
        // starts with it already there.
        current = buffer.charAt(0);
        consume();
        if (current != '\\')
        {
            if (isIdentStart(current) == true)
            {
                token.tokenKind = 52;
                do
                {
                    // Each step reads one character ahead before testing it, keeping the window
                    // topped up.
                    readChar();
                    if (bufLen == 0)
                        break;
                    current = buffer.charAt(0);
                    if (isIdentPart(current) == false)
                        break;
                    consume();
                }
                while (true);
                token.tokenText = image.toString();
                // Exact, linear lookup; a non-keyword leaves startLine 0.
                for (int kw = 0; kw < Token.cppKeywordCount; kw++)
                {
                    if ((token.tokenText).equals(Token.cppKeywords[kw].lexeme))
                    {
                        token.startLine = Token.cppKeywords[kw].code;
                        break;
                    }
                }
                return token;
            }
            // "0x", "0xhex_char_string"
            if ((Character.isWhitespace(current) == false) &&
                 (!(current == '\0')))
            {
                // peekChar is the character after the consumed one, '\0' when the window is empty.
                if (bufLen > 0)
                    peekChar = buffer.charAt(0);
                else
                    peekChar = '\0';
                // "0x" takes at most 8 hex digits and then integer suffixes, e.g. "0x1Fu" gives
                // "0x1Fu" with kind 53; a ninth digit starts the next token.
                if ((current == '0') && ((peekChar == 'x') || (peekChar == 'X')))
                {
                    consume();
                    token.tokenKind = 53;
                    for (int x = 0; x < 8; x++)
                    {
                        readChar();
                        if (bufLen == 0)
                            break;
                        current = buffer.charAt(0);
                        tl = Character.digit(current, 16);
                        if (tl == -1)
                            break;
                        consume();
                    }
                    consumeLongSuffix();
                    token.tokenText = image.toString();
                    return token;
                }
                else
                {
                    // All we know is that we have hit a digit here
                    // or a dot followed by a digit;
                    if ((isDecDigit(current) == true) ||
                         ((current == '.') && (isDecDigit(peekChar) == true)))
                    {
                        boolean dotFound;
                        boolean eFound;
                        boolean signExpected;
                        signExpected = false;
                        dotFound = false;
                        eFound = false;
                        token.tokenKind = 53;
                        token.tokenKind = 53;
                        if (current == '.')
                        {
                            dotFound = true;
                            token.tokenKind = 53;
                        }
                        // Accepts digits, one exponent letter (d D e E), a sign only right after
                        // it, and one dot; "1.5e-3f;" gathers "1.5e-3" and stops at f.
                        do // get all the formats
                        {
                            readChar();
                            if (bufLen == 0)
                                break;
                            current = buffer.charAt(0);
                            if (isDecDigit(current) == true)
                            {
                                signExpected = false;
                            }
                            else
                            {
                                // Handle E exponent
                                if ((eFound == false) &&
                                     ((current == 'd') || (current == 'D') ||
                                      (current == 'e') || (current == 'E')))
                                {
                                    eFound = true;
                                    signExpected = true;
                                }
                                else
                                {
                                    if ((signExpected == true) &&
                                         ((current == '+') || (current == '-')))
                                    {
                                        signExpected = false;
                                    }
                                    else
                                    {
                                        if ((dotFound == false) && (current == '.'))
                                        {
                                            dotFound = true;
                                        }
                                        else
                                        {
                                            break;
                                        }
                                    }
                                }
                            }
                            consume();
                        }
                        while (true);
                        // Without a dot or exponent the u/U/l/L suffixes apply; otherwise f/F/l/L,
                        // so the trace above ends as "1.5e-3f".
                        if ((dotFound != true) && (eFound != true))
                            consumeLongSuffix();
                        else
                            consumeFloatSuffix();
                        token.tokenText = image.toString();
                        return token;
                    }
                }
            }
            else
            {   // Tab, space or returns (whitespaces)
                // Gathers spaces, tabs and '\0' characters but stops before a line break, which
                // gets its own token.
                token.tokenKind = 50;
                do
                {
                    readChar();
                    if (bufLen == 0)
                        break;
                    current = buffer.charAt(0);
                    if ((current == '\n') || (current == '\r'))
                        break;
                    if ((Character.isWhitespace(current) == false) &&
                         (!(current == '\0')))
                        break;
                    consume();
                }
                while (true);
                token.tokenText = image.toString();
                return token;
            }
            // A character matched by none of the branches above becomes a one-character token of
            // kind 99.
            token.tokenKind = 99;
            token.tokenText = image.toString();
            return token;
        }
        else // ch = '\\'
        {
            // The image holds the backslash plus whatever escape text follows.
            token.tokenKind = 51;
            // A real character is expected here (escape text etc...)
            readChar();
            // A backslash as the last source char leaves the window empty, so current becomes '\0'.
            current = (bufLen > 0) ? buffer.charAt(0) : '\0';
            // A simple escape consumes one more character, e.g. "\n" gives image "\\n".
            if ((current == 'a') || (current == 'b') || (current == 'f') ||
                 (current == 'n') || (current == 'r') || (current == 't') ||
                 (current == 'v') || (current == '\\') || (current == '\'') ||
                 (current == '"') || (current == '?'))
            {
                consume();
            }
            else
            {
                // matchLen holds the first octal digit's value; a value of 4 to 7 starts x at 1,
                // so "\377" takes three digits while "\477" takes "\47" and leaves the 7.
                matchLen = Character.digit(current, 8);  // 0..7 ?
                if (matchLen != -1)
                {
                    if (matchLen > 3)
                        k = 1;
                    else
                        k = 0; // a first digit above 3 leaves room for two digits only
                    for (int x = k; x < 3; x++)
                    {
                        consume();
                        if ((x == 2) || (bufLen == 0))
                            break; // No more;
                        current = buffer.charAt(0);
                        if (Character.digit(current, 8) == -1)
                            break; // No more; 
                    }
                }
                else if ((current == 'x') || (current == 'X'))
                {
                    // After the x, every following hex digit is consumed, with no limit on the
                    // count.
                    consume();
                    int j = 0;
                    int value = 0;
                    do
                    {
                        readChar();
                        if (bufLen == 0)
                            break;
                        current = buffer.charAt(0);
                        int digit = Character.digit(current, 16);
                        if (digit == -1)
                            break;
                        value = (value * 16) + digit;
                        if (value == -1)
                            break;
                        consume();
                        j++;
                    }
                    while (true);
                }
                else if (bufLen > 0 && (current == '\n' ||
                          bufLen > 1 && current == '\r' && buffer.charAt(1) == '\n'))
                {
                    // line continuation
                    token.tokenKind = 61;
                    if (current == '\r')
                        discardChars(1);
                }
            }
            // Any other following character is left unread, so the token is just the backslash.
            token.tokenText = image.toString();
            return token;
        }
    } //end of nextToken



    /**
     * Counts newline tokens before the first other token, skipping blank runs, e.g. " \n\n  x"
     * gives 2; the end token -1 also stops the count.
     */
    public int skipNewlines()
    {
        int      newLinesNum = 0;
        saveState();
        for (;;)
        {
            Token token = nextToken();
            if (token.tokenKind == 0)
            {
                ++newLinesNum;
                continue;
            }
            if (token.tokenKind == 50)
            {
                continue;
            }
            break;
        }
        restoreState();
        return newLinesNum;
    }



    /**
     * Moves the window's first character into image; callers ensure the window is not empty.
     */
    private void consume()
    {
        image.append(buffer.charAt(0));
        discardChars(1);
    }



    /**
     * Each consumed suffix letter is replaced by a readChar, so "10ul" ends with image "10ul"; an
     * empty window returns at once.
     */
    private void consumeLongSuffix()
    {
        // Suffix are l or L, u, U
        if (buffer == null || buffer.length() == 0)
            return;
        current = buffer.charAt(0);
        while ((current == 'u') || (current == 'U') || (current == 'l') ||
                (current == 'L'))
        {
            consume();
            readChar();
            current = (bufLen > 0) ? buffer.charAt(0) : '\0';
        }
    }



    private void consumeFloatSuffix()
    {
        // valid chars are any of f F l L
        if (buffer == null || buffer.length() == 0)
            return;
        current = buffer.charAt(0);
        while ((current == 'f') || (current == 'F') || (current == 'l') ||
                (current == 'L'))
        {
            consume();
            readChar();
            current = (bufLen > 0) ? buffer.charAt(0) : '\0';
        }
    }



    /**
     * Past the end the exception is caught, bufLen stays unchanged and current becomes '\0', so
     * callers test bufLen rather than current.
     */
    private void readChar()
    {
        if (this.source != null)
        {
            try
            {
                current = this.source.charAt(this.readIndex);
                this.readIndex++;
                bufLen++;
                buffer.append(current);
            }
            catch (StringIndexOutOfBoundsException ex)
            {
                current = (char) 0;
            }
        }
    }



    /**
     * Rewinds to the start of the source without touching image, ready or source.
     */
    public void reset()
    {
        resetPosition();
    }



    /**
     * Copies back every field saveState recorded; tokenBackup.copyTo(token) puts back the shared
     * token the caller last received.
     */
    private void restoreState()
    {
        offset = offsetBackup; 
        line = lineBackup; 
        readIndex = readIndexBackup; 
        bufLen = bufLenBackup; 
        image.setLength(0); 
        image.append(imageBackup); 
        buffer.setLength(0); 
        buffer.append(bufferBackup); 
        source = sourceBackup; 
        tokenBackup.copyTo(token); 
        ready = readyBackup; 
        state = stateBackup; 
    }



    /**
     * Records the caller's ParseState first, then installs lexState before snapshotting position
     * and contents.
     */
    private void saveState()
    {
        stateBackup = state; 
        state = lexState; 
        offsetBackup = offset; 
        lineBackup = line; 
        readIndexBackup = readIndex; 
        bufLenBackup = bufLen; 
        imageBackup = new String(image.toString()); 
        bufferBackup = new String(buffer.toString()); 
        sourceBackup = source; 
        token.copyTo(tokenBackup); 
        readyBackup = ready; 
    }



    /**
         * Clears the source and resets the read position.
         *
         */
    private void init()
    {
        // The constructor sets source and ready right after this.
        ready = false;
        source = null;
        resetPosition(); 
    }



    /**
     * Line numbering restarts at 1.
     */
    private void resetPosition()
    {
        buffer.setLength(0); 
        offset = 0; 
        line = 1; 
        readIndex = 0; 
        bufLen = 0; 
    }

}
