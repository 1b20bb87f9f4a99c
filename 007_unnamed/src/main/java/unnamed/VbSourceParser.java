package unnamed;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.Scaner;

/**
  * The syntactic layer of ASK/VBasic lexer/parser.
  *
  * <p>Handles outer-level syntactic structure.
  * </p>
  */

public class VbSourceParser {

    // Shared scanner instance.
    public final static Scaner SCANNER = new Scaner(new CharSource());

    // Maximum depth of the token list stack.
    public final static int MAX_NESTING = 32;
    // Empty name given to the top-level writer.
    public final static AskNameToken EMPTY_NAME = new AskNameToken("");

    // The current scope to attach trees to
    public Scope scope;
    // TokenList used to attach new declarations to;
    // the tokens will be relinked on return.
    public ParseNodeList scan;

    // Type of the current token.
    public int tokenType;
    // Current token.
    public ParseNode current;
    // Active string position.
    public int position;
    // Active line number.
    public int line;
    // Comment tokens pending attachment.
    public ParseNode pendingStart;
    public ParseNode pendingEnd;

    // TokenList stack for attaching definitions.
    public ParseNodeList[] refStack = new ParseNodeList[MAX_NESTING];
    public int refTop;

    public boolean active;
    // Source file being parsed.
    public VbClassFile source;
    // Description of the parsed source.
    public String url;

    public ParseErrorHandler options;

    /**
     * Builds the character array from the string and scans it. The source field is still null
     * here, so the scan filter receives a null source.
     */
    public VbSourceParser(String source, ParseErrorHandler options) {

        this.options = options;

        // Copies the whole string into a fresh array. An empty string gives a zero-length array.
        int len = source.length();
        char[] vector = new char[len];
        source.getChars(0, len, vector, 0);
        url = describeSource(vector);
        this.scan = SCANNER.scan(vector, ScanFilter.defaults().forSource(this.options, this.source));

    }

    /**
     * The only constructor that binds a source file. It scans the buffer and installs the
     * resulting token list as that file's tree.
     */
    public VbSourceParser(char[] buffer, VbClassFile source, ParseErrorHandler options) {
        this.options = options;
        // Assumes source and its file are non-null, because getURL() is called without a check.
        this.url = source.getFile2().getURL();
        this.scan = SCANNER.scan(buffer, ScanFilter.defaults().forSource(this.options, source));
        // The tree is set before this.source is assigned, so the scan filter is given the source
        // parameter, not the field.
        source.setTree(this.scan);
        this.source = source;
    }

    /**
     * Same as the string constructor, minus the copy. Here too the source field is null when the
     * filter is built.
     */
    public VbSourceParser(char[] buffer, ParseErrorHandler options) {

    	this.options = options;
        this.url = describeSource(buffer);
        this.scan = SCANNER.scan(buffer, ScanFilter.defaults().forSource(this.options, this.source));

    }

    /**
     * Widens the pending run of comment tokens (type 16). The first token opens the run, and each
     * later one moves only its end.
     */
    public void recordToken(ParseNode token) throws SyntaxError {

        if (pendingStart == null)
            pendingStart = pendingEnd = token;
        else
            pendingEnd = token;

    }

    public void errorEof() throws AskParseException {
        throwError("Unexpected end-of-file");
    }

    public void errorIdentifier() throws AskParseException {
        throwError("Identifier expected");
    }

    public void errorNumber() throws AskParseException {
        throwError("Number expected");
    }

    public void errorDot() throws AskParseException {
        throwError("'.' expected");
    }

    public void errorSyntax() throws AskParseException {
        throwError("Syntax error");
    }

    /**
     * Reports the current position and line, with column 0, as an AskParseException.
     * Statement-level handlers catch this type and recover from it.
     */
    public void throwError(String messageId) throws AskParseException {

        throw new AskParseException(
                messageId, source, position, line, 0, options);

    }

    /**
     * Same as throwError, but throws SyntaxError. That type is not caught by the
     * statement-level recovery handlers.
     */
    public void throwParseError(String messageId) throws SyntaxError {

        throw new SyntaxError(
                messageId, source, position, line, 0, options);

    }

    // Returns the only name token of the current list,
    // or null if other significant tokens are present.

