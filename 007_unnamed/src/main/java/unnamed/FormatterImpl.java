package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class FormatterImpl
        extends ParseState
        implements SourceFormatter {

    public static final boolean TRACE_DEFAULT = false;
    public static final boolean TOKEN_TRACE_DEFAULT = false;
    public static final boolean ERROR_TRACE_DEFAULT = true;

    public boolean cppStyle = false;
    public boolean wrapEnabled = false;
    public boolean keepBlankLines = true;

    public static final int NO_VALUE = -1;
    public static final int NO_POSITION = -7;
    public int language = 1;
    public String languageName = "java";
    public FormatSettings options = null;
    public FormatterParamSet optionsSource = null;
    public static final int STATE_PLAIN = 0;
    public static final int STATE_INDENT = 1;
    public static final int STATE_ALIGN = 2;

    public boolean errorTrace = true;
    public boolean traceEnabled = false;
    public boolean tokenTrace = false;

    public static final String ERROR_KEY = "Formatter.error";
    public static final String NOT_IMPLEMENTED_KEY = "Formatter.not_implemented";
    public static final String TRACE_NAME = "Formatter";
    public static final String TOKENS_KEY = "Formatter.tokens";

    public String sourceText = null;
    public String resultText = null;

    public int caseLabelState;
    public int lastBreakPos;
    public boolean accessSeen;
    public boolean semicolonBreak;
    public int anchorPos;
    public boolean newlineSeen;
    public int tabWidth;
    public int continuationLength;
    public boolean inPreprocessor;
    public boolean directivePending;
    public StringBuffer output = new StringBuffer();
    public boolean tokenizerReady;
    public Tokenizer tokenizer;
    public Token currentToken;
    public Token lastToken = new Token();
    public Token lastEmitted = new Token();
    public Token previousToken = new Token();
    public Token beforePreviousToken = new Token();
    public static final Token EMPTY_TOKEN = new Token(0, "");
    public static final Token SPACE_TOKEN = new Token(50, " ");
    public static final Token OPEN_BRACE_TOKEN = new Token(1, "{");
    public static final Token CLOSE_BRACE_TOKEN = new Token(2, "}");
    public boolean extraFlag;
    public int pendingState;
    public int levelC;
    public int levelB;
    public int levelA;
    public int levelIndex;
    public int column;
    public boolean atLineStart;
    public boolean inImport;
    public int indentWidth;
    public int blankLineCount;
    public static final int[] BIT_WEIGHTS = { 1, 2, 4, 8, 16, 32 };
    public static final int BIT_WEIGHT_COUNT = FormatterImpl.BIT_WEIGHTS.length;
    public static final int LINE_PRIOR_LENGTH = 60;
    public static final int PRIOR_SLOTS = 30;
    public int[] bracePriors = new int[120];
    public int[] linePriors = new int[60];
    public boolean useDocPrefix;
    public int boxStart;
    public int lineCharState;
    public int boxCharState;
    public boolean pendingBreak;
    public boolean lineBegin;
    public boolean tagAllowed;
    public boolean inStatement;
    public boolean labelBreakPending;
    public boolean labelPending;
    public int classState;
    public int structState;
    public boolean atFileHead;
    public int breakPos;
    public int lineHeadPos;
    public int firstTokenPos;
    public int lineCommentPos;
    public int blockCommentPos;
    public int docCommentPos;
    public boolean trackLinePos;
    public boolean braceClosed;
    public boolean skipBlankLines;
    public int identifierCount;
    public int errorCount;
    public int optimizeWarnings;
    public int maxErrors = 5;
    public int chainState = 0;
    public int[] selectedRange = new int[2];
    public boolean inSelection = false;
    public boolean afterSelection = true;
    public int spaceBefore;
    public int spaceAfter;
    public int spaceKeywordRule;
    public int spaceRule;
    public int spaceRuleB;
    public int assignPos;
    public boolean firstCodeOnLine;
    public int minBlankLines;
    public boolean atCodeLevel = true;
    public boolean isCodeToken = true;
    public int tokenStart;
    public boolean braceOpen;
    public boolean typeOpen;
    public boolean bracketOpen;
    public boolean atFileStart;
    public int headerPending;
    public int pendingIndent;
    public int commentStart;
    public int anchorIndent;
    public int startLinePos;
    public int docCommentStart;
    public int pendingCloseBraces;
    public int carriedFlags;
    public int parenFlags;
    public int declFlags;
    public int tokenFlags;
    public int spareCounter;
    public int braceBreakCount;
    public int lastFlags;
    public int templateDepth;
    public int declState;
    public boolean suppressBreak;
    public boolean inInitializer;
    public int initializerDepth;
    public boolean isGenericCall;
    public int caseBreakPos;
    public int caseStart;
    public int caseEnd;
    public int caseCol;
    public int caseCol2;
    public boolean blockKeyword;
    public boolean afterAssign;
    public boolean depthChanged;
    public ImportClassChecker formatOptions = null;
    public String prevTokenText;
    public String currentTokenText;
    public int resultDistance;
    public int resultMarker;
    public int resultFlag;
    public int extraIndent;
    public int savedKind;
    public boolean savedFlag;
    public boolean inDeclaration;
    public MarkerStack positions = null;
    public boolean preprocessorLine;
    public boolean inOperatorContext;
    public boolean inPreformatted;
    public boolean statementStartFlag;
    public boolean docStartFlag;
    public boolean topLevelFlag;
    public boolean pendingClose;
    public int closeDepth;
    public boolean pendingCloseMark;
    public boolean inBracketFlag;
    public boolean hashComment = false;
    public boolean commentFlag = false;
    public boolean pendingCaseBreak;

    public FormatterImpl(FormatterParamSet optionsSource, int language, ImportClassChecker colorizerOptions) {
        this.setLanguage(language);
        this.optionsSource = optionsSource;
        this.formatOptions = colorizerOptions;

        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", this.languageName + "FormatterImpl(FormatterParamSet)");
        }

        this.optimizeWarnings = 0;
        this.errorCount = 0;

        if (this.optionsSource != null) {
            this.options = this.optionsSource.find(language, "");
        }

        this.setOptions(this.options);
        this.selectedRange[0] = this.selectedRange[1] = -1;
        this.resetState();
    }

    public FormatterImpl(FormatSettings options, int language, ImportClassChecker colorizerOptions) {
        this.setLanguage(language);
        this.formatOptions = colorizerOptions;

        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", this.languageName + "FormatterImpl(FormatterParam)");
        }

        this.optimizeWarnings = 0;
        this.errorCount = 0;
        this.setOptions(options);
        this.selectedRange[0] = this.selectedRange[1] = -1;
        this.resetState();
        this.optionsSource = null;
    }

    private boolean handleKeyword(Token token) {
        if (this.pendingCloseBraces > 0)
            this.flushQueuedBreaks();
        this.positions.record(token);
        this.lastFlags = this.positions.flags();
        this.appendToken(token);
        this.positions.record(token);
        if ((this.lastFlags & 4) == 0 && this.tokenizer.nextType() != 8)
            this.recordPriorLine(4);
        return false;
    }

    private boolean handleCloseParen(Token token) {
        if (this.atLineStart) {
            pendingBreak = true;
            flushPendingBreak();
        }
        super.startColumn--;
        if (this.options.indentLabels && this.isNonBlank(this.lastChar()) && this.lastEmitted.tokenKind != 3)
            this.appendTokenText(SPACE_TOKEN);

        if (this.tailOfOutput(2).equals("( ")) {
            this.deleteLastChar();
            this.column--;
        } else if (this.tailOfOutput(2).equals(") ") && !this.options.indentLabels) {
            this.deleteLastChar();
            this.column--;
        } else if (this.lastChar() == '(') {
            this.shiftBack();
        } else if (this.lastChar() == ')') {
            this.shiftBack();
        }
        this.appendTokenText(token);
        if (this.pendingClose && super.startColumn <= this.closeDepth) {
            this.ensureLineBreak();
            if (this.tokenizer.nextValueOrType() != 400) {
                pendingCloseMark = false;
                if (this.options.spaceAfterKeywords)
                    this.queueBlockEnd();
            }
            this.pendingClose = false;
        }
        if (super.startColumn < 0) {
            this.errorCount++;
            if (this.errorTrace && this.errorCount <= this.maxErrors) {
                this.traceMessage(this.languageName + "Formatter.error", "Error. Superfluous closing bracket at line " + token.sourceFlag);
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean handleCloseSquare(Token token) {
        super.endColumn--;
        char ch = this.lastChar();
        if (this.options.spaceInsideBrackets && !isBlank(ch) && ch != '[' && !this.atLineStart && this.language != 4)
            this.appendTokenText(SPACE_TOKEN);

        if (this.tailOfOutput(2).equals("[ ")) {
            this.deleteLastChar();
            this.column--;
        } else if (this.tailOfOutput(2).equals("] ")) {
            this.deleteLastChar();
            this.column--;
        } else if (this.lastChar() == '[') {
            this.shiftBack();
        } else if (this.lastChar() == ']') {
            this.shiftBack();
        }
        this.appendTokenText(token);
        if (super.endColumn < 0) {
            this.errorCount++;
            if (this.errorTrace && this.errorCount <= this.maxErrors) {
                this.traceMessage(this.languageName + "Formatter.error", "Error. Superfluous closing square bracket at line " + token.sourceFlag);
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean resetStatement(Token token) {
        super.startLine = 0;
        this.inBracketFlag = false;
        this.commentFlag = this.options.wrapComments;
        return true;
    }

    private boolean handleBlockComment(Token token) {
        this.inPreformatted = false;
        this.statementStartFlag = super.startColumn == 0 && super.endColumn == 0 && !this.inPreprocessor
                && (this.beforePreviousToken.tokenKind == 0 || this.beforePreviousToken.tokenKind == 7
                || this.beforePreviousToken.tokenKind == 1 || this.beforePreviousToken.tokenKind == 2);
        if (super.startLine == 0 && !super.wrapped) {
            this.hashComment = token.tokenText.equals("/*#");
            this.commentFlag = this.options.wrapComments;
            if (this.hashComment) {
                if (this.options.splitIndex > 0)
                    this.commentFlag = true;
                if (this.options.splitIndex == 0)
                    this.commentFlag = false;
            }

            if (this.statementStartFlag)
                this.insertBlankLines(this.options.firstLineIndex);

            if (this.commentFlag && !this.inPreformatted ||
                    !this.firstCodeOnLine || this.lastToken.tokenKind != 50 && this.lastToken.tokenKind != 0) {
                if (!this.atLineStart && !this.isBlank(this.lastChar()) && this.lastChar() != '(' && this.lastChar() != '[')
                    this.appendTokenText(SPACE_TOKEN);

                this.recordBracePrior(1);
                this.appendTokenText(token);
            } else {
                if (this.statementStartFlag && (this.options.indentSize & 4) == 0) {
                    this.ensureLineBreak();
                    if (this.lastToken.tokenKind == 50)
                        this.appendRaw(this.prevTokenText);
                }

                this.recordBracePrior(1);
                this.appendRaw(this.currentToken.tokenText);
            }

            this.pendingIndent = 0;
            this.commentStart = this.output.length();
            this.anchorIndent = this.column;
            this.startLinePos = this.output.length();
            super.startLine = 1;
            return false;
        }
        return true;
    }

    private void reportBraceBalance(int i) {
        String title = "C++ Formatter: Braces balance error in different preprocessor threads. \n";
        String linePrefix = "     Line = ";
        String openingShortage = " opening braces shortage.";
        String closingShortage = " closing braces shortage.";
        String shortage = openingShortage;
        this.errorCount++;
        if (this.errorCount > this.maxErrors)
            return;
        int j = i;
        if (j < 0) {
            shortage = closingShortage;
            j = -j;
        }
        Logger.logError(title, linePrefix + this.currentToken.sourceFlag + ". " + j + shortage);
    }

    private boolean handleLineComment(Token token) {
        this.inOperatorContext = this.labelPending || this.beforePreviousToken.tokenKind == 7
                || this.beforePreviousToken.tokenKind == 1 || this.beforePreviousToken.tokenKind == 2
                || this.beforePreviousToken.tokenKind == 0 || this.tokenizer.nextType() == 1;
        if (!this.inOperatorContext)
            this.positions.markContinuation();
        if (super.startLine == 0 && !super.wrapped) {
            if (this.pendingBreak)
                this.flushPendingBreak();
            if (!this.options.keepMultipleBlankLines && this.firstCodeOnLine) {
                if (!this.atLineStart)
                    this.ensureLineBreak();
                if (this.lastToken.tokenKind == 50) {
                    this.appendRaw(this.prevTokenText);
                }
                this.appendTokenRaw(token);
            } else {
                if (!this.atLineStart) {
                    if (this.options.lineCommentBreakMode != 1
                            && (!this.firstCodeOnLine || this.options.lineCommentBreakMode != 2)) {
                        if (!this.isBlank(this.lastChar()))
                            this.appendRaw(this.options.toolCommandTemplate.toString());
                    } else {
                        this.ensureLineBreak();
                    }
                }
                if (this.inOperatorContext) {
                    this.recordPriorLine(10);
                } else {
                    this.recordPriorLine(6);
                }
                this.appendTokenText(token);
            }
        } else {
            if (!this.atLineStart) {
                if (this.options.lineCommentBreakMode != 1
                        && (!this.firstCodeOnLine || this.options.lineCommentBreakMode != 2)) {
                    if (!this.isBlank(this.lastChar()))
                        this.appendRaw(this.options.toolCommandTemplate.toString());
                } else {
                    this.ensureLineBreak();
                }
            }
            this.appendTokenText(token);
        }
        if (super.startLine == 0 && !super.wrapped) {
            super.wrapped = true;
        }
        return false;
    }

    public boolean appendToken(Token token) {
        int i = this.positions.depth();
        if (i != super.endLine)
            this.positions.setDepth(i);
        if (!this.options.enableRuleC && !this.options.enableRuleD) {
            this.positions.push();
        }
        if (this.positions.depthAt(super.endLine) >= super.endLine + super.startColumn + super.endColumn)
            this.positions.trimTop();
        int k = super.endLine;
        boolean labelPlaced = false;
        int j = this.output.length();
        if (this.caseBreakPos == super.endLine && this.caseStart > 0) {
            if ((this.options.breakMode == 1 || this.options.breakMode == 2 && !this.isGenericCall
                    || this.options.breakMode == 3 && this.isGenericCall || this.options.breakMode == 4)
                    && this.caseCol + j - this.caseStart < 2 * this.options.wrapMargin && this.caseStart > 0) {
                String caseTail = tailFrom(this.caseStart);
                String caseLabel = trimLine(caseTail);
                // where the label stood: trimLine drops the line ends after it too, so it need not end
                // at j, and a break position in it (after a comma) moves with it, not into a string
                int labelStart = this.caseStart + caseTail.indexOf(caseLabel.trim());
                if (caseLabel.indexOf(13) == -1 && caseLabel.indexOf(10) == -1
                        && this.caseCol + caseLabel.length() <= options.wrapMargin) {
                    if (this.options.enableRuleC) {
                        this.positions.push();
                        if (this.positions.depthAt(super.endLine) >= super.endLine + super.startColumn + super.endColumn)
                            this.positions.trimTop();
                    }
                    if (this.caseEnd < this.caseStart
                            && this.caseCol2 + caseLabel.length() <= this.options.wrapMargin) {
                        this.caseStart = this.caseEnd;
                        this.output.setLength(this.caseStart);
                        this.refreshLastLine();
                        if (this.options.indentCaseLabels && this.isNonBlank(this.lastChar())) {
                            this.appendTokenRaw(SPACE_TOKEN);
                        }
                        if (!this.atLineStart)
                            this.appendRaw("{");
                        else
                            this.appendText("{");
                    } else {
                        this.output.setLength(this.caseStart);
                    }
                    this.refreshLastLine();
                    char c = this.lastChar();
                    if (this.isNonBlank(c) && (c != '{' || caseLabel.length() != 0))
                        this.appendTokenRaw(SPACE_TOKEN);
                    this.appendRaw(caseLabel);
                    labelPlaced = true;
                    int labelEnd = this.output.length();
                    this.shiftPositions(this.caseStart, labelStart, j, labelEnd - caseLabel.length() - labelStart);
                }
            }
            this.caseBreakPos = -1;
            this.caseStart = 0;
            this.caseEnd = 0;
        }
        if (labelPlaced == false) {
            if (super.endLine != k)
                this.positions.setDepth(k);
            if (this.mapPosition(token.tokenKind, this.options.ruleTableTwelve))
                this.ensureLineBreak();
            else if (this.atLineStart && this.pendingBreak)
                this.flushPendingBreak();
            if (this.options.enableRuleC) {
                this.positions.push();
            }
            if (this.positions.depthAt(super.endLine) >= super.endLine + super.startColumn + super.endColumn)
                this.positions.trimTop();
        }
        if (this.options.spaceAroundBinaryOperators && !this.atLineStart && !this.isBlank(this.lastChar()))
            this.appendTokenText(SPACE_TOKEN);
        if (this.positions.depthAt(super.endLine) >= super.endLine + super.startColumn + super.endColumn)
            this.positions.trimTop();
        this.appendTokenText(token);
        if (this.mapPosition(token.tokenKind, this.options.ruleTableThirteen))
            this.ensureLineBreak();
        if (this.options.enableRuleD) {
            this.positions.push();
        }
        int nearest = this.positions.nearestDepth();
        if (nearest != -7 && super.endLine <= nearest)
            this.positions.popNearest();
        this.suppressBreak = false;
        if (this.positions.depthAt(super.endLine) >= super.endLine + super.startColumn + super.endColumn)
            this.positions.trimTop();
        return false;
    }

    private boolean handleDocComment(Token token) {
        this.inPreformatted = false;
        if (token.tokenText.indexOf("[") >= 0) {
            this.inBracketFlag = true;
        }
        this.docStartFlag = super.startColumn == 0 && super.endColumn == 0 && !token.tokenText.endsWith("!") && !this.inPreprocessor
                && (this.beforePreviousToken.tokenKind == 0 || this.beforePreviousToken.tokenKind == 7
                || this.beforePreviousToken.tokenKind == 1 || this.beforePreviousToken.tokenKind == 2
                || this.beforePreviousToken.tokenKind == 4);
        if (super.startLine == 0 && !super.wrapped) {
            if (this.docStartFlag) {
                this.insertBlankLines(this.options.docBlankLinesBefore);
            }
            if (!this.atLineStart) {
                this.spaceBeforeKind(this.options.ruleTableEight);
            }
            this.docCommentStart = this.output.length();
            this.pendingIndent = 0;
            this.anchorIndent = this.column;
            this.commentStart = this.output.length();
            this.lineCharState = 0;
            this.boxCharState = 0;
            this.boxStart = 0;
            if (this.options.javadocAlign && !this.inPreformatted || !this.firstCodeOnLine
                    || this.lastToken.tokenKind != 50 && this.lastToken.tokenKind != 0) {
                this.appendTokenText(token);
                this.anchorIndent = this.column;
                this.commentStart = this.output.length();
                if (this.options.docBreakAfterStart) {
                    if (this.docStartFlag) {
                        this.ensureLineBreak();
                    }
                } else if (this.options.commentLineChar != '\0') {
                    if (this.docStartFlag) {
                        this.appendRaw(" ");
                        while (this.column < this.options.wrapMargin) {
                            this.appendRaw(String.valueOf(this.options.commentLineChar));
                        }
                        this.ensureLineBreak();
                    }
                    this.lineCharState = 1;
                }
                if (this.options.commentBoxChar != '\0') {
                    this.boxCharState = 2;
                }
            } else {
                if (this.docStartFlag) {
                    this.ensureLineBreak();
                    if (this.lastToken.tokenKind == 50) {
                        this.appendRaw(this.prevTokenText);
                    }
                }
                this.appendRaw(this.currentToken.tokenText);
                this.anchorIndent = this.column;
                this.commentStart = this.output.length();
            }
            this.startLinePos = this.output.length();
            this.tagAllowed = true;
            super.startLine = 2;
            if (this.language == 4) {
                this.boxStart = 0;
                this.boxCharState = 0;
                this.lineCharState = 0;
            }
            return false;
        }
        return true;
    }

    private void maybeBreakLine(Token token) {
        boolean braced = (this.lastFlags & 0x3f0) == 16;
        boolean forced = token.startLine == 260 && !braced || this.mapPosition(1, this.options.ruleTableTwelve);
        if (this.options.keywordBreakMode == 1) {
            this.ensureLineBreak();
            return;
        }
        if (!forced && (this.options.keywordBreakMode == 0 || this.options.keywordBreakMode == 2 && !this.firstCodeOnLine)) {
            if ((this.beforePreviousToken.tokenKind == 2 || this.beforePreviousToken.tokenKind == 7)
                    && !this.output.toString().endsWith("{" + this.options.lineSeparator) && this.atLineStart) {
                this.pendingBreak = true;
                this.flushPendingBreak();
                if (this.isNonBlank(this.lastChar())) {
                    this.appendTokenRaw(SPACE_TOKEN);
                }
            }
            return;
        }
        this.ensureLineBreak();
    }

    private boolean handleLeftBrace(Token token) {
        if (this.atLineStart) {
            boolean savedPendingBreak = this.pendingBreak;
            this.pendingBreak = true;
            if (this.flushPendingBreak()) {
                int kind = this.previousToken.tokenKind;
                this.appendTokenRaw(token);
                if (kind != 2) {
                    this.ensureLineBreak();
                }
                this.pendingBreak = savedPendingBreak;
            } else {
                this.appendTokenText(token);
                this.pendingBreak = savedPendingBreak;
            }
        } else {
            this.appendTokenRaw(token);
        }
        if (this.beforePreviousToken.tokenKind == 2) {
            this.recordPriorLine(0);
        } else if (this.beforePreviousToken.tokenKind == 4) {
            this.recordPriorLine(0);
        } else {
            this.recordBracePrior(5);
        }
        return false;
    }

    private boolean handleDoubleQuote(Token token) {
        if (!super.inComment) {
            this.spaceBeforeKind(this.options.ruleTableOne);
        }
        this.appendTokenText(token);
        super.inComment = !super.inComment;
        return false;
    }

    private boolean handleGenericAlias(Token token) {
        return this.handleGenericToken(token);
    }

    private boolean handleLineEnd(Token token) {
        this.caseLabelState = 0;
        this.newlineSeen = false;
        if (!super.inBlock && !super.inComment && !this.inPreprocessor) {
            if (this.preprocessorLine) {
                this.emitNewline(false);
            } else if (this.labelBreakPending) {
                this.ensureLineBreak();
            }
            if (super.wrapped) {
                this.emitNewline(false);
                super.wrapped = false;
            } else {
                if (this.lineBegin && this.options.keepMultipleBlankLines) {
                    if (this.blankLineCount > (this.options).maxBlankLinesKept) {
                        return false;
                    }
                    this.ensureLineBreak();
                    this.emitNewline(false);
                    this.pendingBreak = true;
                    return false;
                }
                if (this.options.keepLineBreaks && !this.pendingBreak) {
                    this.emitNewline(false);
                }
            }
            if (this.lastToken.tokenKind == 14 || this.lastEmitted.tokenKind == 14) {
                this.ensureLineBreak();
            }
            if (this.semicolonBreak && this.options.forSemicolonMode == 2) {
                this.ensureLineBreak();
            }
            this.pendingBreak = true;
            return false;
        }
        if (this.lastToken.tokenKind != 61) {
            if (super.inBlock || super.inComment) {
                this.errorCount++;
                if (this.errorTrace && this.errorCount <= this.maxErrors) {
                    this.traceMessage(this.languageName + "Formatter.error", " Quoted string is not terminated at line " + token.sourceFlag);
                }
            }
            super.inComment = false;
            super.inBlock = false;
            this.inPreprocessor = false;
        }
        super.wrapped = false;
        this.pendingBreak = true;
        this.emitNewline(true);
        return false;
    }

    private boolean ignoreToken(Token token) {
        return true;
    }

    private boolean handleGenericOther(Token token) {
        return this.handleGenericToken(token);
    }

    private boolean handleGenericToken(Token token) {
        if (!this.atLineStart && this.chainState != 3) {
            this.spaceBeforeKind(this.options.ruleTableFour);
        }
        this.appendTokenText(token);
        return false;
    }

    private boolean handleOperator(Token token) {
        if (token.tokenText.equals("+") || token.tokenText.equals("-")) {
            int kind = this.previousToken.tokenKind;
            if (kind == 1 || kind == 3 || kind == 5 || kind == 7 || kind == 8 || kind == 18 || this.previousToken.tokenText.equals("return")) {
                token.tokenKind = 15;
                return this.handleSpacedOperator(token);
            }
        }
        if (this.inImport && token.tokenText.equals("*")) {
            token.tokenKind = 99;
            this.appendTokenText(token);
            return false;
        }
        if (token.tokenText.equals(":")) {
            if (this.errorTrace && this.lastBreakPos > 0 && this.caseLabelState == 1) {
                this.debugWarn("CASE AND LABEL!!!");
            }
            if (this.caseLabelState == 1) {
                this.appendTokenText(token);
                this.positions.setFlags(96);
                this.ensureLineBreak();
                this.labelPending = true;
                this.lastBreakPos = 0;
                this.caseLabelState = 0;
                return false;
            }
            if (this.lastBreakPos > 0) {
                this.placeLabel(token);
                this.labelPending = true;
                this.inStatement = true;
                this.lastBreakPos = 0;
                this.caseLabelState = 0;
                return false;
            }
        }
        this.spaceBeforeKind(this.options.ruleTableThree);
        if (this.options.wrapBeforeOperator) {
            this.appendTokenText(token);
        }
        this.recordBracePrior(0);
        String text = token.tokenText;
        if (!text.equals("+") && !text.equals("-") && !text.equals("*") && !text.equals("/")
                && !text.equals("%") && !text.equals(">>") && !text.equals("<<") && !text.equals(">>>")) {
            if (!text.equals("<=") && !text.equals(">=") && !text.equals("==") && !text.equals("!=")
                    && !text.equals("<") && !text.equals(">")) {
                if (text.equals("&") || text.equals("&&") || text.equals("^") || text.equals("^^")
                        || text.equals("|") || text.equals("||")) {
                    this.recordBracePrior(3);
                }
            } else {
                this.recordBracePrior(2);
            }
        } else {
            this.recordBracePrior(1);
        }
        if (!this.options.wrapBeforeOperator) {
            this.appendTokenText(token);
        }
        if (!text.equals(":") && !text.equals("?")) {
            if (text.equals("=") || text.equals("*=") || text.equals("/=") || text.equals("%=")
                    || text.equals("+=") || text.equals("-=") || text.equals("<<=")
                    || text.equals(">>=") || text.equals(">>>=") || text.equals("&=")
                    || text.equals("^=") || text.equals("|=")) {
                this.recordBracePrior(5);
            }
        } else {
            this.recordBracePrior(4);
        }
        return false;
    }

    private boolean handleIdentifier(Token token) {
        if (this.lastEmitted.tokenKind == 52 && this.lastEmitted.startLine == 0) {
            token.tokenKind = 16;
            return this.handleSimpleToken(token);
        }
        token.tokenKind = 15;
        return this.handleSpacedOperator(token);
    }

    private boolean handleSimpleToken(Token token) {
        this.appendTokenText(token);
        this.recordBracePrior(0);
        return false;
    }

    private boolean handleSpacedOperator(Token token) {
        this.spaceBeforeKind(this.options.ruleTableFive);
        this.recordBracePrior(0);
        this.appendTokenText(token);
        return false;
    }

    private boolean handleSingleQuote(Token token) {
        if (!super.inBlock) {
            this.spaceBeforeKind(this.options.ruleTableTwo);
        }
        this.appendTokenText(token);
        super.inBlock = !super.inBlock;
        return false;
    }

    private boolean handleLeftParen(Token token) {
        this.lastFlags = 0;
        this.flushPendingBreak();
        this.inImport = false;
        if (super.startColumn > 0 && this.positions.depthAt(super.endLine) < super.endLine + super.startColumn + super.endColumn) {
            if (this.lastChar() == '(') {
                this.appendTokenText(SPACE_TOKEN);
            }
            this.appendTokenText(token);
            this.positions.record(token);
            this.appendTokenText(SPACE_TOKEN);
            this.recordPriorLine(14);
        } else {
            if (this.lastChar() == '(') {
                this.appendTokenText(SPACE_TOKEN);
            }
            this.appendTokenText(token);
            this.positions.record(token);
            if (this.options.forSemicolonMode != 0 || this.positions.openCount() != 0) {
                if (this.options.forSemicolonMode == 1) {
                    this.ensureLineBreak();
                    this.pendingBreak = true;
                    this.semicolonBreak = true;
                } else if (this.options.forSemicolonMode == 2) {
                    this.semicolonBreak = true;
                }
            }
            this.recordPriorLine(14);
            this.positions.trimTop();
        }
        if (this.headerPending == 1) {
            this.headerPending = 2;
            this.anchorPos = this.output.length();
        }
        this.suppressBreak = false;
        return false;
    }

    private boolean handleWhitespace(Token token) {
        if (super.startLine <= 0 && !super.wrapped && !super.inBlock && !super.inComment) {
            if (!this.atLineStart) {
                if (this.tokenFlags == 0) {
                    this.recordBracePrior(0);
                }
                if ((super.startLine <= 0 && !super.wrapped || !this.options.wrapArrayInitializers)
                        && (super.startLine != 0 && super.wrapped || !this.options.preserveSpaces)) {
                    if ((super.startLine > 0 || super.wrapped) && !this.options.wrapArrayInitializers) {
                        this.appendTokenText(SPACE_TOKEN);
                    }
                } else if (this.lineBegin && this.atCodeLevel) {
                    this.appendTokenText(SPACE_TOKEN);
                } else {
                    if (this.lastChar() == ' ') {
                        this.deleteLastChar();
                    }
                    this.appendTokenText(token);
                }
            }
            return false;
        }
        return true;
    }

    private boolean handleKeywordToken(Token token) {
        if (token.startLine == 400) {
            if (!this.pendingCloseMark && this.options.spaceAfterKeywords) {
                this.queueBlockEnd();
            }
            this.pendingCloseMark = true;
            this.pendingClose = true;
            this.closeDepth = super.startColumn;
        }
        if (token.startLine == 242) {
            this.recordBracePrior(1);
        }
        if (this.templateDepth == 1 && this.beforePreviousToken.tokenText.equals(">")) {
            this.templateDepth = 0;
            this.ensureLineBreak();
            this.positions.trimTop();
            this.identifierCount = 1;
            if (this.currentToken.startLine == 122) {
                this.declFlags = 512;
                this.classState = 1;
                this.applyBlankLines(this.options.blankLinesBeforeClass, this.options.classMinBlank);
            } else {
                this.declFlags = 576;
                this.structState = 1;
                this.applyBlankLines(this.options.blankLinesBeforeMethod, this.options.memberMinBlank);
            }
        }
        if (token.tokenText.equals("END_RESPONSE_TABLE") && this.language == 2) {
            this.ensureLineBreak();
            this.positions.trimTop();
        }
        if (token.startLine == 203 && this.pendingCaseBreak) {
            this.ensureLineBreak();
            this.positions.markContinuation();
        }
        if (token.startLine == 235) {
            this.positions.markLevel(super.endLine);
        }
        if (token.startLine == 168 && this.previousToken.startLine == 139) {
            if (!this.isBlank(this.lastChar())) {
                this.appendTokenText(SPACE_TOKEN);
            }
            this.appendTokenText(token);
        } else {
            int nearest = this.positions.nearestDepth();
            boolean hasNearest = nearest != -7;
            if ((token.startLine == 115 || token.startLine == 130) && hasNearest) {
                this.positions.setDepth(nearest + 1);
                this.positions.trimTop();
                this.caseLabelState = 1;
            }
            if (token.startLine == 112 && hasNearest) {
                this.ensureLineBreak();
                if (this.options.caseIndentMode != 0) {
                    this.writeIndent(1, 0);
                } else {
                    this.writeIndent(0, 0);
                }
                this.appendTokenRaw(token);
                return false;
            }
            if (this.mapPosition(token.startLine, this.options.ruleTableEleven)) {
                this.ensureLineBreak();
            } else if (this.mapPosition(token.startLine, this.options.ruleTableFourteen)) {
                if (!this.suppressBreak) {
                    this.ensureLineBreak();
                }
            } else if (this.mapPosition(token.startLine, this.options.ruleTableFifteen)) {
                this.maybeBreakLine(token);
            }
            if (!this.atLineStart && this.chainState != 3) {
                this.spaceBeforeKind(this.options.ruleTableSix);
            }
            if (this.atFileStart && token.startLine == 207) {
                String separator = this.options.lineSeparator;
                if (this.output.length() > 1 && !this.output.toString().endsWith(separator + separator)) {
                    this.output.append(separator);
                }
                this.headerPending = 1;
            }
            if (this.language == 4 && this.lastChar() == ']') {
                this.appendRaw(" ");
            }
            this.appendTokenText(token);
        }
        this.atFileStart = false;
        if (token.tokenText.equals("import")) {
            this.inImport = true;
        }
        if (token.startLine == 242) {
            this.recordBracePrior(0);
        }
        return false;
    }

    private boolean handleOpenParenToken(Token token) {
        int flags = this.tokenFlags;
        int blockKind = this.tokenFlags & 0x3f0;
        int braceState = this.tokenFlags & 3;
        if (blockKind == 0) {
            blockKind = this.declFlags & 0x3f0;
            if (blockKind != 0) {
                flags = this.declFlags & ~3 | braceState;
            }
        }
        this.declFlags = 0;
        this.recordPriorLine(4);
        if (this.beforePreviousToken.tokenText.equals("=")) {
            this.afterAssign = true;
            flags |= 0xc;
            if (this.options.initializerMode != 0) {
                this.inInitializer = true;
            }
        } else {
            this.afterAssign = false;
        }
        if (this.inInitializer) {
            this.initializerDepth = super.endLine;
            if (!this.atLineStart) {
                if (this.firstCodeOnLine) {
                    this.ensureLineBreak();
                } else {
                    this.appendTokenText(SPACE_TOKEN);
                }
            }
            this.positions.setFlags(flags);
            this.appendTokenText(token);
            this.declFlags = 0;
            this.tokenFlags = 0;
            return false;
        }
        if (blockKind == 560 || blockKind == 544 || blockKind == 528 || blockKind == 512 && this.language == 2) {
            flags |= 4;
        }
        this.isGenericCall = false;
        if ((this.classState == 0 && this.positions.memberLevel() == super.endLine
                || this.classState == 0 && this.structState == 1 && super.endLine == 1 || this.classState > 0)
                && !this.beforePreviousToken.tokenText.equals("=") && !this.blockKeyword) {
            this.isGenericCall = true;
        }
        this.caseBreakPos = super.endLine;
        this.caseEnd = this.caseStart = this.output.length();
        this.caseCol2 = this.caseCol = this.column;
        this.joinBraceLine();
        if (this.mapPosition(token.tokenKind, this.options.ruleTableTwelve)) {
            if (!this.atLineStart) {
                while (this.lastChar() == ' ') {
                    this.deleteLastChar();
                    this.caseEnd = this.caseStart = this.output.length();
                    int previousColumn = this.column;
                    this.column = previousColumn - 1;
                    this.caseCol = previousColumn;
                    this.caseCol2 = previousColumn;
                }
            }
            this.ensureLineBreak();
        } else if (this.atLineStart) {
            this.caseEnd = this.caseStart = this.output.length();
            this.caseCol2 = this.caseCol = this.column;
        }
        if (this.options.newLineBeforeBrace) {
            this.positions.setFlags(flags);
        }
        if (this.options.indentCaseLabels && this.isNonBlank(this.lastChar())) {
            this.appendTokenRaw(SPACE_TOKEN);
        }
        if (!this.atLineStart) {
            this.appendTokenRaw(token);
        } else {
            this.appendTokenText(token);
        }
        this.caseBreakPos = super.endLine;
        this.caseStart = this.output.length();
        this.caseCol = this.column;
        if (this.mapPosition(token.tokenKind, this.options.ruleTableThirteen)) {
            this.ensureLineBreak();
        }
        if (this.options.breakAfterBrace) {
            this.positions.setFlags(flags);
        }
        this.caseBreakPos = super.endLine;
        if (!this.options.newLineBeforeBrace && !this.options.breakAfterBrace) {
            this.positions.setFlags(flags);
        }
        this.positions.setBraceLevel(super.endLine);
        this.suppressBreak = false;
        return false;
    }

    private boolean handleOpenParen(Token token) {
        super.startColumn++;
        if (this.lastEmitted.tokenKind == 52) {
            if (this.lastEmitted.tokenText.equals("return")) {
                this.appendTokenText(SPACE_TOKEN);
            } else if (this.options.spaceAfterKeywordParen) {
                this.spaceBeforeKeyword(this.options.ruleTableSixteen);
            }
        } else if (this.lastEmitted.tokenKind != 15 && this.chainState != 3) {
            this.spaceBeforeKind(this.options.ruleTableNine);
        }
        this.appendTokenText(token);
        if (this.options.indentLabels) {
            this.appendTokenText(SPACE_TOKEN);
        }
        return false;
    }

    private boolean handleOpenSquare(Token token) {
        super.endColumn++;
        this.spaceBeforeKind(this.options.ruleTableSeven);
        this.appendTokenText(token);
        if (this.options.spaceInsideBrackets && this.language != 4) {
            this.appendTokenText(SPACE_TOKEN);
        }
        return false;
    }

    private boolean handlePreprocessor(Token token) {
        this.ensureLineBreak();
        this.inPreprocessor = true;
        this.directivePending = true;
        this.appendText(token.tokenText);
        return false;
    }

    // Joins the current line with the previous one when a break is pending.
    private boolean flushPendingBreak() {
        if (this.atLineStart && this.pendingBreak && !this.preprocessorLine) {
            if (!this.removeLineBreak()) {
                return false;
            }
            int length = this.output.length();
            this.shiftPositions(length, length, length, 0);
            this.recordPriorLine(9);
            this.refreshLastLine();
            this.pendingBreak = false;
            return true;
        }
        return false;
    }

    private boolean handleNewline(Token token) {
        this.handleLineEnd(token);
        this.pendingBreak = false;
        return false;
    }

    private void recordBracePrior(int priority) {
        if (priority >= 0 && priority <= BIT_WEIGHT_COUNT) {
            int length = this.output.length();
            int first = this.bracePriors[0];
            int flags = this.encodeFlags(priority);
            if (first != length) {
                int end = 118;
                for (int i = 0; i < end; i += 2) {
                    if (this.bracePriors[i] == 0) {
                        end = i;
                        break;
                    }
                }
                for (; end > 0; end--) {
                    this.bracePriors[end + 1] = this.bracePriors[end - 1];
                }
            } else if (this.bracePriors[1] > flags) {
                return;
            }
            this.bracePriors[0] = length;
            this.bracePriors[1] = flags;
            return;
        }
        this.debugWarn("EOL PRIORS ERROR!!!!!\u0007\u0007\u0007");
    }

    private void queueBlockEnd() {
        this.ensureLineBreak();
        String blankLine = this.options.lineSeparator + this.options.lineSeparator;
        if (this.output.toString().endsWith(blankLine)) {
            return;
        }
        this.emitNewline(true);
        this.pendingCloseBraces++;
    }

    public String format(String strSource) {
        this.setOptionsKey("");
        return this.runFormatter(strSource);
    }

    public String formatSourceWithKey(String strSource, String strKey) {
        this.setOptionsKey(strKey);
        return this.runFormatter(strSource);
    }

    private String runFormatter(String source) {
        CodeProcessor cp = new CodeProcessor(this);
        return cp.align(this.formatInternal(source));
    }

    private void handleInitializerToken(Token token) {
        int kind = token.tokenKind;
        this.applyTokenKind(kind);
        if (this.depthChanged && kind == 2) {
            this.positions.push();
        }
        if (super.endLine <= this.initializerDepth) {
            this.inInitializer = false;
        }
        if (this.options.initializerMode == 2) {
            if (kind == 0) {
                this.emitNewline(true);
            } else {
                this.appendRaw(this.currentTokenText);
            }
        } else if (kind == 0) {
            this.emitNewline(true);
        } else if (kind == 50) {
            if (!this.atLineStart) {
                this.appendTokenRaw(token);
            }
        } else if (this.atLineStart) {
            this.appendTokenText(token);
        } else {
            this.appendTokenRaw(token);
        }
        if (this.depthChanged && kind == 1) {
            this.positions.setFlags(13);
        }
    }

    public int outputLength() {
        return this.output.length();
    }

    private void updateTokenState() {
        this.tokenFlags = 0;
        this.blockKeyword = false;
        if (this.carriedFlags != 0) {
            this.blockKeyword = true;
            this.tokenFlags = this.carriedFlags;
        } else if (this.beforePreviousToken.startLine == 139 && this.currentToken.startLine != 168) {
            this.blockKeyword = true;
            this.tokenFlags = 80;
        } else if (this.beforePreviousToken.startLine == 245) {
            this.blockKeyword = true;
            this.tokenFlags = 112;
        } else if (this.beforePreviousToken.startLine == 134) {
            this.blockKeyword = true;
            this.tokenFlags = 16;
        }
        this.carriedFlags = 0;
        if (this.currentToken.tokenKind == 4 && super.startColumn - 1 == this.positions.savedParenDepth()) {
            this.carriedFlags = this.positions.pendingFlags;
            this.newlineSeen = true;
            this.positions.clearPending();
        }
        if (this.currentToken.tokenKind == 3 && this.parenFlags != 0) {
            this.positions.setParenFlags(super.startColumn, this.parenFlags);
        }
        if (this.currentToken.startLine == 168 && this.previousToken.startLine == 139) {
            this.parenFlags = 176;
        } else if (this.currentToken.startLine == 160) {
            this.parenFlags = 48;
        } else if (this.currentToken.startLine == 168) {
            this.parenFlags = 32;
        } else if (this.currentToken.startLine == 260) {
            this.parenFlags = 64;
        } else if (this.currentToken.startLine == 117) {
            this.parenFlags = 128;
        } else if (this.currentToken.startLine == 143) {
            this.parenFlags = 144;
        } else if (this.currentToken.startLine == 235) {
            this.parenFlags = 160;
        } else {
            this.parenFlags = 0;
        }
        if (this.topLevelFlag && (this.templateDepth == 0 || this.templateDepth == 1 && this.beforePreviousToken.tokenText.equals(">"))) {
            if (this.currentToken.tokenKind != 7 && this.currentToken.tokenKind != 2) {
                if (this.currentToken.startLine == 310) {
                    this.declFlags = 608;
                } else if (this.currentToken.startLine == 122) {
                    this.declFlags = 512;
                } else if (this.currentToken.startLine == 233) {
                    this.declFlags = 528;
                } else if (this.currentToken.startLine == 251) {
                    this.declFlags = 544;
                } else if (this.currentToken.startLine == 140) {
                    this.declFlags = 560;
                } else if (this.currentToken.tokenKind == 22) {
                    this.declFlags = 576;
                }
            } else {
                this.declFlags = 0;
            }
        }
        if (this.currentToken.startLine == 237) {
            this.templateDepth = 1;
            this.positions.trimTop();
        }
        if (this.templateDepth > 0 && this.currentToken.tokenText.equals("<")) {
            this.templateDepth++;
        }
        if (this.templateDepth > 1 && this.currentToken.tokenText.equals(">")) {
            this.templateDepth--;
        }
    }

    private void measureColumns(String text) {
        if (text == null) {
            return;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (this.isNewline(ch)) {
                this.column = 0;
            } else if (ch == '\t') {
                this.column = (this.column / this.tabWidth + 1) * this.tabWidth;
            } else {
                this.column++;
            }
        }
        this.atLineStart = this.column == 0;
    }

    private int columnBetween(int start, int end) {
        if (end <= start) {
            return 0;
        }
        int col = 0;
        for (int i = start; i < end; i++) {
            try {
                char ch = this.output.charAt(i);
                if (this.isNewline(ch)) {
                    col = 0;
                } else if (ch == '\t') {
                    col = (col / this.tabWidth + 1) * this.tabWidth;
                } else {
                    col++;
                }
            } catch (StringIndexOutOfBoundsException e) {}
        }
        return col;
    }

    public boolean mapPosition(int kind, int[] table) {
        int length = table.length;
        for (int i = 0; i < length; i += 2) {
            if (kind == table[i]) {
                return true;
            }
        }
        return false;
    }

    private void setOptionsKey(String key) {
        if (this.optionsSource == null) {
            return;
        }
        FormatSettings found = this.optionsSource.find(this.language, key);
        if (found != null) {
            this.options = found;
        }
    }

    private void trackAlignment() {
        if (this.currentToken.tokenKind != 0 && !this.atLineStart || super.startLine != 0) {
            if (this.isCodeToken) {
                if (this.bracketOpen && !this.inDeclaration) {
                    this.lineCommentPos = this.tokenStart;
                } else if (this.typeOpen) {
                    this.blockCommentPos = this.tokenStart;
                } else if (this.braceOpen) {
                    this.docCommentPos = this.tokenStart;
                } else if (this.currentToken.tokenKind == 7) {
                    this.docCommentPos = this.output.length();
                }
            }
        } else {
            this.lineHeadPos = this.tokenStart;
            if (this.lineBegin) {
                this.firstTokenPos = this.tokenStart;
            }
            if (this.currentToken.tokenKind == 7) {
                this.docCommentPos = this.output.length();
            }
        }
        if (this.inDeclaration && this.currentToken.tokenKind == 0) {
            this.docCommentPos = this.output.length();
        }
        if (this.atFileHead) {
            if (!this.atCodeLevel || this.currentToken.startLine == 0) {
                return;
            }
            if (this.currentToken.startLine == 207 || this.currentToken.startLine == 170) {
                this.lineHeadPos = 0;
                this.firstTokenPos = 0;
                this.lineCommentPos = 0;
                this.blockCommentPos = 0;
                this.docCommentPos = -1;
                return;
            }
            this.breakPos = 0;
            this.adoptBreakPos(this.docCommentPos);
            this.adoptBreakPos(this.firstTokenPos);
            this.adoptBreakPos(this.blockCommentPos);
            this.adoptBreakPos(this.lineCommentPos);
            this.adoptBreakPos(this.lineHeadPos);
            this.atFileHead = false;
            if (this.breakPos == 0) {
                this.breakPos = this.tokenStart;
            }
            if (this.docCommentPos > -1) {
                this.breakPos = this.docCommentPos;
            }
            this.classState = 0;
            this.structState = 0;
            this.identifierCount = 0;
            this.skipBlankLines = false;
            if (this.breakPos == 0) {
                this.skipBlankLines = true;
            }
            if (this.language != 2) {
                this.minBlankLines = 1;
            }
            this.trackLinePos = false;
        }
        if (this.inSelection) {
            this.breakPos = this.tokenStart;
            this.lineHeadPos = 0;
            this.firstTokenPos = 0;
            this.lineCommentPos = 0;
            this.blockCommentPos = 0;
            this.docCommentPos = -1;
            this.classState = 0;
            this.structState = 0;
            this.identifierCount = 0;
            this.skipBlankLines = false;
            if (this.language != 2) {
                this.minBlankLines = 1;
            }
            this.trackLinePos = false;
            return;
        }
        if (super.startLine == 2 && this.docCommentPos > -1 && this.keepBlankLines && super.startColumn <= 0 && super.endColumn <= 0) {
            if (this.breakPos < this.docCommentPos) {
                this.breakPos = this.docCommentPos;
            }
            this.docCommentPos = -1;
            return;
        }
        if (!super.wrapped && (super.startLine != 1 || this.options.firstLineIndex >= 0) && (super.startLine != 2 || this.options.docBlankLinesBefore >= 0)) {
            if (super.startLine <= 0 && !super.inBlock && !super.inComment) {
                if (super.endColumn != 0) {
                    this.trackLinePos = false;
                    return;
                }
                if (super.startColumn != 0) {
                    if (!this.cppStyle && this.currentToken.tokenKind == 3 && super.startColumn == 1 && this.declState == 0) {
                        this.declState = 1;
                    }
                    this.trackLinePos = false;
                    return;
                }
                int kind = this.currentToken.tokenKind;
                int keyword = this.currentToken.startLine;
                if (this.currentToken.tokenText.equals("=")) {
                    this.declState = 2;
                }
                if (kind == 2) {
                    this.braceClosed = (this.lastFlags & 4) != 0;
                    if (this.classState == 2) {
                        this.braceClosed = false;
                    }
                    if (this.language == 3) {
                        this.braceClosed = true;
                    }
                    if (this.positions.memberLevel() > super.endLine) {
                        this.positions.popMemberLevel();
                        this.minBlankLines = this.options.classMinBlank;
                    } else if (this.positions.classLevel() > super.endLine) {
                        this.positions.popClassLevel();
                        this.minBlankLines = this.options.memberMinBlank;
                    } else {
                        this.minBlankLines = 0;
                    }
                    this.resetLineState();
                    this.declState = 0;
                    this.skipBlankLines = false;
                } else if (kind == 7) {
                    if (this.braceClosed) {
                        this.markLinePos();
                    }
                    this.braceClosed = false;
                    if (this.classState == 0 && (this.positions.memberLevel() == super.endLine || super.endLine == 0 && this.language == 2)) {
                        if (this.declState == 1 && this.identifierCount > 0) {
                            this.applyBlankLines(this.options.blankLinesBeforeMethod, this.options.memberMinBlank);
                        } else if (this.identifierCount > 1) {
                            this.applyBlankLines(this.options.blankLinesInDeclaration, this.options.declMinBlank);
                        }
                        this.skipBlankLines = false;
                    }
                    this.resetLineState();
                    this.declState = 0;
                } else if (kind == 1) {
                    int blockKind = this.tokenFlags & 0x3f0;
                    if (blockKind > 240 || blockKind == 0) {
                        if (this.classState == 0
                                && (this.positions.memberLevel() == super.endLine - this.braceBreakCount || this.structState == 1
                                || this.positions.memberLevel() == -7 && super.endLine <= this.braceBreakCount && this.language == 2)) {
                            if (this.afterAssign && this.identifierCount > 1) {
                                this.applyBlankLines(this.options.blankLinesInDeclaration, this.options.declMinBlank);
                            } else if (this.identifierCount > 0) {
                                this.applyBlankLines(this.options.blankLinesBeforeMethod, this.options.memberMinBlank);
                                this.positions.setMemberLevel(super.endLine);
                            }
                        } else if (this.classState == 1 && this.identifierCount > 0) {
                            this.applyBlankLines(this.options.blankLinesBeforeClass, this.options.classMinBlank);
                            this.positions.setClassLevel(super.endLine);
                            this.skipBlankLines = true;
                        }
                        this.resetLineState();
                        this.declState = 0;
                    }
                } else if (kind != 50 && kind != 14 && !this.braceClosed) {
                    if (kind == 0 && this.trackLinePos) {
                        this.trackLinePos = false;
                    } else {
                        this.trackLinePos = false;
                    }
                } else {
                    this.markLinePos();
                }
                if (keyword == 237) {
                    this.breakPos = this.tokenStart;
                    this.trackLinePos = false;
                    this.identifierCount = 0;
                    this.classState = 2;
                } else if (this.classState == 0 && this.templateDepth == 0 && this.topLevelFlag
                        && (keyword == 122 || keyword == 186 || keyword == 233 || keyword == 310)) {
                    this.classState = 1;
                    this.identifierCount = 0;
                } else if (this.structState == 0 && kind == 22) {
                    this.structState = 1;
                } else if (kind == 52) {
                    this.identifierCount++;
                }
                if (keyword == 247) {
                    if (this.breakPos > 0) {
                        this.applyBlankLines(0, 0);
                    }
                    this.identifierCount = -256;
                }
                return;
            }
            this.trackLinePos = false;
            return;
        }
        this.markLinePos();
    }

    private void flushQueuedBreaks() {
        String blankLine = this.options.lineSeparator + this.options.lineSeparator;
        for (int i = 0; i < this.pendingCloseBraces && this.output.toString().endsWith(blankLine); i++) {
            this.pendingBreak = true;
            this.flushPendingBreak();
        }
        this.pendingCloseBraces = 0;
    }

    private void clearPriors() {
        int length = this.linePriors.length;
        for (int i = 0; i < length; i++) {
            this.linePriors[i] = 0;
        }
        int length1 = this.bracePriors.length;
        for (int i = 0; i < length1; i++) {
            this.bracePriors[i] = 0;
        }
    }

    private void applyBreakRange(int depthDelta, int continuationDelta) {
        int marker = this.lastMarkerPos();
        if (marker > 0) {
            int start = marker + this.options.lineSeparator.length();
            int length = this.output.length();
            int end;
            for (end = start; end < length && this.isBlank(this.output.charAt(end)); end++) {}
            String rest = this.tailFrom(end);
            this.output.setLength(start);
            this.writeIndent(depthDelta, continuationDelta);
            this.appendRaw(rest);
            this.shiftPositions(start, end, length, this.output.length() - length);
            return;
        }
    }

    public int shiftPosition(int start, int oldEnd, int oldLength, int delta, int position) {
        if (position > oldLength) {
            return 0;
        }
        if (position >= oldEnd) {
            return position + delta;
        }
        if (position >= start) {
            return start;
        }
        return position;
    }

    private void shiftArray(int start, int oldEnd, int oldLength, int delta, int[] marks) {
        int length = marks.length;
        for (int i = 0; i < length; i += 2) {
            if (marks[i] > oldLength) {
                marks[i] = 0;
                marks[i + 1] = 0;
            } else if (marks[i] >= oldEnd) {
                marks[i] += delta;
            } else if (marks[i] >= start) {
                marks[i] = start;
            }
        }
    }

    public void shiftPositions(int start, int oldEnd, int oldLength, int delta) {
        this.breakPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.breakPos);
        this.lineHeadPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.lineHeadPos);
        this.firstTokenPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.firstTokenPos);
        this.lineCommentPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.lineCommentPos);
        this.blockCommentPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.blockCommentPos);
        this.docCommentPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.docCommentPos);
        this.tokenStart = this.shiftPosition(start, oldEnd, oldLength, delta, this.tokenStart);
        this.lastBreakPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.lastBreakPos);
        this.boxStart = this.shiftPosition(start, oldEnd, oldLength, delta, this.boxStart);
        this.docCommentStart = this.shiftPosition(start, oldEnd, oldLength, delta, this.docCommentStart);
        this.shiftArray(start, oldEnd, oldLength, delta, this.linePriors);
        this.anchorPos = this.shiftPosition(start, oldEnd, oldLength, delta, this.anchorPos);
        this.caseStart = this.shiftPosition(start, oldEnd, oldLength, delta, this.caseStart);
        this.caseEnd = this.shiftPosition(start, oldEnd, oldLength, delta, this.caseEnd);
        this.shiftArray(start, oldEnd, oldLength, delta, this.bracePriors);
        this.positions.shift(start, oldEnd, oldLength, delta);
    }

    private void debugNote(String message) {}

    private void debugWarn(String message) {}

    public void traceMessage(String strChannel, String message) {
        Diagnostic.trace(strChannel, message);
    }

    // Removes the trailing line separator unless the previous line ends in a comment,
    // a continuation or a preprocessor directive.
    private boolean removeLineBreak() {
        if (!this.output.toString().endsWith(this.options.lineSeparator)) {
            return false;
        }
        int end = this.output.length() - this.options.lineSeparator.length();
        int pos = end;
        int spare = 0;
        char next = '\0';
        char lastSolid = '\0';
        while (pos > 0) {
            pos--;
            char ch = this.output.charAt(pos);
            if (ch == '/' && next == '/') {
                return false;
            }
            if (!this.isNewline(ch) && pos != 0) {
                if (!this.isBlank(ch)) {
                    lastSolid = ch;
                }
                next = ch;
                continue;
            }
            if (pos > 1) {
                char ch1 = this.output.charAt(pos - 1);
                char ch2 = this.output.charAt(pos - 2);
                if (ch1 == '\\' || ch2 == '\\') {
                    return false;
                }
            }
            if (lastSolid == '#') {
                return false;
            }
            break;
        }
        this.output.setLength(end);
        return true;
    }

    private void joinBraceLine() {
        if (!this.atLineStart) {
            return;
        }
        int spare = 0;
        int length = this.output.length();
        int separatorLength = this.options.lineSeparator.length();
        int end;
        for (end = length; end > 0 && this.isNewline(this.output.charAt(end - 1)); end--) {}
        if (end > length - separatorLength) {
            return;
        }
        char next = '\0';
        int pos = end;
        while (pos > 0) {
            char ch = this.output.charAt(--pos);
            if (ch == '/' && next == '/' || ch == '*' && next == '/') {
                return;
            }
            if (ch == ';' && next == '\0' || ch == '}' && next == '\0') {
                return;
            }
            if (!this.isBlank(ch)) {
                next = ch;
            }
            if (!this.isNewline(ch) && pos != 0) {
                continue;
            }
            if (pos > 1) {
                char ch1 = this.output.charAt(pos - 1);
                char ch2 = this.output.charAt(pos - 2);
                if (ch1 == '\\' || ch2 == '\\') {
                    return;
                }
            }
            if (next == '#') {
                return;
            }
            break;
        }
        if (end <= length - separatorLength && end >= 0) {
            this.output.setLength(end);
            this.shiftPositions(end, end, end, 0);
            this.recordPriorLine(9);
            this.refreshLastLine();
            return;
        }
    }

    private void ensureBlankLines(int position, int count) {
        int start = position;
        if (count > (this.options).maxBlankLinesKept) {
            count = this.options.maxBlankLinesKept;
        }
        int lfCount = 0;
        int crCount = 0;
        int scan = start;
        int back = scan - 1;
        int length = this.output.length();
        char before = '\0';
        char after = '\0';
        int lineStart = scan;
        for (; scan < length; scan++) {
            after = this.output.charAt(scan);
            if (after == '\n') {
                lfCount++;
                lineStart = scan + 1;
            } else if (after == '\r') {
                crCount++;
                lineStart = scan + 1;
            } else if (after != '\t' && after != ' ') {
                break;
            }
        }
        for (; back > 0; back--) {
            before = this.output.charAt(back);
            if (before == '\n') {
                lfCount++;
            } else {
                if (before != '\r') {
                    break;
                }
                crCount++;
            }
        }
        if (crCount > lfCount) {
            lfCount = crCount;
        }
        int missing = count - lfCount + 1;
        int cut = lineStart;
        if (back == 0) {
            return;
        }
        if (before == '{' || after == '}' || scan == length && this.tokenizer.nextType() == 2) {
            if (lfCount != 0) {
                return;
            }
            missing = 1;
        }
        if (missing > 0) {
            String tail = this.tailFrom(cut);
            this.output.setLength(cut);
            while (missing > 0) {
                missing--;
                this.output.append(this.options.lineSeparator);
            }
            if (tail != null && tail.length() > 0) {
                if (lfCount == 0) {
                    int skip;
                    for (skip = 0; skip < tail.length() && !this.isNonBlank(tail.charAt(skip)); skip++) {}
                    if (skip > 0) {
                        tail = tail.substring(skip);
                    }
                    int depthDelta = 0;
                    if (tail.endsWith("{") || tail.endsWith("{" + this.options.lineSeparator)) {
                        if (this.options.newLineBeforeBrace) {
                            depthDelta++;
                        }
                        if (this.options.breakAfterBrace) {
                            depthDelta++;
                        }
                        if (!this.options.newLineBeforeBrace && !this.options.breakAfterBrace) {
                            depthDelta++;
                        }
                    }
                    this.writeIndent(depthDelta, 0);
                }
                this.output.append(tail);
                int newLength = this.output.length();
                this.shiftPositions(cut, length - tail.length(), length, newLength - length);
            } else {
                this.shiftPositions(cut, cut, cut, 0);
            }
            this.refreshLastLine();
            return;
        }
    }

    private void insertBlankLines(int count) {
        char c = '\0';
        if (this.output.length() < 2) {
            return;
        }
        if (count >= 0) {
            if ((this.options.indentSize & 4) == 0 || this.isNonBlank(this.lastChar())) {
                this.ensureLineBreak();
            }
            int crCount = 0;
            int lfCount = 0;
            int length = this.output.length();
            while (length > 0) {
                c = this.output.charAt(--length);
                if (c == '\r') {
                    crCount++;
                    continue;
                }
                if (c == '\n') {
                    lfCount++;
                    continue;
                }
                if (!this.isBlank(c)) {
                    break;
                }
            }
            if (crCount < lfCount) {
                crCount = lfCount;
            }
            if (crCount > 1) {
                count -= crCount - 1;
            }
            if (c == '{') {
                return;
            }
            for (int i = 0; i < count; i++) {
                this.emitNewline(false);
            }
            this.positions.trimTop();
            return;
        }
        if (this.flushPendingBreak() && this.isNonBlank(this.lastChar())) {
            this.appendRaw(" ");
        }
    }

    private void markLinePos() {
        if (!this.trackLinePos) {
            return;
        }
        if (this.classState != 0) {
            return;
        }
        this.breakPos = this.output.length();
    }

    public String formatAndOptimize2(String strSource) {
        this.setOptionsKey("");
        return this.formatInternal(strSource);
    }

    public String formatWithKey(String strSource, String strKey) {
        this.setOptionsKey(strKey);
        return this.formatInternal(strSource);
    }

    private String formatInternal(String strSource) {
        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", "formatAndOptimize(strSource) start");
        }
        if (strSource != null && strSource.length() != 0) {
            int[] limits = new int[5];
            ConsoleProgress.setStepCounts(0, limits);
            int length = strSource.length();
            if (this.options.enableRuleA) {
                if (this.language == 1 && (this.options.optimizeImports || this.options.removeUnusedImports) && (this.options.indentSize & 2) != 0) {
                    limits[0] = length;
                    limits[1] = length;
                    limits[2] = length;
                }
                if ((this.options.indentSize & 1) != 0) {
                    limits[3] = length;
                    if (this.options.useTabs) {
                        limits[4] = length;
                    }
                }
                ConsoleProgress.setStepCounts(5, limits);
                ConsoleProgress.start(this, false, 0, null);
            }
            this.optimizeWarnings = 0;
            this.errorCount = 0;
            this.selectedRange[0] = this.selectedRange[1] = -1;
            this.resetState();
            this.resultText = null;
            this.sourceText = strSource;
            if ((this.options.indentSize & 3) == 0) {
                if (this.options.enableRuleA) {
                    ConsoleProgress.stop();
                }
                return strSource;
            }
            if (this.language == 1 && (this.options.optimizeImports || this.options.removeUnusedImports)
                    && (this.options.indentSize & 2) != 0 && (this.options.indentSize & 4) == 0) {
                if (this.options.enableRuleA) {
                    ConsoleProgress.setStepLabel("Optimization");
                    ConsoleProgress.setStepProgress(0, length / 2);
                }
                new ImportOptimizer();
                this.resultText = this.formatWithAnalyser(this.sourceText, this.formatOptions);
                if (this.resultText != null) {
                    this.sourceText = this.resultText;
                }
            }
            if ((this.options.indentSize & 1) != 0) {
                if (this.options.enableRuleA) {
                    ConsoleProgress.setStepLabel("Formatting  ");
                }
                this.resultText = this.formatSourceCore(this.sourceText);
            }
            if (this.resultText == null) {
                this.resultText = strSource;
            }
            if (this.options.enableRuleA) {
                ConsoleProgress.stop();
            }
            return this.resultText;
        }
        return strSource;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    private String tailFrom(int start) {
        int size = this.output.length();
        if (size == 0 || start < 0 || start >= size)
            return "";
        return this.output.toString().substring(start);
    }

    private void handleSplitToken() {
        int kind = this.currentToken.tokenKind;
        if (super.startLine == 0 && !super.wrapped && (!this.isCodeToken || kind != 13 && kind != 12 && kind != 11)) {
            this.applyTokenKind(kind);
            if (this.depthChanged) {
                if (kind == 1)
                    this.positions.setFlags(1);
                if (kind == 2)
                    this.positions.push();
            }
            this.currentToken.tokenText = this.currentTokenText;
            this.appendTokenRaw(this.currentToken);
            if (this.currentToken.tokenKind == 0) {
                this.atLineStart = true;
                this.column = 0;
            }
        } else {
            this.emitToken();
        }
    }

    private void placeLabel(Token token) {
        int length = this.output.length();
        String label = this.tailFrom(this.lastBreakPos);
        this.output.setLength(this.lastBreakPos);
        this.refreshLastLine();
        this.ensureLineBreak();
        if (this.accessSeen) {
            if (this.options.accessLabelIndentMode == 1) {
                this.writeIndent(1, 0);
            } else if (this.options.accessLabelIndentMode == 0) {
                this.writeIndent(0, 0);
            }
        } else if (this.options.labelIndentMode == 1) {
            this.writeIndent(1, 0);
        } else if (this.options.labelIndentMode == 0) {
            this.writeIndent(0, 0);
        }
        int labelStart = this.lastBreakPos;
        while (label != null && label.length() > 0 && this.isBlank(label.charAt(0))) {
            label = label.substring(1);
            labelStart++;
        }
        this.appendRaw(label);
        int newLength = this.output.length();
        label.length();
        this.shiftPositions(this.lastBreakPos, labelStart, length, newLength - length);
        this.appendTokenText(token);
        if (this.options.tabSize != 1 && !this.accessSeen) {
            this.appendTokenText(SPACE_TOKEN);
        } else {
            this.ensureLineBreak();
        }
        if (this.options.tabSize == 2) {
            this.labelBreakPending = true;
        }
    }

    private void applyBlankLines(int count, int nextMinBlankLines) {
        int lines = count;
        if (lines < this.minBlankLines) {
            lines = this.minBlankLines;
        }
        this.minBlankLines = nextMinBlankLines;
        if (this.skipBlankLines) {
            this.skipBlankLines = false;
            return;
        }
        if (this.wrapEnabled && this.identifierCount <= 0 || this.breakPos < 2) {
            return;
        }
        this.ensureBlankLines(this.breakPos, lines);
    }

    private boolean isBlank(char ch) {
        return ch == ' ' || ch == '\t';
    }

    private boolean isNewline(char ch) {
        return ch == '\n' || ch == '\r';
    }

    private boolean isAllStars() {
        int pos = this.lastMarkerPos();
        int end = this.outputLength();
        char c = '\0';
        while (pos < end) {
            char ch = this.output.charAt(pos++);
            if (ch == '*') {
                if (c != '\0' && c != ch) {
                    return false;
                }
                c = ch;
            } else if (this.isNonBlank(ch)) {
                return false;
            }
            if (c != '\0') {
                c = ch;
            }
        }
        return true;
    }

    private int lastMarkerPos() {
        return this.output.toString().lastIndexOf(this.options.lineSeparator);
    }

    private char lastChar() {
        char c = '\0';
        int i = this.output.length();
        if (i > 0) {
            c = this.output.charAt(i - 1);
        }
        return c;
    }

    public String tailOfOutput(int count) {
        int length = this.output.length();
        if (length != 0 && count != 0) {
            return this.output.toString().substring(length >= count ? length - count : 0);
        }
        return "";
    }

    public void applyTokenKind(int type) {
        depthChanged = false;
        if (super.startLine > 0) {
            if (type == 14) {
                super.startLine = 0;
            }
        } else if (super.wrapped) {
            if (type == 0)
                super.wrapped = false;
        } else if (super.inBlock) {
            if (type == 9)
                super.inBlock = false;
        } else if (super.inComment) {
            if (type == 10)
                super.inComment = false;
        } else if (type == 0) {
            super.inComment = false;
            super.inBlock = false;
            super.wrapped = false;
        } else if (type == 13) {
            super.startLine = 1;
        } else if (type == 12) {
            super.startLine = 2;
        } else if (type == 11) {
            super.wrapped = true;
        } else {
            depthChanged = true;
            if (type == 9)
                super.inBlock = true;
            else if (type == 10)
                super.inComment = true;
            else if (type == 3)
                super.startColumn++;
            else if (type == 4)
                super.startColumn--;
            else if (type == 5)
                super.endColumn++;
            else if (type == 6)
                super.endColumn--;
        }
    }

    public void emitBreak(boolean forceFlag, int breakPos) {
        int outputLimit = this.output.length();
        if (breakPos < 0 || breakPos > outputLimit - 3)
            return;
        if (super.wrapped) {
            String boxText = output.toString();
            int boxIndex = boxText.indexOf("//", breakPos + 1);
            if (boxIndex != -1)
                return;
        }
        boolean saveFlag = super.startLine == 2 && this.options.wrapArrayInitializers;
        int saveBreak = breakPos;
        int saveStartLine = super.endLine;
        int saveIndentDepth = super.startColumn;
        int saveIndentCount = super.endColumn;
        int saveKind = super.startLine;
        boolean saveFlag2 = super.wrapped;

        for (; saveBreak > 0 && isBlank(this.output.charAt(saveBreak - 1)); saveBreak--)
            ;

        String preserved = tailFrom(saveBreak);
        this.output.setLength(saveBreak);

        int offset;
        for (offset = 0; !saveFlag && preserved != null && preserved.length() > offset
                && isBlank(preserved.charAt(offset)); offset++)
            ;

        if (offset > 0) {
            preserved = preserved.substring(offset);
        }

        int lineStart = saveBreak + offset;
        this.positions.trimTo(lineStart);
        super.startLine = this.savedKind;
        super.wrapped = this.savedFlag;
        if (!this.output.toString().endsWith(this.options.lineSeparator) &&
                !preserved.startsWith(this.options.lineSeparator)) {
            this.output.append(this.options.lineSeparator);
        }
        if (this.resultFlag == 0)
            this.positions.trimTop();
        else if (preserved != null && preserved.length() > 0 && !preserved.startsWith("//") && !super.wrapped
                && super.startLine == 0)
            this.positions.markContinuation();

        this.column = 0;
        this.atLineStart = true;
        if (preserved != null && preserved.length() > 0)
            this.appendText(preserved);
        if (this.extraIndent > 0)
            this.positions.trimTop();
        this.shiftPositions(saveBreak, lineStart, outputLimit, this.output.length() - outputLimit);
        super.endLine = saveStartLine;
        super.startColumn = saveIndentDepth;
        super.endColumn = saveIndentCount;
        super.startLine = saveKind;
        super.wrapped = saveFlag2;
        this.positions.releaseTo(super.endLine);
    }

    private void resetLineState() {
        classState = 0;
        structState = 0;
        trackLinePos = true;
        identifierCount = 0;
        breakPos = output.length();
    }

    private String trimLine(String line) {
        if (line == null)
            return "";
        int i = line.length();
        if (i == 0)
            return "";

        char ch = '\0';
        int j;
        for (j = 0; j < i && !isNonBlank(line.charAt(j)); j++)
            ;
        if (j >= i)
            return "";
        boolean newlineAtEnd = false;

        int k;
        for (k = i; k > 0; k--) {
            ch = line.charAt(k - 1);
            if (isBlank(ch))
                continue;
            if (!isNewline(ch))
                break;
            newlineAtEnd = true;
        }

        if (k <= j)
            return "";
        if (newlineAtEnd) {
            for (int l = k - 1; l > 0;) {
                char ch1 = ch;
                ch = line.charAt(l - 1);
                if (isNewline(ch))
                    break;
                if (ch == '/' && ch1 == '/')
                    return line.substring(j, k) + this.options.lineSeparator;
                l--;
            }

        }
        return line.substring(j, k);
    }

    private boolean isNonBlank(char ch) {
        return ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r';
    }

    public String formatWithAnalyser(String strSource, ImportClassChecker colorizerOptions) {
        this.setOptionsKey("");
        return this.optimizeImports(strSource, colorizerOptions);
    }

    public String formatWithAnalyserKey(String strSource, ImportClassChecker analyser, String strKey) {
        this.setOptionsKey(strKey);
        return this.optimizeImports(strSource, analyser);
    }

    private String optimizeImports(String strSource, ImportClassChecker analyser) {
        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", "optimizeImport(strSource) start");
        }
        if (strSource == null || strSource.length() == 0)
            return strSource;
        if (this.language != 1) {
            Logger.logError(this.languageName + "Formatter.", "optimizeImport(source, analyser) cannot be implemented");
            return strSource;
        }
        resetState();
        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", "optimizeImport(strSource, analyser)");
        }
        this.errorCount = 0;
        this.optimizeWarnings = 0;
        Object unused = null;
        String strResult = null;
        ImportOptimizer optimizer = new ImportOptimizer();
        if (analyser != null) {
            analyser.resetSettings(this.options);
            strResult = optimizer.optimizeImport2(strSource, this.options, analyser, this.selectedRange);
        } else {
            if (this.formatOptions != null) {
                this.formatOptions.resetSettings(this.options);
            }
            strResult = optimizer.optimizeImport2(strSource, this.options, this.formatOptions, this.selectedRange);
        }
        if (strResult == null) {
            strResult = strSource;
        }
        this.optimizeWarnings = optimizer.countNames();
        this.errorCount = this.optimizeWarnings;
        return strResult;
    }

    // Packs the nesting state and a break priority into one int; decodeFlags reverses it.
    public int encodeFlags(int kind) {
        int j = super.startLine & 3;
        if (super.wrapped)
            j |= 4;
        return j | ((super.endColumn >= 0 ? super.endColumn & 0x7f : -super.endColumn & 0x7f | 0x80)
                | (super.startColumn >= 0 ? super.startColumn & 0x7f : -super.startColumn & 0x7f | 0x80) << 8
                | (super.endLine >= 0 ? super.endLine & 0x7f : -super.endLine & 0x7f | 0x80) << 16 | (kind & 0xf) << 24) << 3;
    }

    private void emitNewline(boolean breakLong) {
        if (breakLong) {
            this.emitBreak(true, this.computeBreakPoint(true));
        }
        if (this.pendingCloseBraces > 0 && this.atLineStart) {
            this.pendingCloseBraces--;
            return;
        }
        this.pendingCloseBraces = 0;
        if (this.atLineStart) {
            this.blankLineCount++;
        } else {
            this.blankLineCount = 0;
        }
        while (this.lastChar() == ' ') {
            this.deleteLastChar();
        }
        if (this.blankLineCount <= this.options.maxBlankLinesKept) {
            if (super.startLine == 2 && this.options.javadocLinePrefix.length() > 0) {
                this.appendText(" ");
                while (this.lastChar() == ' ') {
                    this.deleteLastChar();
                }
            }
            this.output.append(this.options.lineSeparator);
        }
        this.atLineStart = true;
        this.column = 0;
        this.pendingBreak = true;
    }

    private void writeIndent(int depthDelta, int continuationDelta) {
        int level = this.positions.getIndent() - continuationDelta;
        if (level < 0) {
            level = 0;
        }
        int depth = super.endLine - depthDelta;
        if (depth < 0) {
            depth = 0;
        }
        if (this.inPreprocessor) {
            if (this.options.preprocessorIndentMode == 0) {
                return;
            }
            if (this.options.preprocessorIndentMode == 1) {
                level += depth;
            } else if (this.options.preprocessorIndentMode != 2) {
                level += depth - 1;
            }
        } else if (this.options.preprocessorIndentMode == 0) {
            level = depth;
        } else if (this.options.preprocessorIndentMode == 1) {
            level += depth;
        } else if (this.options.preprocessorIndentMode == 2) {
            level = depth;
        } else {
            level += depth;
        }
        this.indentWidth = level * this.options.blankLinesAroundComment;
        if (this.options.blankLinesAroundComment > 0 && this.options.maxIndent > 0 && this.indentWidth > this.options.maxIndent) {
            this.indentWidth = this.options.maxIndent;
            level = this.options.maxIndent / this.options.blankLinesAroundComment;
        }
        if (!this.options.useTabs) {
            for (int i = 0; i < this.indentWidth; i++) {
                this.column++;
                this.output.append(" ");
            }
        } else {
            for (int i = 0; i < level; i++) {
                this.measureColumns("\t");
                this.output.append("\t");
            }
        }
        for (int i = 0; i < this.positions.continuationCount(); i++) {
            this.appendRaw(this.options.continuationIndentString);
        }
    }

    private boolean ensureLineBreak() {
        this.pendingBreak = true;
        if (this.atLineStart) {
            return false;
        }
        this.emitNewline(true);
        return true;
    }

    private void spaceBeforeKind(int[] table) {
        char last = this.lastChar();
        if (!this.atLineStart && !this.isBlank(last)) {
            int kind = this.lastEmitted.tokenKind;
            int priority = 0;
            if (this.mapPosition(kind, table)) {
                this.appendTokenText(SPACE_TOKEN);
                if (!this.atLineStart) {
                    this.recordBracePrior(priority);
                }
            }
            return;
        }
    }

    private void spaceBeforeKeyword(int[] table) {
        if (!this.atLineStart && (!this.options.preserveSpaces || this.lastToken.tokenKind != 50)) {
            int keyword = this.lastEmitted.startLine;
            int priority = 0;
            if (this.mapPosition(keyword, table)) {
                this.appendTokenText(SPACE_TOKEN);
                if (!this.atLineStart) {
                    this.recordBracePrior(priority);
                }
            }
            return;
        }
    }

    private void appendText(String text) {
        this.emitBreak(false, this.computeBreakPoint(false));
        if (text == null || text.length() == 0) {
            return;
        }
        if (this.atLineStart) {
            this.writeIndent(0, 0);
            if (super.wrapped) {
                if (!text.startsWith("//")) {
                    this.output.append("// ");
                    this.column += 3;
                }
            } else if (this.useDocPrefix && super.startLine == 2) {
                this.output.append(this.options.javadocLinePrefix);
                this.measureColumns(this.options.javadocLinePrefix);
            }
        }
        this.output.append(text);
        this.measureColumns(text);
        this.lastEmitted.setText(text);
    }

    private void appendRaw(String text) {
        if (text == null || text.equals("\u0000"))
            return;
        this.measureColumns(text);
        this.output.append(text);
        this.lastEmitted.setText(text);
    }

    public void appendTokenText(Token token) {
        this.emitBreak(false, this.computeBreakPoint(false));
        if (token.tokenText != null && (!this.atLineStart || token.tokenKind != 50)) {
            this.appendText(token.tokenText);
            token.copyTo(this.lastEmitted);
        } else {
            this.lastEmitted.setText("");
        }
    }

    private void appendTokenRaw(Token token) {
        if (token == null || token.tokenText.length() == 0)
            return;
        this.measureColumns(token.tokenText);
        this.output.append(token.tokenText);
        token.copyTo(this.lastEmitted);
    }

    public String formatFragment(String strSource) {
        setOptionsKey("");
        return formatSourceCore(strSource);
    }

    public String formatFragmentWithKey(String strSource, String strKey) {
        setOptionsKey(strKey);
        return formatSourceCore(strSource);
    }

    private String formatSourceCore(String source) {
        if (this.options == null) {
            this.options = new FormatterParam(this.language, "");
        }
        if (this.options == null)
            return source;
        accessSeen = false;
        tokenFlags = 0;
        if (this.traceEnabled) {
            this.traceMessage(this.languageName + "Formatter", "process() start");
        }
        if (source == null || source.length() == 0)
            return source;
        resetState();
        chainState = 0;
        caseLabelState = 0;
        lastBreakPos = 0;
        semicolonBreak = false;
        atFileStart = true;
        headerPending = 0;
        declState = 0;
        braceClosed = false;
        suppressBreak = false;
        isGenericCall = false;
        caseBreakPos = -1;
        caseStart = -1;
        caseEnd = -1;
        caseCol = 0;
        caseCol2 = 0;
        blockKeyword = false;
        afterAssign = false;
        indentWidth = 0;
        lineBegin = true;
        preprocessorLine = false;
        inInitializer = false;
        initializerDepth = 0;
        pendingIndent = 0;
        docCommentStart = 0;
        anchorPos = 0;
        minBlankLines = 0;
        pendingCloseBraces = 0;
        tabWidth = options.blankLinesAroundComment;
        if (tabWidth < 1)
            tabWidth = 1;
        continuationLength = this.options.emptyPrefix.length();
        if (continuationLength < 1)
            continuationLength = 1;
        inDeclaration = false;
        tokenizerReady = false;
        tokenizer = null;
        if (this.language == 1) {
            tokenizer = new JavaTokenizer(source, this);
        } else if (this.language == 2) {
            tokenizer = new CppTokenizer(source, this);
        } else if (this.language == 3) {
            tokenizer = new IdlTokenizer(source, this);
        } else if (this.language == 4) {
            tokenizer = new ComIdlTokenSource(source, this);
        }
        if (tokenizer != null) {
            tokenizerReady = tokenizer.isReady();
        }

        if (!tokenizerReady) {
            return source;
        }

        currentTokenText = "";
        prevTokenText = "";
        parenFlags = 0;
        carriedFlags = 0;
        declFlags = 0;
        spareCounter = 0;
        templateDepth = 0;
        inPreformatted = false;
        statementStartFlag = true;
        docStartFlag = true;
        topLevelFlag = true;
        pendingClose = false;
        closeDepth = 0;
        pendingCloseMark = false;
        inBracketFlag = false;
        commentFlag = this.options.wrapComments;
        pendingCaseBreak = false;
        int k = 0;
        while (true) {
            currentToken = tokenizer.nextToken();
            if (currentToken == null) {
                return source;
            }
            prevTokenText = currentTokenText;
            currentTokenText = currentToken.tokenText;
            if (this.options.enableRuleA) {
                ConsoleProgress.setStepProgress(3, currentToken.startOffset);
            }
            if (currentToken.tokenKind == -1) {
                break;
            }
            if (currentToken.tokenKind == 0) {
                if (options.breakMode == 4) {
                    caseEnd = 0;
                    caseStart = 0;
                }
                currentToken.tokenText = options.lineSeparator;
            }
            if (this.tokenTrace) {
                this.traceMessage(this.languageName + "Formatter.tokens", "*TokenNo=" + k + "*type=" + currentToken.tokenKind +
                        "*SrcPointer=" + currentToken.startOffset + "*Token=" + currentToken.tokenText + "*");
                if (currentToken.startLine != 0) {
                    this.traceMessage(this.languageName + "Formatter.tokens", "*KeyWord=" + currentToken.startLine + "*");
                }
            }
            isCodeToken = super.startLine == 0 && !inPreprocessor && !super.wrapped && !super.inBlock && !super.inComment;
            atCodeLevel = isCodeToken && currentToken.tokenKind != 11
                    && currentToken.tokenKind != 12 && currentToken.tokenKind != 13
                    && currentToken.tokenKind != 32;
            if (atCodeLevel) {
                inBracketFlag = false;
            } else if (super.startLine == 2 && inBracketFlag
                    && currentToken.tokenKind == 14 && currentToken.tokenText.equals("*/")) {
                currentToken.tokenKind = 52;
            }
            inSelection = currentToken.startOffset >= this.selectedRange[0]
                    && currentToken.startOffset < this.selectedRange[1];
            afterSelection = currentToken.startOffset >= this.selectedRange[1];
            if (atCodeLevel && currentToken.startLine == 170 && this.language == 1) {
                inDeclaration = true;
            }
            tokenStart = output.length();
            bracketOpen = false;
            typeOpen = false;
            braceOpen = false;
            if (isCodeToken) {
                if (currentToken.tokenKind == 12
                        && !currentToken.tokenText.endsWith("!")) {
                    braceOpen = true;
                } else if (currentToken.tokenKind == 13) {
                    typeOpen = true;
                } else if (currentToken.tokenKind == 11) {
                    bracketOpen = true;
                }
            }
            if (inStatement && currentToken.tokenKind == 0
                    && (options.indentSize & 4) == 0
                    && options.tabSize == 2 && !inSelection) {
                ensureLineBreak();
            }
            int curDepth = super.endLine;
            if (super.endLine > 0)
                curDepth = positions.depthAt(super.endLine);
            topLevelFlag = super.endLine + super.startColumn + super.endColumn == curDepth;
            if (atCodeLevel && (currentToken.tokenKind != 50)
                    && (currentToken.tokenKind != 0)) {
                inStatement = false;
                semicolonBreak = false;
                if (currentToken.tokenKind != 1 && currentToken.tokenKind != 2
                        && currentToken.tokenKind != 7) {
                    if (lastBreakPos == -1
                            && (currentToken.tokenKind == 52 && currentToken.startLine == 0)) {
                        lastBreakPos = output.length();
                        accessSeen = false;
                    } else if (lastBreakPos == -1
                            && ((currentToken.tokenText.equals("public")
                            || currentToken.tokenText.equals("private")
                            || currentToken.tokenText.equals("protected")))) {
                        lastBreakPos = output.length();
                        accessSeen = true;
                    } else if (!currentToken.tokenText.equals(":")) {
                        lastBreakPos = 0;
                    }
                } else {
                    lastBreakPos = -1;
                }
                updateTokenState();
                if (blockKeyword && !inSelection) {
                    placeStatementBreak(currentToken, tokenFlags);
                }
            }
            if (headerPending == 2
                        && ((atCodeLevel && currentToken.tokenKind != 50)
                            || currentToken.tokenKind == 0 && super.startLine == 0)) {
                anchorPos = output.length();
                headerPending = 3;
            }
            if (headerPending > 1 && atCodeLevel && currentToken.startLine != 0) {
                if (anchorPos > 0) {
                    ensureBlankLines(anchorPos, 1);
                }
                headerPending = 0;
            }
            if (!inSelection && !inInitializer) {
                if ((options.indentSize & 4) != 0) {
                    handleSplitToken();
                } else {
                    emitToken();
                }
            } else if (inInitializer) {
                handleInitializerToken(currentToken);
            } else {
                appendTokenRaw(currentToken);
                if (currentToken.tokenKind == 0) {
                    atLineStart = true;
                    column = 0;
                }
            }
            if (super.startLine == 1 || super.startLine == 2) {
                if ("<pre>".equalsIgnoreCase(tailOfOutput(5))) {
                    inPreformatted = true;
                }
                if ("</pre>".equalsIgnoreCase(tailOfOutput(6))) {
                    inPreformatted = false;
                }
            }
            currentToken.copyTo(lastToken);
            if (!currentToken.tokenText.equals(":")) {
                labelBreakPending = false;
            }
            if (currentToken.tokenKind != 50
                    && currentToken.tokenKind != 0) {
                if (atCodeLevel) {
                    if (currentToken.tokenKind != 50 && currentToken.tokenKind == 0
                            && !currentToken.tokenText.equals(":")) {
                        labelPending = false;
                    }
                    if (currentToken.tokenKind != 1
                            && currentToken.tokenKind != 3
                            && currentToken.tokenKind != 8)
                        pendingCaseBreak = false;
                    else
                        pendingCaseBreak = true;
                    if (atCodeLevel && (currentToken.startLine == 168 || currentToken.startLine == 160
                            || currentToken.startLine == 260))
                        this.chainState = -1;
                    else if (this.chainState != -1 && currentToken.tokenKind == 3)
                        this.chainState = 1;
                    else if (this.chainState == 1 && currentToken.tokenKind == 52)
                        this.chainState = 2;
                    else if (this.chainState == 2 && currentToken.tokenKind == 4)
                        this.chainState = 3;
                    else
                        this.chainState = 0;
                    currentToken.copyTo(beforePreviousToken);
                }
                currentToken.copyTo(previousToken);
            }
            if (!inPreprocessor && (options.indentSize & 4) == 0) {
                trackAlignment();
            }
            if (currentToken.tokenKind == 0) {
                lineBegin = true;
                lineCharState = 0;
                tagAllowed = true;
                boxStart = 0;
                semicolonBreak = false;
                inDeclaration = false;
                preprocessorLine = false;
            }
            if (atCodeLevel && (currentToken.startLine == 134)) {
                newlineSeen = true;
            }
            k++;
        }
        if (traceEnabled) {
            traceMessage(languageName + "Formatter", "process() finish");
        }
        selectedRange[0] = selectedRange[1] = -1;
        if (pendingCloseBraces > 0) {
            flushQueuedBreaks();
        }
        tokenizer = null;

        if (this.options.useTabs && (this.options.indentSize & 4) == 0) {
            return new CodeProcessor(this).align(this.output.toString());
        }
        return this.output.toString();
    }

    private void shiftBack() {
        int i = this.output.length();
        for (int j = 0; j < 4; j += 2) {
            if (this.linePriors[j] >= i)
                this.linePriors[j] = 0;
            if (this.bracePriors[j] >= i)
                this.bracePriors[j] = 0;
        }
    }

    private void deleteLastChar() {
        int i = this.output.length();
        if (i > 0)
            this.output.setLength(i - 1);
        this.shiftBack();
    }

    private void refreshLastLine() {
        int i = lastMarkerPos();
        atLineStart = true;
        column = 0;
        if (output.length() < 1) {
            return;
        }
        String text = output.toString();
        if (text.endsWith(this.options.lineSeparator))
            return;
        if (i < 0) {
            measureColumns(text);
        } else {
            measureColumns(text.substring(i));
        }
    }

    // Picks the output position at which an overlong line is best broken, or -1.
    public int computeBreakPoint(boolean force) {
        int minChars = 2 * this.options.blankLinesAroundComment;
        if (minChars < 1) {
            minChars = 1;
        }
        int width = this.options.wrapMargin - this.indentWidth;
        if (width < this.options.minWrapWidth) {
            width = this.options.minWrapWidth;
        }
        int minOffset = width * this.options.wrapMinPercent / 100;
        int slack = width * this.options.wrapSlackPercent / 100;
        int minColumn = this.indentWidth + minOffset;
        int maxColumn = this.column - slack;
        this.resultMarker = super.endLine;
        this.resultDistance = super.endLine + super.startColumn + super.endColumn;
        this.extraIndent = 0;
        this.resultFlag = 0;
        this.savedKind = super.startLine;
        this.savedFlag = super.wrapped;
        int best = -1;
        int overflow = this.column - this.options.wrapMargin;
        if (overflow >= 0 && (force || overflow >= slack)) {
            int lineStart;
            int scan = lineStart = this.lastMarkerPos();
            int length = this.output.length();
            if (lineStart == -1) {
                scan = 0;
                lineStart = 0;
            }
            for (; scan < length && !this.isNonBlank(this.output.charAt(scan)); scan++) {}
            int limit = scan + minChars;
            if (super.wrapped) {
                int commentPos = this.output.toString().indexOf("//", limit + 1);
                if (commentPos != -1) {
                    limit = commentPos;
                }
            }
            int lowMarker = 0;
            int highMarker = 0;
            int lowDistance = 0;
            int highDistance = 0;
            int lowPos = 0;
            int highPos = 0;
            int lowLevelIndex = 0;
            int highState = 0;
            boolean highFlag = false;
            int lowState = 0;
            boolean lowFlag = false;
            for (int idx = 0; idx < 60; idx += 2) {
                int pos = this.linePriors[idx];
                if (pos > limit && pos < length - 4) {
                    int distance = this.decodeFlags(this.linePriors[idx + 1]);
                    if (this.levelIndex > 2) {
                        if (highPos == 0 || distance < highDistance) {
                            highPos = pos;
                            highDistance = distance;
                            highMarker = this.levelC;
                            highState = this.pendingState;
                            highFlag = this.extraFlag;
                        }
                    } else {
                        if (distance < highDistance) {
                            highPos = 0;
                        }
                        if (lowPos == 0 || distance < lowDistance) {
                            lowPos = pos;
                            lowDistance = distance;
                            lowMarker = this.levelC;
                            lowLevelIndex = this.levelIndex;
                            lowState = this.pendingState;
                            lowFlag = this.extraFlag;
                        }
                    }
                }
            }
            if (lowPos != 0 && (highPos == 0 || lowDistance < highDistance)) {
                this.resultFlag = 1;
                this.resultDistance = lowDistance;
                this.resultMarker = lowMarker;
                best = lowPos;
                this.savedKind = lowState;
                this.savedFlag = lowFlag;
                if (best > length - slack) {
                    return -1;
                }
            } else if (highPos != 0) {
                if (highDistance > this.positions.depthAt(highMarker)) {
                    this.resultFlag = 1;
                }
                this.resultDistance = highDistance;
                this.resultMarker = highMarker;
                this.savedKind = highState;
                this.savedFlag = highFlag;
                best = highPos;
            }
            int farMarker = 0;
            int nearMarker = 0;
            int farScore = 0;
            int nearScore = 0;
            int farPos = 0;
            int nearPos = 0;
            int farDistance = 268435456;
            int nearDistance = 268435456;
            int nearState = 0;
            boolean nearFlag = false;
            int farState = 0;
            boolean farFlag = false;
            for (int idx = 0; idx < 120; idx += 2) {
                int pos = this.bracePriors[idx];
                if (pos > limit && pos < length - minChars) {
                    int distance = this.decodeFlags(this.bracePriors[idx + 1]);
                    if (this.levelIndex >= 0 && this.levelIndex < BIT_WEIGHT_COUNT) {
                        int col = this.columnBetween(lineStart, pos);
                        int span = col - this.indentWidth;
                        if (span < this.options.minWrapWidth) {
                            span = this.options.minWrapWidth;
                        }
                        int score = span * BIT_WEIGHTS[this.levelIndex];
                        if (col >= this.options.wrapMargin) {
                            score = score * width / span * width / span / 2;
                        }
                        if (distance > 0) {
                            score /= distance + 1;
                        }
                        if (score <= 0) {
                            score = 1;
                        }
                        if (col >= minColumn) {
                            if (distance <= nearDistance && col <= maxColumn && (score > nearScore || distance < nearDistance)) {
                                nearPos = pos;
                                nearDistance = distance;
                                nearScore = score;
                                nearMarker = this.levelC;
                                nearState = this.pendingState;
                                nearFlag = this.extraFlag;
                            }
                            if (distance <= farDistance && col > maxColumn && (score > farScore || distance < farDistance)) {
                                farPos = pos;
                                farDistance = distance;
                                farScore = score;
                                farMarker = this.levelC;
                                farState = this.pendingState;
                                farFlag = this.extraFlag;
                            }
                        }
                    }
                }
            }
            if (nearPos <= 0 && farPos > 0 && (best <= 0 || farDistance < this.resultDistance)) {
                this.resultFlag = 1;
                this.resultMarker = farMarker;
                this.resultDistance = farDistance;
                best = farPos;
                this.savedKind = farState;
                this.savedFlag = farFlag;
            } else if (nearPos > 0 && (best <= 0 || nearDistance < this.resultDistance)) {
                this.resultFlag = 1;
                this.resultMarker = nearMarker;
                this.resultDistance = nearDistance;
                best = nearPos;
                this.savedKind = nearState;
                this.savedFlag = nearFlag;
            }
            if (best > 0 && this.resultFlag > 0 && lowLevelIndex != 6) {
                if (this.lastChar() != ';') {
                    for (int idx = 0; idx < 60; idx += 2) {
                        if (this.linePriors[idx] > best && this.decodeFlags(this.linePriors[idx + 1]) <= this.resultDistance && this.levelIndex > 2) {
                            this.extraIndent = 1;
                            return best;
                        }
                    }
                    return best;
                }
                this.extraIndent = 1;
            }
            return best;
        }
        return -1;
    }

    private void adoptBreakPos(int bo) {
        if (this.breakPos == 0 && bo >= this.selectedRange[1])
            this.breakPos = bo;
    }

    private void recordPriorLine(int priority) {
        int length = this.output.length();
        int first = this.linePriors[0];
        int flags = this.encodeFlags(priority);
        if (first == length) {
            if (this.linePriors[1] > flags)
                return;
        } else if (first != 0) {
            int end = 58;
            for (int i = 0; i < end; i += 2) {
                if (this.linePriors[i] == 0) {
                    end = i;
                    break;
                }
            }
            for (; end > 0; end--) {
                this.linePriors[end + 1] = this.linePriors[end - 1];
            }
        }
        this.linePriors[0] = length;
        this.linePriors[1] = flags;
    }

    private void setLanguage(int language) {
        this.language = language;
        this.languageName = "java";
        if (this.language == 2) {
            this.languageName = "cpp";
        } else if (this.language == 3) {
            this.languageName = "idl";
        } else if (this.language == 4) {
            this.languageName = "comidl";
        }
        if (this.language == 1) {
            this.cppStyle = false;
            this.wrapEnabled = false;
        } else if (this.language == 2) {
            this.cppStyle = true;
            this.wrapEnabled = true;
        } else {
            this.cppStyle = false;
            this.wrapEnabled = true;
        }
    }

    public void setOptions(FormatSettings options) {
        this.traceEnabled = Diagnostic.isTraceEnabled(this.languageName + "Formatter");
        this.tokenTrace = Diagnostic.isTraceEnabled(this.languageName + "Formatter.tokens");
        this.errorTrace = Diagnostic.isTraceEnabled(this.languageName + "Formatter.error");
        this.options = options;
    }

    public void resetState() {
        if (this.options == null) {
            this.options = new FormatterParam(this.language);
        }
        this.useDocPrefix = this.options.javadocAlign && this.options.useDocLinePrefix && this.options.javadocLinePrefix != null
                && this.options.javadocLinePrefix.length() > 0;
        this.output.setLength(0);
        this.resetFlags();
        this.braceBreakCount = 1;
        if (this.options.newLineBeforeBrace && this.options.breakAfterBrace) {
            this.braceBreakCount = 2;
        }
    }

    private void resetFlags() {
        this.inPreprocessor = false;
        this.directivePending = false;
        this.atFileHead = true;
        if (this.language != 1) {
            this.atFileHead = false;
        }
        this.breakPos = 0;
        this.lineHeadPos = 0;
        this.firstTokenPos = 0;
        this.lineCommentPos = 0;
        this.blockCommentPos = 0;
        this.docCommentPos = -1;
        this.newlineSeen = true;
        super.endLine = 0;
        super.startColumn = 0;
        super.endColumn = 0;
        this.column = 0;
        super.startLine = 0;
        super.wrapped = false;
        this.atLineStart = true;
        super.inBlock = false;
        super.inComment = false;
        this.inImport = false;
        this.lastToken.tokenKind = 0;
        this.previousToken.tokenKind = 0;
        this.beforePreviousToken.tokenKind = 0;
        this.beforePreviousToken.startLine = 0;
        this.blankLineCount = 0;
        this.clearPriors();
        this.lineCharState = 0;
        this.boxCharState = 0;
        this.boxStart = 0;
        this.pendingBreak = false;
        this.lineBegin = false;
        this.tagAllowed = false;
        this.inStatement = false;
        this.labelPending = false;
        this.classState = 0;
        this.structState = 0;
        this.trackLinePos = false;
        this.identifierCount = 0;
        this.skipBlankLines = false;
        this.labelBreakPending = false;
        this.positions = new MarkerStack(this);
    }

    private void placeStatementBreak(Token token, int flags) {
        suppressBreak = false;
        int baseFlags = flags & -4;
        if (token.tokenKind == 7)
            return;
        if (token.tokenKind == 1) {
            this.recordPriorLine(4);
            this.positions.setState(baseFlags | 1);
            return;
        }
        if (options.braceSameLineMode != 1 && (options.braceSameLineMode != 2 || this.newlineSeen)) {
            if (options.braceNewLineMode != 0 && (options.braceNewLineMode != 2 || this.newlineSeen)) {
                if (this.atLineStart)
                    suppressBreak = false;
            } else {
                this.ensureLineBreak();
            }

            this.recordPriorLine(4);
            int stateFlags = baseFlags | 3;
            this.positions.setFlags(stateFlags);
            this.positions.setState(stateFlags | 3);
        } else {
            this.recordPriorLine(4);
            int stateFlags = baseFlags | 2;
            this.handleOpenParenToken(OPEN_BRACE_TOKEN);
            this.positions.setState(stateFlags | 2);
        }
    }

    private void emitToken() {
        firstCodeOnLine = lineBegin && currentToken.tokenKind != 50 && currentToken.tokenKind != 0;
        if (currentToken.tokenKind != 50 && currentToken.tokenKind != 0) {
            blankLineCount = 0;
            if (currentToken.tokenKind != 7 && currentToken.tokenKind != 13 && currentToken.tokenKind != 11 && currentToken.tokenKind != 2)
                pendingBreak = false;
            boolean alignedStar = super.startLine == 2 && this.options.javadocAlign && !inPreformatted
                    && currentToken.tokenText.equals("*");
            if (!alignedStar)
                lineBegin = false;
            if (!currentToken.tokenText.equals("*") && !currentToken.tokenText.startsWith("@"))
                tagAllowed = false;
        }
        if (super.startLine == 1) {
            if (currentToken.tokenKind == 14) {
                if (commentFlag && !inPreformatted && options.alignEnum) {
                    String commentText = tailFrom(this.startLinePos).trim();
                    if (commentText.indexOf(10) == -1 && commentText.indexOf(13) == -1) {
                        column = anchorIndent;
                        measureColumns(commentText);
                        if (column < options.wrapMargin - 3) {
                            column = anchorIndent;
                            output.setLength(commentStart);
                            output.append(" " + commentText + " ");
                        }
                        refreshLastLine();
                    }
                }
                if (commentFlag && !inPreformatted) {
                    this.appendTokenText(currentToken);
                    this.emitBreak(true, this.computeBreakPoint(true));
                } else {
                    this.appendTokenRaw(currentToken);
                }
                shiftPositions(commentStart, commentStart, commentStart, 0);
                resetStatement(currentToken);
                if (options.lastLineIndex >= 0 && statementStartFlag) {
                    if ((options.indentSize & 4) == 0) {
                        ensureLineBreak();
                        pendingCloseBraces = 0;
                        for (int i = 0; i < options.lastLineIndex; i++)
                            emitNewline(false);

                        if (options.lastLineIndex > 0)
                            pendingCloseBraces = options.lastLineIndex;
                        return;
                    }
                    int i = tokenizer.skipNewlines();
                    if (i < options.lastLineIndex + 1) {
                        ensureLineBreak();
                        for (int j = 0; j < options.lastLineIndex - i; j++)
                            this.emitNewline(false);
                        return;
                    }
                    return;
                }
                return;
            }
            if (currentToken.tokenKind == 0 && lineBegin) {
                if (this.options.keepComments) {
                    pendingIndent += 2;
                    ensureLineBreak();
                    emitNewline(true);
                } else {
                    if (commentFlag && !inPreformatted)
                        return;
                    if (pendingIndent > 0)
                        pendingIndent += 2;
                    emitNewline(true);
                }
                return;
            }
            if (currentToken.tokenKind == 0 && options.spaceInsideParens) {
                if (pendingIndent > 0)
                    pendingIndent += 2;
                emitNewline(true);
                pendingBreak = false;
                return;
            }
            if (commentFlag && !inPreformatted) {
                if (currentToken.tokenKind == 0) {
                    if (options.spaceInsideParens) {
                        if (pendingIndent > 0)
                            pendingIndent += 2;
                        ensureLineBreak();
                        pendingBreak = false;
                    } else if (!this.atLineStart && lastEmitted.tokenKind != 50) {
                        if (pendingIndent > 0)
                            pendingIndent += 1;
                        this.appendTokenText(SPACE_TOKEN);
                        this.recordBracePrior(1);
                    }
                    return;
                }
                if (pendingIndent == 0)
                    this.startLinePos = output.length();
                if (currentToken.tokenKind == 50) {
                    if (!this.atLineStart && lastEmitted.tokenKind != 50) {
                        if (this.options.wrapArrayInitializers) {
                            pendingIndent += currentToken.tokenText.length();
                            this.appendTokenText(currentToken);
                        } else {
                            pendingIndent += 1;
                            this.appendTokenText(SPACE_TOKEN);
                        }
                    }
                    this.recordBracePrior(0);
                    return;
                }
                if (currentToken.tokenText.startsWith("@")) {
                    if (lastToken.tokenKind == 50) {
                        bracePriors[1] = bracePriors[0] = 0;
                    }
                    if (tagAllowed) {
                        if (!this.atLineStart && pendingIndent > 0)
                            ensureLineBreak();
                        else if (pendingIndent == 0)
                            this.appendTokenText(SPACE_TOKEN);
                        this.appendTokenText(currentToken);
                        pendingIndent += currentToken.tokenText.length() + 1;
                        return;
                    }
                }
                pendingIndent += currentToken.tokenText.length();
                this.appendText(currentToken.tokenText);
                return;
            }
            if (currentToken.tokenKind == 0) {
                pendingIndent += 2;
                emitNewline(true);
                pendingBreak = false;
            } else {
                pendingIndent += currentToken.tokenText.length();
                this.appendRaw(currentToken.tokenText);
            }
            return;
        }
        if (super.startLine == 2) {
            if (lineCharState > 0) {
                if (currentToken.tokenKind == 50 && lineCharState == 1)
                    return;
                lineCharState = 2;
                int l = 0;
                int textLength = currentToken.tokenText.length();
                for (; l < textLength && currentToken.tokenText.charAt(l) == options.commentLineChar; l++)
                    ;
                if (l >= textLength)
                    return;
                lineCharState = 0;
                if (l > 0)
                    currentToken.tokenText = currentToken.tokenText.substring(l);
            }
            if (boxCharState > 0 && currentToken.tokenKind != 14) {
                if (currentToken.tokenKind != 50) {
                    boxCharState = 1;
                    int k = currentToken.tokenText.length();
                    for (int l1 = 0; l1 < k; l1++)
                        if (currentToken.tokenText.charAt(l1) == options.commentBoxChar) {
                            if (boxStart == 0)
                                boxStart = output.length() + l1;
                        } else {
                            boxStart = 0;
                        }

                } else if (boxCharState == 1) {
                    boxCharState = 2;
                } else {
                    boxStart = 0;
                    boxCharState = 1;
                }
            }
            if (currentToken.tokenKind == 14) {
                if (options.javadocAlign && !inPreformatted) {
                    if (boxStart > 0) {
                        int j = output.length() - boxStart;
                        if (j > 0)
                            pendingIndent -= j;
                        output.setLength(boxStart);
                        shiftPositions(boxStart, boxStart, boxStart, 0);
                        refreshLastLine();
                    }
                    this.emitBreak(true, this.computeBreakPoint(true));
                    shiftPositions(commentStart, commentStart, commentStart, 0);
                    boolean joined = false;
                    boolean alreadyReset = false;
                    if (options.joinShortDocComments) {
                        int length = output.length();
                        int textStart;
                        for (textStart = this.startLinePos; textStart > 0 && textStart < length && !this.isNonBlank(output.charAt(textStart)); textStart++)
                            ;
                        if (this.language != 4) {
                            for (; textStart > 0 && textStart < length && output.charAt(textStart) == '*'; textStart++)
                                ;
                        }
                        String docText = this.tailFrom(textStart).trim();
                        if (docText.indexOf(10) == -1 && docText.indexOf(13) == -1) {
                            column = anchorIndent + 1;
                            this.measureColumns(docText);
                            if (column < options.wrapMargin - 2) {
                                column = anchorIndent;
                                output.setLength(commentStart);
                                if (this.language != 4)
                                    output.append(" ");
                                output.append(docText);
                                output.length();
                                if (this.language != 4)
                                    this.appendRaw(" " + currentToken.tokenText);
                                else this.appendRaw(currentToken.tokenText);
                                joined = true;
                            }
                        }
                        this.refreshLastLine();
                    }
                    if (!joined) {
                        if (options.enableRuleB && docStartFlag) {
                            this.ensureLineBreak();
                            resetStatement(currentToken);
                            if (useDocPrefix && this.language != 4)
                                this.appendText(" " + currentToken.tokenText);
                            else this.appendText(currentToken.tokenText);
                            alreadyReset = true;
                        } else if (options.commentBoxChar != '\0') {
                            if (!isAllStars())
                                this.ensureLineBreak();
                            while (column < options.wrapMargin - 3)
                                this.appendText(String.valueOf(options.commentBoxChar));
                            if (this.language != 4)
                                this.appendRaw(" " + currentToken.tokenText);
                            else this.appendRaw(currentToken.tokenText);
                        } else {
                            emitBreak(true, computeBreakPoint(true));
                            if (this.atLineStart) {
                                pendingBreak = true;
                                flushPendingBreak();
                            }
                            if (!isBlank(this.lastChar()) && this.language != 4)
                                this.appendText(" " + currentToken.tokenText);
                            else this.appendText(currentToken.tokenText);
                        }
                    }
                    if (!alreadyReset)
                        resetStatement(currentToken);
                } else {
                    this.appendTokenText(currentToken);
                    resetStatement(currentToken);
                }
                shiftPositions(commentStart, commentStart, commentStart, 0);
                if (options.docBlankLinesAfter >= 0 && docStartFlag) {
                    if ((options.indentSize & 4) == 0) {
                        ensureLineBreak();
                        pendingCloseBraces = 0;
                        for (int k1 = 0; k1 < options.docBlankLinesAfter; k1++)
                            emitNewline(false);

                        if (options.docBlankLinesAfter > 0)
                            pendingCloseBraces = options.docBlankLinesAfter;
                        return;
                    }
                    int skippedLines = tokenizer.skipNewlines();
                    if (skippedLines < options.docBlankLinesAfter + 1) {
                        ensureLineBreak();
                        for (int l1 = 0; l1 < options.docBlankLinesAfter - skippedLines; l1++)
                            emitNewline(false);
                        return;
                    }
                    return;
                }
                return;
            }
            if (currentToken.tokenKind == 0 && lineBegin) {
                if (options.blankLinesBeforeField > 0) {
                    if (pendingIndent > 0)
                        pendingIndent += 2;
                    ensureLineBreak();
                    emitNewline(false);
                } else {
                    if (options.javadocAlign && !inPreformatted) {
                        return;
                    }
                    if (pendingIndent > 0)
                        pendingIndent += 2;
                    emitNewline(false);
                }
                return;
            }
            if (options.javadocAlign && !inPreformatted) {
                if (currentToken.tokenKind == 0) {
                    if (pendingIndent == 0)
                        return;
                    if (options.keepSpacesAroundParens) {
                        pendingIndent += 2;
                        ensureLineBreak();
                    } else if (!this.atLineStart && lastEmitted.tokenKind != 50 && (this.language != 4 || lastEmitted.tokenKind != 12)) {
                        pendingIndent += 1;
                        this.appendTokenText(SPACE_TOKEN);
                        this.recordBracePrior(1);
                    }
                    return;
                }
                if (pendingIndent == 0)
                    this.startLinePos = output.length();
                if (lineBegin)
                    return;
                boolean atFlag = this.atLineStart;
                if (this.options.wrapArrayInitializers
                        && lastToken.tokenKind == 50 && lastEmitted.tokenKind != 50 && !lineBegin) {
                    this.appendText(lastToken.tokenText);
                    currentToken.copyTo(lastEmitted);
                    pendingIndent += lastToken.tokenText.length();
                }
                if (currentToken.tokenKind == 50) {
                    if (pendingIndent == 0)
                        return;
                    if (!this.atLineStart) {
                        if (this.options.wrapArrayInitializers) {
                            pendingIndent += currentToken.tokenText.length();
                            this.appendTokenText(currentToken);
                        } else if (lastEmitted.tokenKind != 50) {
                            pendingIndent += 1;
                            this.appendTokenText(SPACE_TOKEN);
                        }
                        if (!this.atLineStart)
                            this.recordBracePrior(0);
                    }
                    return;
                }
                if (pendingIndent == 0 && this.language != 4) {
                    this.appendTokenText(SPACE_TOKEN);
                    pendingIndent = 1;
                }
                if (currentToken.tokenText.startsWith("@")) {
                    if (lastToken.tokenKind == 50) {
                        bracePriors[1] = bracePriors[0] = 0;
                    }
                    if (tagAllowed) {
                        if (!atFlag && pendingIndent > 1) {
                            ensureLineBreak();
                            if (lastToken.tokenKind == 50 && this.options.wrapArrayInitializers)
                                this.appendText(lastToken.tokenText);
                        }
                        this.appendTokenText(currentToken);
                        pendingIndent += currentToken.tokenText.length();
                        return;
                    }
                }
                pendingIndent += currentToken.tokenText.length();
                this.appendTokenText(currentToken);
            } else if (currentToken.tokenKind == 0) {
                pendingIndent += 2;
                emitNewline(true);
            } else {
                pendingIndent += currentToken.tokenText.length();
                this.appendRaw(currentToken.tokenText);
            }
            return;
        }
        if (super.wrapped) {
            if (currentToken.tokenKind == 0) {
                handleNewline(currentToken);
                return;
            }
            if (this.options.keepMultipleBlankLines) {
                if (currentToken.tokenKind == 50) {
                    if (this.atLineStart)
                        return;
                    if (this.options.wrapArrayInitializers) {
                        this.appendTokenText(currentToken);
                    } else if (lastEmitted.tokenKind != 50) {
                        this.appendTokenText(SPACE_TOKEN);
                    }
                    this.recordBracePrior(0);
                    return;
                }
                this.appendText(currentToken.tokenText);
                return;
            }
            this.appendRaw(currentToken.tokenText);
            return;
        }
        if (super.inBlock) {
            switch (currentToken.tokenKind) {
                case 0:
                    if (!handleNewline(currentToken))
                        return;
                    break;

                case 9:
                    if (!handleSingleQuote(currentToken))
                        return;
                    break;

                case 51:
                    if (!ignoreToken(currentToken))
                        return;
                    break;

                default:
                    break;
            }
            this.appendRaw(currentToken.tokenText);
            return;
        }
        if (super.inComment) {
            switch (currentToken.tokenKind) {
                case 0:
                    if (!handleNewline(currentToken))
                        return;
                    break;

                case 10:
                    if (!this.handleDoubleQuote(currentToken))
                        return;
                    break;

                case 51:
                    if (!this.ignoreToken(currentToken))
                        return;
                    break;

                default:
                    break;
            }
            this.appendRaw(currentToken.tokenText);
            return;
        }
        if (this.inPreprocessor) {
            if (this.lineBegin && currentToken.tokenKind == 50)
                return;
            if (this.firstCodeOnLine)
                this.appendText(this.options.continuationIndentString);
            if (this.directivePending && currentToken.tokenKind != 50 && !currentToken.tokenText.equals("!")) {
                int directive = 0;
                for (int j1 = 0; j1 < Token.directiveCount; j1++)
                    if (currentToken.tokenText.equals(Token.preprocessorDirectives[j1].lexeme)) {
                        directive = Token.preprocessorDirectives[j1].code;
                        break;
                    }

                MarkerStack.Entry top = this.positions.top();
                MarkerStack.Entry bottom = this.positions.bottom();
                if (directive != 506 && directive != 507 && directive != 508) {
                    if (directive != 502 && directive != 503) {
                        if (directive == 504) {
                            this.applyBreakRange(0, 1);
                            if (bottom.position == -7) {
                                if (super.endLine != top.position) {
                                    this.reportBraceBalance(top.position - super.endLine);
                                    this.applyBreakRange(super.endLine - top.position, 1);
                                }
                            } else {
                                if (super.endLine != bottom.position)
                                    this.reportBraceBalance(bottom.position - super.endLine);
                                this.positions.record(bottom);
                            }
                            this.positions.reset();
                        }
                    } else {
                        this.applyBreakRange(0, 1);
                        if (bottom.position == -7) {
                            this.positions.clearUntilStart();
                        } else if (bottom.position != super.endLine) {
                            this.reportBraceBalance(bottom.position - super.endLine);
                        }
                        this.positions.record(top);
                    }
                } else {
                    this.positions.clearAll();
                }

                this.appendRaw(currentToken.tokenText);
                this.directivePending = false;
                return;
            }
            switch (currentToken.tokenKind) {
                case 0:
                    if (!this.handleLineEnd(currentToken))
                        return;
                    break;

                case 9:
                    if (!this.handleSingleQuote(currentToken))
                        return;
                    break;

                case 10:
                    if (!this.handleDoubleQuote(currentToken))
                        return;
                    break;

                case 11:
                    if (!this.handleLineComment(currentToken))
                        return;
                    break;

                case 12:
                    if (!this.handleDocComment(currentToken))
                        return;
                    break;

                case 13:
                    if (!this.handleBlockComment(currentToken))
                        return;
                    break;

                case 51:
                    if (!this.ignoreToken(currentToken))
                        return;
                    break;

                default:
                    break;
            }
            this.appendRaw(currentToken.tokenText);
            return;
        }
        switch (currentToken.tokenKind) {
            case 0:
                if (!this.handleNewline(currentToken))
                    return;
                break;

            case 1:
                this.tokenFlags |= 1;
                if (!this.handleOpenParenToken(currentToken))
                    return;
                break;

            case 2:
                if (!this.handleKeyword(currentToken))
                    return;
                break;

            case 3:
                if (!this.handleOpenParen(currentToken))
                    return;
                break;

            case 4:
                if (!this.handleCloseParen(currentToken))
                    return;
                break;

            case 5:
                if (!this.handleOpenSquare(currentToken))
                    return;
                break;

            case 6:
                if (!this.handleCloseSquare(currentToken))
                    return;
                break;

            case 7:
                if (!this.handleLeftParen(currentToken))
                    return;
                break;

            case 8:
                if (!this.handleLeftBrace(currentToken))
                    return;
                break;

            case 9:
                if (!this.handleSingleQuote(currentToken))
                    return;
                break;

            case 10:
                if (!this.handleDoubleQuote(currentToken))
                    return;
                break;

            case 11:
                if (!this.handleLineComment(currentToken))
                    return;
                break;

            case 12:
                if (!this.handleDocComment(currentToken))
                    return;
                break;

            case 13:
                if (!this.handleBlockComment(currentToken))
                    return;
                break;

            case 15:
                if (!this.handleSpacedOperator(currentToken))
                    return;
                break;

            case 16:
                if (!this.handleSimpleToken(currentToken))
                    return;
                break;

            case 17:
                if (!this.handleIdentifier(currentToken))
                    return;
                break;

            case 18:
                if (!this.handleOperator(currentToken))
                    return;
                break;

            case 32:
                if (this.firstCodeOnLine) {
                    this.handlePreprocessor(currentToken);
                    return;
                }
                break;

            case 50:
                if (!this.handleWhitespace(currentToken))
                    return;
                break;

            case 51:
                if (!this.ignoreToken(currentToken))
                    return;
                break;

            case 52:
                if (!this.handleKeywordToken(currentToken))
                    return;
                break;

            case 53:
                if (!this.handleGenericToken(currentToken))
                    return;
                break;

            default:
                break;
        }
        if (currentToken.tokenText.equals("#") && this.firstCodeOnLine && super.startLine == 0) {
            this.ensureLineBreak();
            this.preprocessorLine = true;
            this.appendTokenRaw(currentToken);
            return;
        }
        this.appendTokenText(currentToken);
    }

    public int decodeFlags(int i) {
        int j = i;
        this.pendingState = j & 3;
        this.extraFlag = (j & 4) != 0;
        j >>= 3;
        this.levelA = (j & 128) == 0 ? j & 127 : -(j & 127);
        j >>= 8;
        this.levelB = (j & 128) == 0 ? j & 127 : -(j & 127);
        j >>= 8;
        this.levelC = (j & 128) == 0 ? j & 127 : -(j & 127);
        j = j >> 8 & 15;
        this.levelIndex = j;
        return this.levelA + this.levelB + this.levelC;
    }
}
