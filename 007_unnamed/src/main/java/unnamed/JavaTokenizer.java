/*
 * Scans Java source text into tokens, keeping a short character window (buffer, bufLen) over
 * source and collecting each token's text in image. nextToken tops up the window and tests for end
 * of input, a line break, an empty block comment, punctuation from Token.punctuationTable, Java
 * identifiers with keyword lookup, hex and decimal numbers, blank runs, backslash escapes and
 * otherwise a single character. It reuses one shared token object, and its startLine field carries
 * a keyword code, not a line. nextValue, nextType, nextValueOrType and skipNewlines read ahead
 * between saveState and restoreState, with jStateBackup installed as state, and leave the
 * position, window, image and token unchanged.
 */
package unnamed;

public class JavaTokenizer extends Tokenizer
{
    public Token token = new Token();
    public StringBuffer image = new StringBuffer();
    public StringBuffer buffer = new StringBuffer();
    public String source;
    /**
     * True only when the constructor received a non-empty source.
     */
    public boolean          ready;
    /**
     * Source index of the most recent line break, copied into each token's startColumn; 0 before
     * the first newline.
     */
    public int offset;
    public int line;
    public int readIndex;
    /**
     * Kept equal to buffer.length() by readChar, discardChars, resetPosition and restoreState.
     */
    public int bufLen;
    public char current;
    public ParseState       state = null;
    /**
     * The fill loop in nextToken tops the window up to one less than this, five characters.
     */
    public static final int BUFFER_SIZE = 6;
    /**
     * One snapshot slot filled by saveState, so a look-ahead must restore before another saves.
     */
    public int              offsetBackup;
    public int              lineBackup;
    public int              readIndexBackup;
    public int              bufLenBackup;
    public String           imageBackup;
    public String           bufferBackup;
    /**
     * Despite its name, this is the live look-ahead parse state: reset by nextValue and nextType
     * and installed as state by saveState.
     */
    public ImportTokenState jStateBackup = new ImportTokenState();
    public String           sourceBackup;
    public Token            tokenBackup = new Token();
    public boolean          readyBackup;
    public ParseState       stateBackup;

    // Temporal vars;
    public int    pending;
    public String text;
    public String spareText;
    /**
     * Holds the matched punctuation length, then the value of the last hex digit read.
     */
    public int    tl;    // token length or last hex digit
    public char   peekChar;
    public String candidate;
    public int    matchLen;

    /**
     * A null source leaves ready false and makes the first nextToken return kind -1.
     */
    public JavaTokenizer(String source, ParseState state)
    {
        init();
        this.source = source;
        if (this.source != null)
        {
            ready = (this.source.length() > 0);
        }
        this.state = state;
    }