    public AskName findSingleName() {

        AskName reference = null;
        ParseNode value = scan.getFirst();

        // The scan stops at token type 4, so the list must end with such a token. Without one,
        // nextNode would run off the end.
        while (value.getTokenType() != 4) {

            switch (value.getTokenType()) {

                // A second name makes the result ambiguous, so the method returns null. The first
                // name found falls through into the ignored cases.
                case 9:
                    if (reference != null)
                        return null;
                    reference = (AskName) value;
                case 0:
                case 1:
                case 3:
                case 4:
                case 16:
                case 20:
                case 21:
                case 63:
                case 64:
                    break;

                // Any token type not listed counts as significant and disqualifies the list.
                default:
                    return null;
            }

            value = value.nextNode();
        }

        return reference;
    }

    // Collects modifier flags, rejecting conflicting combinations.

    public int parseModifiers() throws AskParseException, SyntaxError {

        // Loops over modifier tokens until a non-modifier is reached, and returns the flags
        // gathered so far. With no modifiers it returns 0.
        int modifiers = 0;
        while (true) {

            switch (tokenType) {

                case 100:
                    // Bits 0x80003 form one exclusive group. Tokens 100, 102 and 103 each set one
                    // bit of it, so any pair from 100, 102 and 103 is a syntax error.
                    if ((modifiers&0x80003) != 0) errorSyntax();
                    modifiers |= 1;
                    break;

                case 102:
                    if ((modifiers&0x80003) != 0) errorSyntax();
                    modifiers |= 2;
                    break;

                case 103:
                    if ((modifiers&0x80003) != 0) errorSyntax();
                    modifiers |= 0x80000;
                    break;

                case 116:
                    // Each of the remaining modifiers may appear only once. A repeated one is a
                    // syntax error.
                    if ((modifiers&8) != 0) errorSyntax();
                    modifiers |= 8;
                    break;

                case 118:
                    if ((modifiers&0x40000) != 0) errorSyntax();
                    modifiers |= 0x40000;
                    break;
                case 132:
                    if ((modifiers&0x10000) != 0) errorSyntax();
                    modifiers |= 0x10000;
                    break;

                case 134:
                    if ((modifiers&0x20000) != 0) errorSyntax();
                    modifiers |= 0x20000;
                    break;

                default:
                    return modifiers;
            }

            advance();
        }
    }

    // Returns the nearest significant token before current.

    public ParseNode previousSignificant() {

        // At token type 4 the method returns null without walking. Otherwise it walks backwards
        // past types 0, 1, 3 and 16.
        ParseNode preceding = current;

        if (tokenType == 4)
            return null;

        // There is no start-of-list guard here. Termination relies on some earlier token not being
        // of the skipped types.
        while (true) {
            preceding = preceding.prevNode();

            switch (preceding.getTokenType()) {

                case 0:
                case 1:
                case 3:
                case 16:
                    break;

                default:
                    return preceding;
            }
        }
    }

    public String describeSource(char[] source) {
        // A null array yields the text "string: 'null'".
        return "string: \'" + (source != null ? new String(source) : null) + "\'";
    }

    /**
     * Turns the pending run of comments into a node in the current scope. The pending run is
     * always cleared afterwards, even when start is null.
     */
    public void attachComments(ParseNode start, ParseNode end) throws SyntaxError {

        if (start != null) {

            // The start token must be an ApostropheCommentLine, or this cast fails.
            String comment = ((ApostropheCommentLine) start).getText();

            // Multi-line runs are matched by their leading text. A run starting "'*" becomes a doc
            // comment, a run starting "'#" is parsed as an embedded declaration, and anything else
            // becomes a plain comment block.
            if (start != end) {

                if (comment.startsWith("\'*")) {

                    new AskCommentDoc(start, end, scope);

                } else  if (comment.startsWith("\'#")) {

                    parseCommentBlock(new AskCommentBlock(start, end, scope));

                } else {
                    new AskCommentBlock(start, end, scope);
                }

            } else {

                // A single comment becomes a node only when it starts "'*" or "'#". Other
                // single-line comments are left as loose tokens.
                if (comment.startsWith("\'*")) {

                    new AskCommentDoc(start, end, scope);

                } else if (comment.startsWith("\'#")) {

                    // The raw token itself is passed in here. parseCommentBlock then drops only
                    // the first two characters, instead of also dropping the last one as it does
                    // for a block.
                    parseCommentBlock(start);

                }
            }

        }

        pendingEnd = pendingStart = null;
    }

    /**
     * Moves to the next significant token. Type 0 is skipped. Type 3 adds its line count. Type 1
     * adds one line and flushes pending comments. Type 16 is collected as a comment.
     */
    public void advance() throws SyntaxError {

        // At token type 4 the method does nothing, so repeated calls at the end are harmless.
        if (tokenType == 4)
            return;

        pendingEnd = pendingStart = null;

        while (true) {

            // The position grows by each skipped token's length. The length is added before moving
            // on, so position always marks the start of current.
            position += current.length();
            current = current.nextNode();

            switch (tokenType = current.getTokenType()) {

                case 0:
                    break;

                case 16:
                    recordToken(current);
                    break;

                case 3:
                    line += ((NewlineToken) current).getLineCount();
                    break;

                case 1:
                    line++;
                    attachComments(pendingStart , pendingEnd);
                    break;

                // Comments collected just before a significant token are attached before
                // returning. The token then becomes current.
                default:
                    attachComments(pendingStart, pendingEnd);
                    return;
            }
        }
    }

    /**
     * Like advance(), but it first examines the current token itself rather than stepping past it.
     * Use it after a splice has placed a fresh token in current.
     */
    public void advanceLoop() throws SyntaxError {

        if (tokenType == 4)
            return;

        pendingEnd = pendingStart = null;

        while (true) {

            switch (tokenType) {

                case 0:
                    break;

                case 1:
                    line++;
                    attachComments(pendingStart, pendingEnd);
                    break;

                case 3:
                    line += ((NewlineToken) current).getLineCount();
                    break;

                case 16:
                    recordToken(current);
                    break;

                default:
                    attachComments(pendingStart, pendingEnd);
                    return;
            }

            position += current.length();
            current = current.nextNode();
            tokenType = current.getTokenType();
        }
    }

    // Returns the nearest significant token after current.

    public ParseNode nextSignificant() {

        // Looks ahead without moving current or position. It returns null at token type 4.
        ParseNode succeeding = current;

        if (tokenType == 4)
            return null;

        while (true) {

            succeeding = succeeding.nextNode();

            switch (succeeding.getTokenType()) {

                case 0:
                case 1:
                case 3:
                case 16:
                    break;

                default:
                    return succeeding;
            }
        }
    }

    // Like nextSignificant(), but returns the type
    // of the token (or -1).

    public int nextSignificantType() {

        // Returns -1 at token type 4, so comparing the result with a real token type is false
        // there.
        ParseNode node = nextSignificant();
        return (node != null) ? node.getTokenType() : -1;
    }

    // Parses a block only if the token list contains a block-start token.

    public void parseOptionalBlock() throws SyntaxError {

        // Scans up to the list's end marker for a token of type 111. The block is parsed only if
        // one exists.
        boolean optional = false;
        ParseNode value = scan.getFirst();

        while (value != scan.getEnd()) {

            if (value.getTokenType() == 111) {
                optional = true;
                break;
            }

            value = value.nextNode();
        }

        if (optional) {

            // reset() rewinds to the list's end marker. advance() then steps onto the first
            // significant token.
            reset();
            advance();
            parseBlock();

        }
    }

    /**
     * Attaches an ArgumentList and collects its tokens. When the list is bracketed by types 63 and
     * 64, everything up to the closing 64 is collected.
     */
    public ArgumentList parseDeclaration() throws SyntaxError, AskParseException {

        // advanceOne() skips comment and line handling, so the name token is passed over as it is.
        advanceOne();

        ArgumentList args = new ArgumentList();
        attachDefinition(args, args.getTokens());

        if (tokenType == 63 || nextSignificantType() == 63) {

            advance();

            while ((tokenType != 64) && (tokenType != 4))
                advance();

            // Reaching type 4 before the closing 64 means the bracket is unbalanced.
            if (tokenType == 4)
                errorSyntax();

            popRefAndAdvance();

        } else {

            // With no bracket, the ArgumentList keeps no tokens. popRef() splices the current
            // token back and advanceLoop() resumes on it.
            popRef();
            advanceLoop();
        }

        return args;
    }

    /**
     * Parses a whole block into a new SourceWriter scope. On a parse error, the writer is marked
     * type 15 and both the scope and the token list are still popped.
     */
    public void parseBlock() throws SyntaxError {

        SourceWriter writer = new SourceWriter(scope, position);

        attachDefinition(writer, writer.getTokenList());

        scope = writer;

        try {

            parseHeader(writer);

            // Statements are parsed until token type 4. The block ends at the end of the token
            // list.
            while (tokenType != 4)
                parseStatement();

            popRef();

            scope = writer.popScope();

        } catch (AskParseException exception) {

            // The error is handled here, so the block still yields a writer marked type 15.
            exception.report();

            skipStatement();
            writer.setType(15);

            scope = writer.popScope();

            popRef();
        }
    }