    /**
         * Delete count chars from start of buffer.
         *
         * @param count The count.
         */
    private void discardChars(int count)
    {
        // Over-long requests are logged, then treated like count == bufLen and clear the window.
        if (count > bufLen || count > BUFFER_SIZE)
        {
            Logger.logError("JavaTokenizer. ",
                            "It is unable to clean more chars. Linenumber = " + line);
        }
        if (count >= bufLen)
        {
            bufLen = 0;
            buffer.setLength(0);
        }
        else
        {
            try
            {
                // Keeps the characters after count, e.g. "abcde" with count 2 leaves "cde" and
                // bufLen 3.
                text = buffer.toString().substring(count);
            }
            catch (Exception e)
            {
                text = "";
            }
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
         * Looks ahead without consuming input and returns the keyword id
         * at which the nesting depth falls back to zero, or 0.
         *
         */
    public int nextValue()
    {
        int typeVar = 0;
        int startline = 0;
        saveState();
        // Restarts the look-ahead nesting count before scanning.
        jStateBackup.reset();
        do /* largely self parsing loop */
        {
            Token tk = nextToken(); // get the next one;

            typeVar = tk.tokenKind;
            // nextToken sets startLine to a keyword code or 0, so startline follows keywords
            // rather than lines.
            startline = tk.startLine;

            if (typeVar == -1)
            {
                startline = 0;
                break;
            }
            if (jStateBackup.consumeToken(typeVar))
            {
                int depth = jStateBackup.getNestingDepth();
                // Closing more than was opened returns 0.
                if (depth < 0)
                {
                    startline = 0;
                    break;
                }
                // Returns the code of the first keyword accepted at depth zero or below.
                if (depth <= 0 && startline != 0)
                    break;
            }
        }
        while (true);
        restoreState();
        return startline;
    }



    /**
     * Feeds kind 11 to the look-ahead state first, then returns the kind of the first accepted
     * token other than a newline (0) or blank run (50), or -1 at end of input.
     */
    public int nextType()
    {
        int typeVar = 0;
        saveState();
        jStateBackup.reset();
        jStateBackup.consumeToken(11);
        do /* largely self parsing loop */
        {
            Token tk = nextToken();   // get the next one
            typeVar = tk.tokenKind;
            if (typeVar == -1)
                break;
            if (jStateBackup.consumeToken(typeVar))
            {
                if ((typeVar != 0) && (typeVar != 0)
                    && (typeVar != 50))
                    break;
            }
        }
        while (true);
        restoreState();
        return typeVar;
    }



    public int nextValueOrType()
    {
        int typeVar = 0;
        int startline = 0;
        saveState();
        do /* largely self parsing loop */
        {
            Token tk = nextToken();   // get the next one
            typeVar = tk.tokenKind;
            if (typeVar == -1)
                break;
            // Newlines and blank runs never decide the result.
            if ((typeVar == 50) || (typeVar == 0))
                continue;
            startline = tk.startLine;
            // A non-keyword reports its kind, e.g. 52 for an identifier; end of input returns 0.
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
        token.sourceFlag = line;
        token.startOffset = readIndex;
        token.startLine = 0;
        // Gives the source index of the window's first character, e.g. readIndex 20 and bufLen 4
        // give 16.
        token.startOffset = token.startOffset - bufLen;
        // Starting from an empty window the pre-decrement allows five reads, so the window holds
        // at most five characters.
        int i = BUFFER_SIZE - bufLen;
        while (--i > 0 && bufLen < BUFFER_SIZE)
        {
            readChar();
        }
        if (bufLen == 0)
        {
            //file end
            token.tokenKind = -1;
            token.tokenText = "";
            return token;
        }
        //new line as special token
        if ((buffer.charAt(0) == '\r') || (buffer.charAt(0) == '\n'))
        {
            // Remembers where this break sits; a "\r\n" pair is then dropped as one token and
            // counted as one line.
            offset = token.startOffset;
            line++;
            if ((bufLen > 1) && (buffer.charAt(0) == '\r')
                && (buffer.charAt(1) == '\n'))
                discardChars(1);
            discardChars(1);
            token.tokenKind = 0;
            token.tokenText = "\n";
            return token;
        }
        int k;
        text = buffer.toString();
        //comments in Java
        if (text.startsWith("/**/"))
        {
            token.tokenKind = 13;
            token.tokenText = "/*";
            discardChars(2);
            return token;
        }
        // Starts at index 1 and the first lexeme prefixing the window wins, so a longer entry must
        // come before any entry that is its prefix.
        for (k = 1; k < Token.punctuationCount; k++)
        {
            candidate = Token.punctuationTable[k].lexeme;
            if (text.startsWith(candidate))
            {
                matchLen = candidate.length();
                tl = matchLen;
                token.tokenKind = Token.punctuationTable[k].code;
                candidate = buffer.toString();
                token.tokenText = candidate.substring(0, tl);
                discardChars(matchLen);
                return token;
            }
        }
        // single character processing
        image.setLength(0);
        if (bufLen == 0)
        {
            current = '\0';
        }
        else
        {
            current = buffer.charAt(0);
        }
        // The first character goes into image before classification.
        consume();
        if (current != '\\')
        {
            // Character.isJavaIdentifierStart also admits '$' and non-ASCII letters.
            if (Character.isJavaIdentifierStart(current) == true)
            {
                token.tokenKind = 52;
                do
                {
                    readChar();
                    if (bufLen == 0)
                        break;
                    ;
                    current = buffer.charAt(0);
                    if (Character.isJavaIdentifierPart(current) == false)
                        break;
                    consume();
                }
                while (true);
                token.tokenText = image.toString();
                // Exact, linear keyword lookup; a plain identifier keeps startLine 0.
                for (int kw = 0; kw < Token.keywordCount; kw++)
                {
                    if ((token.tokenText).equals(Token.keywordTable[kw].lexeme))
                    {
                        token.startLine = Token.keywordTable[kw].code;
                        break;
                    }
                }
                return token;
            }
            // "0x", "0xhex_char_string"
            if ((Character.isWhitespace(current) == false)
                && (!(current == '\0')))
            {
                if (bufLen > 0)
                {
                    peekChar = buffer.charAt(0);
                }
                else
                {
                    peekChar = '\0';
                }
                // "0x" takes at most 16 hex digits, then l/L suffixes, e.g. "0xFFL" gives "0xFFL"
                // with kind 53.
                if ((current == '0') && ((peekChar == 'x') || (peekChar == 'X')))
                {
                    consume();
                    token.tokenKind = 53;
                    for (int x = 0; x < 16; x++)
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
                    if ((Character.isDigit(current) == true)
                        || ((current == '.')
                         && (Character.isDigit(peekChar) == true)))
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
                        // it and one dot; "2.5e+3d" gathers "2.5e+3" and stops at d.
                        do // get all the formats;
                        {
                            readChar();
                            if (bufLen == 0)
                                break;
                            current = buffer.charAt(0);
                            if (Character.isDigit(current) == true)
                            {
                                signExpected = false;
                            }
                            else
                            {
                                // Handle E exponent
                                if ((eFound == false)
                                    && ((current == 'd') || (current == 'D')
                                     || (current == 'e') || (current == 'E')))
                                {
                                    eFound = true;
                                    signExpected = true;
                                }
                                else
                                {
                                    if ((signExpected == true)
                                        && ((current == '+') || (current == '-')))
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
                        // Integers take l/L suffixes; a dot or exponent selects f/F/d/D, so the
                        // trace above ends as "2.5e+3d".
                        if ((dotFound != true) && (eFound != true))
                        {
                            consumeLongSuffix();
                        }
                        else
                        {
                            consumeFloatSuffix();
                        }
                        token.tokenText = image.toString();
                        return token;
                    }
                }
            }
            else
            {   // Tab, space or returns (whitespaces)
                // Collects spaces, tabs and '\0' characters, stopping before a line break so it
                // stays a separate token.
                token.tokenKind = 50;
                do
                {
                    readChar();
                    if (bufLen == 0)
                        break;
                    current = buffer.charAt(0);
                    if ((current == '\n') || (current == '\r'))
                    {
                        break;
                    }
                    if ((Character.isWhitespace(current) == false)
                        && (!(current == '\0')))
                    {
                        break;
                    }
                    consume();
                }
                while (true);
                token.tokenText = image.toString();
                return token;
            }
            // A character matched by no branch above becomes a one-character token of kind 99.
            token.tokenKind = 99;
            token.tokenText = image.toString();
            return token;
        }
        else // ch = '\\'
        {
            token.tokenKind = 51;
            // A real character is expected here (escape text etc...)
            readChar();
            // A backslash at the very end leaves current '\0', which matches no escape, so the
            // token is the lone backslash.
            if (bufLen == 0)
            {
                current = '\0';
            }
            else
            {
                current = buffer.charAt(0);
            }
            // A simple escape consumes one more character, e.g. "\t" gives image "\\t".
            if ((current == 'b') || (current == 't') || (current == 'n')
                || (current == 'f') || (current == 'r') || (current == '"')
                || (current == '\'') || (current == '\\'))
            {
                consume();
            }
            else
            {
                // matchLen holds the first octal digit's value; 4 to 7 starts x at 1, so "\377"
                // takes three digits and "\477" only "\47".
                matchLen = Character.digit(current, 8);
                if (matchLen != -1)
                {
                    // A first digit above 3 leaves room for two digits only
                    if (matchLen > 3)
                    {
                        k = 1;
                    }
                    else
                    {
                        k = 0;
                    }
                    for (int x = k; x < 3; x++)
                    {
                        consume();
                        if ((x == 2) || (bufLen == 0))
                            break; // No more;
                        current = buffer.charAt(0);
                        if (Character.digit(current, 8) == -1)
                            break;
                    }
                }
            }
            // Any other following character is left for the next call, including an x or a line
            // break.
            token.tokenText = image.toString();
            return token;
        }
    }



    /**
     * Counts newline tokens before the next other token, skipping blank runs, e.g. "\n \n\tint"
     * gives 2.
     */
    public int skipNewlines()
    {
        int newLinesNum = 0;
        saveState();
        while (true)
        {
            Token token = nextToken();
            if (token.tokenKind == 0)
            {
                ++ newLinesNum;
                continue;
            }
            else if (token.tokenKind == 50)
            {
                continue;
            }
            else
            {
                break;
            }
        }
        restoreState();
        return newLinesNum;
    }



    /**
     * Moves the first window character into image; callers ensure the window is not empty.
     */
    private void consume()
    {
        image.append(buffer.charAt(0));
        discardChars(1);
    }



    private void consumeLongSuffix()
    {
        // Suffix are l or L;
        if ((buffer == null) || (buffer.length() == 0))
            return;
        current = buffer.charAt(0);
        // Each consumed letter is replaced by one readChar, so "7L" ends with image "7L".
        while ((current == 'l') || (current == 'L'))
        {
            consume();
            readChar();
            current = (bufLen > 0) ? buffer.charAt(0) : '\0';
        }
    }



    private void consumeFloatSuffix()
    {
        // f F d D are valid
        if ((buffer == null) || (buffer.length() == 0))
            return;
        current = buffer.charAt(0);
        // Do float suffix, if any;
        while ((current == 'f') || (current == 'F') || (current == 'd')
            || (current == 'D'))
        {
            consume();
            readChar();
            current = (bufLen > 0) ? buffer.charAt(0) : '\0';
        }
    }



    /**
     * Past the end the exception leaves bufLen unchanged and sets current to '\0'; a null source
     * adds nothing.
     */
    private void readChar()
    {
        int x = bufLen;
        if (this.source != null)
        {
            try
            {
                current = this.source.charAt(readIndex);
                readIndex++;
                bufLen++;
                buffer.append(current);
            }
            catch (StringIndexOutOfBoundsException ex)
            {
                current = '\0';
            }
        }
    }



    /**
     * Rewinds to the start of the source; image, ready and source are left as they are.
     */
    public void reset()
    {
        resetPosition();
    }



    /**
     * Restores every field saveState recorded, including the caller's ParseState and the shared
     * token contents.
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
     * Swaps in jStateBackup as state before snapshotting position and contents.
     */
    private void saveState()
    {
        stateBackup = state;
        state = jStateBackup;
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
        // The constructor assigns source and ready straight after this.
        ready = false;
        source = null;
        resetPosition();
    }



    private void resetPosition()
    {
        buffer.setLength(0);
        offset = 0;
        // Line numbering restarts at 1.
        line = 1;
        readIndex = 0;
        bufLen = 0;
    }
}