    // Skip to the block start and read its quoted name.

    public void parseHeader(Scope type) throws AskParseException, SyntaxError {

        // Everything before the first type-111 token is skipped. Running out of tokens first is a
        // syntax error.
        while (tokenType != 111) {

            if (tokenType == 4)
                errorSyntax();

            advance();
        }

        // Steps past the 111 token and the token after it, which puts current on the quoted name.
        advance();
        advance();
        parseStringLiteral(type);

        // Skips whole lines while they begin with token type 109 or 117.
        while ((tokenType == 109) || (tokenType == 117)) {
            skipToNext();
        }
    }

    // Drop the quotes out of a string.

    public void parseStringLiteral(Scope type)
            throws AskParseException, SyntaxError {

        // Only type 10 is accepted as the quoted name.
        if (tokenType != 10)
            errorSyntax();

        // Assumes the text is at least two characters long, with one quote character at each end.
        // For "\"Main\"" the name becomes Main.
        String quotedName = current.toString();

        // Splits the literal into three tokens at current: the opening quote, the bare name and
        // the closing quote. The name token is the one handed to the model.
        TextBlock quote = new TextBlock("\"");
        quote.attachTo(current);

        AskNameToken identifier = new AskNameToken(quotedName.substring(1, quotedName.length() - 1));
        identifier.attachTo(current);

        type.setName((AskName) identifier);

        TextBlock quote2 = new TextBlock("\"");
        quote2.attachTo(current);

        // The original string token is kept so it can be unlinked once parsing has moved past it.
        ParseNode stringToken = current;

        skipToNext();
        stringToken.detach();
    }

    /**
     * Each statement gets its own AskScopeReference and token list. An error marks it type 15 and
     * skips to the next line.
     */
    public void parseStatement() throws SyntaxError {

        AskScopeReference undo =
                new AskScopeReference(scope, position);

        attachDefinition(undo, undo.getTokenList());

        try {
            // Modifiers are read first, so the switch below sees the first non-modifier token.
            undo.setModifiers(parseModifiers());

            switch (tokenType) {

                case 9:
                    parseTypeDeclaration(undo);
                    break;

                case 104:
                case 105:
                case 112:
                    parseDeclarationBlock(undo);
                    break;

                case 109:
                case 117:
                case 133:
                case 138:
                    recover(undo);
                    break;

                case 113:
                    recover(undo);
                    break;

                case 114:
                case 115:
                    parseRecovering(undo);
                    break;

                case 131:
                    // The owner is the current scope only when that scope is a Model, and null
                    // otherwise.
                    attachChild(new AskImplements(undo, (scope instanceof Model) ? (Model) scope : null), undo);
                    advance();

                    // An implements clause must name exactly one identifier, of type 9.
                    if (tokenType != 9)
                        errorSyntax();

                    popRefAndAdvance();
                    break;

                default:
                    errorSyntax();
            }

        } catch (AskParseException exception) {
            // A failed statement has its rest skipped and its list popped, so nesting depth stays
            // balanced.
            exception.report();

            skipStatement();
            popRefAndAdvance();
            undo.setType(15);
        }
    }

    /**
     * Skips to a type-106 token followed by 114 or 115 and ends the reference there. The result is
     * marked type 15 whether or not parsing succeeded.
     */
    public void parseRecovering(AskScopeReference begin) throws AskParseException, SyntaxError {

        try {

            // Seek the closing token pair.

            while (true) {

                if (tokenType == 106) {
                    advance();

                    if ((tokenType == 114) || (tokenType == 115)) {
                        popRefAndAdvance();
                        begin.setType(15);
                        return;
                    }
                }

                if (tokenType == 4)
                    errorSyntax();

                skipToNext();
            }

        } catch (AskParseException exception) {
            // The recovery path skips forward the same way but tolerates reaching the end. It pops
            // without the final advance.
            exception.report();

            skipToNext();

            while (true) {

                if (tokenType == 106) {
                    advance();

                    if ((tokenType == 114) || (tokenType == 115)) {
                        advance();
                        break;
                    }
                }

                if (tokenType == 4)
                    break;

                skipToNext();
            }

            popRef();
            begin.setType(15);
        }
    }

    // Parses a declaration that starts with a name; declarations
    // chained by token 58 become linked branches.

    public void parseTypeDeclaration(AskScopeReference undo)
            throws SyntaxError, AskParseException {

        // The labeled block lets a finished chain jump past the single-variable branch below.
        reference: {

            try {

                if (tokenType != 9) {

                    advance();

                    if (tokenType != 9)
                        errorSyntax();
                }

                // The current token must be a name token, since the tokenType check above requires
                // type 9.
                undo.setName((AskName) (AskNameToken)  current);

                ArgumentList arguments = parseDeclaration();

                FieldInitializer qualifier = null;

                if (tokenType == 46)
                    qualifier = parseQualifier(undo);

                // Type 101 introduces an owner, with an optional 119 token before it.
                if (tokenType == 101) {

                    advance();

                    if(tokenType == 119)
                        advance();

                    parseOwner(arguments);
                }

                FieldInitializer initializer = null;

                if (tokenType == 46) {
                    initializer = parseQualifier(undo);
                }

                // Type 58 chains declarations. The first becomes a branch of kind 1, the inner
                // ones kind 2 and the last kind 3. All later branches link back to the first one.
                if (tokenType == 58) {

                    CodeBranch begin = new CodeBranch(undo, null, (byte) 1);

                    attachChild(begin, undo);

                    if (initializer != null)
                        initializer.setTarget((InitializerTarget) begin);

                    popRefAndAdvance();

                    // A branch whose first token and preceding node are both empty is finished at
                    // once.
                    if (begin.getTokenList().getFirst().isEmpty() &&
                            begin.prevNode().isEmpty()) {
                        begin.finish();
                    }

                    do {
                        // Each chained declaration gets a fresh reference and token list in the
                        // current scope.
                        undo = new AskScopeReference(scope, position);
                        attachDefinition(undo, undo.getTokenList());

                        if (tokenType != 9)
                            errorSyntax();

                        undo.setName((AskName) (AskNameToken)  current);

                        arguments = parseDeclaration();
                        // This clears the initializer, so an initializer parsed for the first
                        // declaration is not attached to later branches.
                        initializer = null;

                        if (tokenType == 46)
                            qualifier = parseQualifier(undo);

                        if (tokenType == 101) {

                            advance();

                            if(tokenType == 119)
                                advance();

                            parseOwner(arguments);
                        }

                        // Any qualifier parsed before the owner is discarded. Only the one after
                        // it is attached.
                        qualifier = null;

                        if (tokenType == 46) {
                            qualifier = parseQualifier(undo);
                        }

                        if (tokenType != 58) {

                            // Last branch of the chain.
                            CodeBranch end = new CodeBranch(undo, begin, (byte) 3);

                            attachChild(end, undo);

                            if (qualifier != null)
                                qualifier.setTarget((InitializerTarget) end);

                            popRefAndAdvance();

                            if (end.getTokenList().getFirst().isEmpty() &&
                                    end.prevNode().isEmpty()) {
                                end.finish();
                            }

                            break reference;
                        }

                        // Inner branch of the chain.

                        CodeBranch end = new CodeBranch(undo, begin, (byte) 2);

                        attachChild(end, undo);
                        if (qualifier != null)
                            qualifier.setTarget((InitializerTarget) end);

                        popRefAndAdvance();

                        if (end.getTokenList().getFirst().isEmpty() &&
                                end.prevNode().isEmpty()) {
                            end.finish();
                        }
                    } while (true);

                }

                // Single variable declaration.

                VBasicVariable ref = new VBasicVariable(undo);
                attachChild(ref, undo);

                if (initializer != null)
                    initializer.setTarget((InitializerTarget) ref);

                popRefAndAdvance();

                if (ref.getTokenList().getFirst().isEmpty() &&
                        ref.prevNode().isEmpty()) {
                    ref.finish();
                }

            } catch (AskParseException exception) {
                exception.report();

                // On error the declaration is marked type 15, finished if empty, and its list
                // popped so the reference stack stays balanced.
                skipStatement();
                undo.setType(15);

                if (undo.getTokenList().getFirst().isEmpty() &&
                        undo.prevNode().isEmpty()) {
                    undo.finish();
                }

                popRefAndAdvance();
            }
        }
    }

    /**
     * Captures a type-46 initializer into its own token list and returns it for later targeting.
     * The undo argument is not used.
     */
    public FieldInitializer parseQualifier(AskScopeReference undo)
            throws SyntaxError {

        advance();

        FieldInitializer begin = new FieldInitializer();

        attachDefinition(begin, begin.getTokens());
        popRefAndAdvance();

        return begin;
    }
    // Parse a declaration block with its parameters,
    // up to its closing token pair.
    public void parseDeclarationBlock(AskScopeReference undo)
            throws  SyntaxError {

        // Parses a declaration block up to a type-106 token followed by 104, 105 or 112. A failure
        // marks the type as 15 and still pops its token list.
        TypeDeclaration type = new TypeDeclaration(undo);

        attachChild(type, undo);

        try {
            advance();

            // One extra token is allowed between the keyword and the name.
            if (tokenType != 9) {

                advance();
                if (tokenType != 9)
                    errorSyntax();
            }

            type.setName((AskName) (AskNameToken)  current);

            advance();

            // Parse the parameter list.
            parseParams(type);

            // Type 101 after the parameters means an owner type follows. The second advance moves
            // onto that owner.
            if (nextSignificantType() == 101) {
                advance();

                advance();
                parseOwner((ArgumentList) null);
            }

            skipToNext();

            do {

                // Loop till the closing token pair.

                if (tokenType == 106) {
                    advance();

                    if ((tokenType == 104) ||
                            (tokenType == 105) ||
                            (tokenType == 112)) {

                        if (type.getTokenList().getFirst().isEmpty() &&
                                type.prevNode().isEmpty()) {
                            type.finish();
                        }

                        popRefAndAdvance();
                        return;
                    }
                }

                if (tokenType == 4)
                    errorSyntax();

                skipToNext();

                // This flag is cleared after any line inside the block body has been skipped.
                active = false;
            } while (true);

        } catch (AskParseException exception) {
            exception.report();

            skipToNext();

            do {
                if (tokenType == 106) {
                    advance();

                    if ((tokenType == 104) ||
                            (tokenType == 105) ||
                            (tokenType == 112)) {
                        advance();
                        break;
                    }
                }

                if (tokenType == 4)
                    break;

                skipToNext();
            } while (true);

            popRef();
            type.setType(15);
        }

    }

    /**
     * Re-parses this parser's own token list as a parameter list for type. It returns that list,
     * or null after reporting a CompileError.
     */
    public  ParseNodeList parseWith(TypeDeclaration type) {

        reset();

        try {
            parseParams(type);

            return this.scan;

        } catch (CompileError exception) {
            exception.report();
        }

        return null;
    }

    /**
     * Parses the whole text (parseFileAll) for the symbol cache: the result when it is a
     * ParseResult, else null.
     */
    public ParseResult parseFile() {
        Scope unit = parseFileAll();
        return unit instanceof ParseResult ? (ParseResult) unit : null;
    }

    /**
     * Parses the whole file with compile messages switched off, under an unnamed top-level writer.
     */
    public Scope parseFileAll() {

        CompileError.disableMessages();

        SourceWriter writer = new SourceWriter(null, 0);

        try {

            reset();

            writer.setName((AskName) EMPTY_NAME);

            scope = writer;
            advance();

            while (tokenType != 4)
                parseStatement();

            // Tokens are handed to the writer only when parsing completes. After a CompileError
            // the writer is returned without them.
            writer.setTokens(scan);

        } catch (CompileError exception) {
        }

        // Messages are switched back on whether or not parsing threw.
        CompileError.enableMessages();

        return writer;
    }

    // Parses one parameter.

    public void parseSignature(TypeDeclaration type) throws SyntaxError, AskParseException {

        // Parses one parameter: an optional 107 or 108 keyword, a name, any 63/64 tokens, and an
        // optional owner.
        AskScopeReference statement = new VariableDeclaration(type, position);

        attachDefinition(statement, statement.getTokenList());

        try {
            // Optional leading keyword.
            if (tokenType == 107 || tokenType == 108)
                advance();

            if (tokenType != 9)
                errorSyntax();

            advance();
            while(tokenType == 63 || tokenType == 64)
                advance();

            if (tokenType == 101) {
                advance();
                parseOwner((ArgumentList) null);
            }

        } finally {
            // The pop runs in finally so the reference stack stays balanced even when the
            // parameter is malformed.
            popRefAndAdvance();
        }
    }

    /**
     * Parses parameters separated by type 58 up to the closing 64. An empty list returns straight
     * away at 64.
     */
    public void parseParams(TypeDeclaration type) throws SyntaxError, AskParseException {

        advance();

        if (tokenType == 64)
            return;

        do {

            parseSignature(type);

            if (tokenType == 58) {

                advance();

            } else if (tokenType == 64) {
                break;
            } else {
                errorSyntax();
            }
        } while (true);
    }

    // Parses a declaration written inside a comment and
    // attaches it as a scope of its own.

    public void parseCommentBlock(ParseNode header) throws SyntaxError {

        // Parses a declaration written inside a comment and attaches it as a type-5 scope. Syntax
        // errors are absorbed, and the comment then stays as it was.
        try {
            AskScope comment = new AskScope();
            comment.setType(5);
            comment.setOuterScope(scope);

            String vector = ((CommentBlock) header).getText();

            String text;

            // Both forms drop their first two characters. A block also drops its last character.
            if (header instanceof AskCommentBlock) {
                text = vector.substring(2, vector.length() - 1);
            } else {
                text = vector.substring(2, vector.length());
            }

            ParseNodeList description = SCANNER.scan(text, ScanFilter.defaults().forSource(options, source));

            // The first name token opens the signature.
            ParseNode signature = description.findFirstOfType(9);

            if (signature == null) {
                errorSyntax();
            }

            ParseNode terminal = signature;

            while (true) {

                terminal = terminal.nextNode();
                int type = terminal.getTokenType();

                // Types 0 to 4 end the signature. Only name tokens (9) and type 56 may appear
                // inside it.
                if (type < 4 || type == 4)
                    break;

                if ((type != 9) &&
                        (type != 56)) {
                    errorSyntax();
                }
            }

            IdentifierNode attribute = new IdentifierNode(signature, terminal.prevNode());

            // A signature that runs to the end of the text leaves no room for the name, which is a
            // syntax error.
            if (terminal.getTokenType() == 4)
                errorSyntax();

            AskNameToken name = (AskNameToken) description.findNextOfType(terminal, 9);

            if (name == null)
                errorSyntax();

            comment.addNode(new TextBlock("*#"));

            comment.tokens.appendList(description);

            comment.setName((AskName) name);
            comment.setInitialValue(attribute);

            // The header token moves out of the source stream and into the new scope.
            comment.addNode(header);
            header.detach();

        } catch (AskParseException exception) {
            exception.report();
        }
    }

    /**
     * Accepts a type name or a built-in type token (120–129). Type 130 may take a 32 followed by a
     * 12. The token range is then wrapped in a CallableName.
     */
    public void parseOwner(ArgumentList arguments) throws AskParseException, SyntaxError {

        ParseNode begin, terminal;

        begin = terminal = current;

        switch (tokenType) {

            case 9:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
                break;

            case 130:
                if (nextSignificantType() == 32) {
                    advance();
                    advance();

                    if (tokenType != 12)
                        errorSyntax();
                }

                break;

            default:
                errorSyntax();
        }

        terminal = current;

        // Replaces current with the wrapper node. advance() then continues from the wrapper's
        // successor.
        current = new CallableName(begin, terminal, source, arguments);

        advance();

    }

    // Restores the previous token list, splicing the current token into it.

    public void popRef() throws SyntaxError {

        // The index is decremented before the check, so an empty stack reads index -1 and fails
        // with an array index error before the message can be thrown.
        ParseNodeList scanner = refStack[--refTop];

        if (refTop < 0)
            throwParseError("Ask: refcode #2, please call to developers.");

        // At token type 4 there is no token to move back, so only the list is restored.
        if (tokenType != 4)
            scanner.spliceIn(current, scan);

        scan = scanner;
    }

    // Restores the previous token list after stepping past the current token.

    public void popRefAndAdvance() throws SyntaxError {

        ParseNodeList scanner = refStack[--refTop];

        if (refTop < 0)
            throwParseError("Ask: refcode #1, please call to developers.");

        // Steps past the token that closed the definition. Only a following non-end token is
        // spliced into the outer list.
        if (tokenType != 4) {

            position += current.length();
            current = current.nextNode();
            tokenType = current.getTokenType();

            if (tokenType != 4) {

                scanner.spliceIn(current, scan);

                advanceLoop();
            }
        }

        scan = scanner;
    }

    /**
     * Rewinds to the list's end marker with tokenType -1. That value lets the next advance() step
     * onto the first token.
     */
    public void reset() {

        current = scan.getEnd();
        tokenType = -1;
        position = 0;
        line = 1;
        refTop = 0;
        // The scope starts as the bound source file. It is null for string and buffer parsers.
        scope = source;

        pendingEnd = pendingStart = null;

        active = true;
    }

    // Pushes the current token list and continues in the given one.

    public void attachDefinition(ParseNode begin, ParseNodeList declaration) throws SyntaxError {

        // The nesting depth is limited to MAX_NESTING (32) pushes.
        if (refTop >= MAX_NESTING)
            throwParseError("Ask: refcode #3, please call to developers.");

        // The new node links at current and is inserted into the active list. Later tokens are
        // then collected in the declaration's list.
        begin.linkTo(current);

        this.scan.insertBefore(begin, declaration);

        refStack[refTop++] = this.scan;
        this.scan = declaration;
    }

    /**
     * Moves the child into the enclosing list in place of the parent. Collection then continues in
     * the child's own list.
     */
    public void attachChild(AskScopeReference undo, AskScopeReference parent) {

        parent.detach();
        refStack[refTop - 1].addLast((ParseNode) undo);
        scan = undo.getTokenList();

    }

    // Recover by skipping to start of next statement.

    public void recover(AskScopeReference undo)
            throws AskParseException, SyntaxError {

        skipStatement();
        popRefAndAdvance();

        undo.setType(15);

    }

    /**
     * Advances while nesting stays positive. If current is not a begin token, nesting never rises
     * above 0 and the method returns without moving.
     */
    public void skipBalanced(int begin, int terminal) throws SyntaxError {

        int nesting = 0;

        while (true) {
            if (tokenType == begin)
                nesting++;
            else if (tokenType == terminal)
                nesting--;
            else if (tokenType == 4)
                break;

            if (nesting <= 0)
                break;

            advance();
        }
    }

    /**
     * Returns true after consuming a begin token whose next significant token is terminal. It
     * returns false on reaching match, and reaching the end is an error.
     */
    public boolean matchKeyword(int begin, int terminal, int match)
            throws AskParseException, SyntaxError {

        while (true) {

            if ((tokenType == begin) &&
                    (nextSignificantType() == terminal)) {
                advance();
                advance();

                return true;
            }

            if (tokenType == match)
                return false;

            if (tokenType == 4)
                errorEof();

            advance();
        }
    }

    public void skipUntil(int terminal) throws SyntaxError {

        // At least one check runs, and the loop stops on the terminal token or at the end.
        do {
            if (tokenType == terminal)
                break;

            advance();
        } while (tokenType != 4);
    }

    /**
     * Skips to the next type-1 line token and stops on it. Comments along the way are attached as
     * they are passed.
     */
    public void skipStatement() throws SyntaxError {

        if (tokenType == 4)
            return;

        pendingEnd = pendingStart = null;

        while (true) {

            position += current.length();
            current = current.nextNode();

            switch (tokenType = current.getTokenType()) {

                case 0:
                    break;

                case 3:
                    line += ((NewlineToken) current).getLineCount();
                    break;

                case 1:
                    line++;
                    attachComments(pendingStart, pendingEnd);
                    return;

                case 16:
                    recordToken(current);
                    break;

                default:
                    attachComments(pendingStart, pendingEnd);
                    break;
            }
        }
    }

    /**
     * Like skipStatement(), but it also steps past the line token onto the next significant token.
     */
    public void skipToNext() throws SyntaxError {

        if (tokenType == 4)
            return;

        pendingEnd = pendingStart = null;
        while (true) {

            position += current.length();
            current = current.nextNode();

            switch (tokenType = current.getTokenType()) {

                case 0:
                    break;

                case 3:
                    line += ((NewlineToken) current).getLineCount();
                    break;

                case 1:
                    line++;
                    attachComments(pendingStart, pendingEnd);
                    advance();
                    return;

                case 16:
                    recordToken(current);
                    break;

                default:
                    attachComments(pendingStart, pendingEnd);
                    break;
            }
        }
    }

    // Steps to the next token without handling comments or lines.

    public void advanceOne() throws SyntaxError {

        if (tokenType == 4)
            return;

        position += current.length();
        current = current.nextNode();
        tokenType = current.getTokenType();

    }
}
