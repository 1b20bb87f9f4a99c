/*
 * Lines up the '=' of consecutive qualifying assignment lines in one column. align picks a
 * tokenizer by options.language, walks its tokens while tracking the display column, and builds
 * one AlignSegment per line. A qualifying line is copied into a pending group; any other line
 * first flushes that group through alignGroup and is then written unchanged. alignGroup pads the
 * text before each '=' and empties the group. Results collect in output, and index and the temp
 * fields are shared by both methods, so an instance serves one align call at a time.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.util.Vector;

public class CodeProcessor {
    // Segment state flags
    public static final int FLAG_ASSIGN = 0x00000001;
    public static final int FLAG_DECL = 0x00000002;
    public static final int FLAG_COMMENT = 0x00000004;
    public static final int FLAG_BRACE = 0x00000008;

    /**
     * Codes compared with an identifier token's startLine in advanced mode: codes in lhsTokens
     * move the name position on, codes in neither this list nor rhsTokens clear simpleType, and
     * rhsTokens codes change nothing.
     */
    public static final int[] lhsTokens = {111, 113, 121, 135, 177, 194, 223,
                                           257, 300, 159, 311, 312, 98, 324,
                                           325};

    public static final int[] rhsTokens = {101, 114, 123, 156, 202, 211, 212,
                                           213, 229, 236, 243, 258, 307, 308,
                                           309, 313, 314, 315, 252};

    /**
     * Non-identifier kinds that leave simpleType set in advanced mode.
     */
    public static final int[] skipTokens = {50, 5, 6};
    public static boolean traceEnabled = false;
    public static final String TRACE_PREFIX = "Formatter.Alignment.";
    public static final int ALIGN_NONE = 1;
    public static final int ALIGN_ASSIGN = 2;
    public static final int ALIGN_DECL = 3;
    public static final int ALIGN_BRACE = 4;
    public boolean aligned = false;
    public FormatterImpl options = null;
    public FormatSettings settings = null;
    public Tokenizer tokenizer = null;
    public Token token = null;
    public int tabWidth = 1, column, index, tempValue, tempIndex;
    public StringBuffer output = new StringBuffer();


    public CodeProcessor(FormatterImpl options) {
        this.options = options;
    } // Alignment.Alignment

    /**
     * Skips an empty span but always appends the configured line separator, so even the last line
     * of the input ends with one.
     */
    private void appendLine(AlignSegment segment) {
        if (segment.end > segment.start) {
            output.append(segment.text.substring(segment.start, segment.end));
        }
        output.append(settings.lineSeparator);
    } // appendLine


    public String align(String text) {
        int nameTokenIndex = 0;
        boolean simpleType = true;
        // Gets the formatting settings of this document
        settings = options.options;
        tabWidth = options.tabWidth;

        column = 0;
        if(traceEnabled)
            traceMessage((new StringBuffer(String.valueOf(options.languageName))).append("Formatter.Alignment.").toString(), "alignAssignments() start");
        AlignSegment segment;
        options.resetState();
        aligned = false;
        // Languages 2 to 4 get their own tokenizer and any other value falls back to the Java one;
        // a tokenizer that is not ready, such as ComIdlTokenSource on empty text, makes align
        // return the input unchanged.
        if(options.language == 1)
            tokenizer = new JavaTokenizer(text, options);
        else if(options.language == 2) {
            tokenizer = new CppTokenizer(text, options);
        } else if(options.language == 3) {
            tokenizer = new IdlTokenizer(text, options);
        } else if(options.language == 4) {
            tokenizer = new ComIdlTokenSource(text, options);
        }
        else
            tokenizer = new JavaTokenizer(text, options);
        if(tokenizer != null)
            aligned = tokenizer.isReady();
        if(!aligned)
            return text;
        segment = new AlignSegment(this, text);
        // The first line starts with DECL and ASSIGN set; reset never clears state, so flags
        // computed at one line end shape the next line.
        segment.state = FLAG_DECL | FLAG_ASSIGN;
        Vector group = new Vector();
        group.removeAllElements();
        while(true) {
            token = tokenizer.nextToken();
            int kind = token.tokenKind;
            String tokenText = token.tokenText;
            int originalOffset = token.startOffset;
            options.applyTokenKind(kind);
            if( settings.spaceAroundLambda ){
                ConsoleProgress.setStepProgress(4, token.startOffset);
            }
            
            if(segment.start < 0) {
                segment.start = originalOffset;
            }
            // Kinds -1 and 0 close the current line, and -1 also ends the scan; every other token
            // is classified and advances the column.
            if(kind != -1 &&
               kind != 0) {
                // root level of compile unit?
                boolean isRootContext = ((ParseState) options).startColumn == 0 && ((ParseState) options).endColumn == 0;
                if(settings.pendingSpaces == 3 &&
                   ((ParseState) options).endLine >= 2)
                    isRootContext = false;
                // Classification and state flags change only while options.depthChanged is set,
                // and kinds 1 and 2 then move the endLine read by the root-level test; the column
                // advances for every token regardless.
                if(options.depthChanged) {
                    if(kind == 1) {
                        ((ParseState) options).endLine++;
                    } else if(kind == 2) {
                        ((ParseState) options).endLine--;
                    }

                    if(tokenText.equals("=") &&
                       isRootContext) {
                        // assignment is true only for the first '=' on the line and a second one
                        // clears it, while equalsPos and indent always follow the latest '='.
                        if(segment.equalsPos == -1)
                            segment.assignment = true;
                        else
                            segment.assignment = false;
                        segment.equalsPos = originalOffset;
                        segment.indent = column;
                        // With pendingSpaces 2 or more, a line may align only if simpleType is
                        // still set and exactly two name tokens came before the '='.
                        if(settings.pendingSpaces >= 2 &&
                           (!simpleType || nameTokenIndex!=2))
                            segment.assignment = false;  // only simple declarations
                        }
                        
                        if(isRootContext &&
                               settings.pendingSpaces >= 2) {              // Advanced alignment
                            // An identifier with no code, or a code in lhsTokens, counts as a name
                            // token; in languages 1 and 2 a third name token clears simpleType. In
                            // language 2, '*' and '&' also leave simpleType set.
                            if(kind == 52) {
                                int type = token.startLine;
                                if(type != 0) { // keyword or modifier
                                    if(containsType(type, lhsTokens)) {
                                        nameTokenIndex++;
                                    } else if(!containsType(type, rhsTokens)) {
                                        simpleType = false;
                                    }
                                } else { // plain identifier
                                    nameTokenIndex++;
                                }
                            } else if(!containsType(kind, skipTokens) &&
                                      (options.language != 2 ||
                                       !tokenText.equals("*") && !tokenText.equals("&"))
                                      ) {
                                simpleType = false;
                            }
                            if(nameTokenIndex> 2 &&
                               (options.language==1 ||
                                options.language==2)) {
                                simpleType = false;
                            }
                        } 
                    // Any token other than kinds 1, 2, 7 and 50 clears FLAG_DECL and, if
                    // FLAG_ASSIGN is set, adds FLAG_COMMENT; kinds 1, 2 and 7 restore DECL and
                    // ASSIGN, and every kind but 50 sets FLAG_BRACE.
                    if(kind != 1 && kind != 2 && kind != 7) {  // state is kept on braces
                        if(kind != 50) {
                            segment.state &= ~FLAG_DECL;
                            if((segment.state & FLAG_ASSIGN) != 0)
                                segment.state |= FLAG_COMMENT;
                        }
                    } else {
                        segment.state |= FLAG_DECL | FLAG_ASSIGN;
                    }
                    if(kind != 50) {
                        segment.state |= FLAG_BRACE;
                    }
                }
                int len = tokenText.length();
                // Tabs jump to the next multiple of tabWidth: with tabWidth 4, a tab at column 5
                // gives (5/4+1)*4 = 8; every other character adds one.
                for(index = 0; index < len; index++) {
                    if(tokenText.charAt(index) == '\t')
                        column = (column / tabWidth + 1) * tabWidth;
                    else
                        column++;
                }
            } else {
                segment.end = originalOffset;
                segment.segmentColumn = column;
                // A line joins the group only if it is an alignable assignment whose state is
                // exactly ASSIGN|DECL|BRACE (11); a set FLAG_COMMENT or a missing flag flushes the
                // group first, so groups only hold consecutive lines. The copy is needed because
                // segment is reset below and reused.
                if(segment.assignment &&
                   (segment.state ==
                    (FLAG_ASSIGN | FLAG_DECL | FLAG_BRACE))) {

                    // Preserve leading text on this line until we know how
                    // much to indent to align our operators.
                    // Add a deep copy of segment.
                    group.addElement(new AlignSegment(this, segment));
                    segment.state = 0;
                } else {
                    alignGroup(group);
                    appendLine(segment);
                    // The next line starts with state 0 after a line that kept FLAG_DECL or never
                    // set FLAG_BRACE, and with FLAG_COMMENT alone otherwise.
                    if((segment.state & FLAG_DECL) != 0)
                        segment.state = 0;
                    else if((segment.state & FLAG_BRACE) == 0)
                        segment.state = 0;
                    else
                        segment.state = FLAG_COMMENT;
                }
                column = 0;
                segment.reset();
                // The last line has already been written or grouped above, so only the pending
                // group remains to flush.
                if(kind == -1) {
                    alignGroup(group); // output pending lines of segment group
                    tokenizer = null; // free the tokenizer
                    return output.toString();
                }
                nameTokenIndex =0;
                simpleType = true;
            }
        } //while(true)
    } // align

    private void alignGroup(Vector group) {
        if(group == null || group.size() == 0)
            return;
        // alignColumn is the largest '=' column, capped by the smallest wrapMargin - segmentColumn
        // + indent, which keeps every line within the margin. E.g. indents 4, 6, 9 with line-end
        // columns 20, 22, 30 and wrapMargin 80 give caps 64, 64, 59, so alignColumn stays 9 and
        // the first two lines get 5 and 3 spaces.
        int size = group.size();
        // alignColumn is the highest '=' column of all segments
        int alignColumn = 0;
        // Find the largest start column which fits all subsequent lines
        // inside the wrap margin
        int marginColumn = Short.MAX_VALUE;
        for(index = 0;
            index < size;
            index++) {
            AlignSegment s = (AlignSegment) group.elementAt(index);
            tempValue = s.indent;
            if(alignColumn < tempValue) {
                alignColumn = tempValue;
            }

            tempValue = settings.wrapMargin - s.segmentColumn +
                        s.indent;
            if(marginColumn > tempValue) {
                marginColumn = tempValue;
            }
        }
        // The final alignment column is the smaller of the two
        if(marginColumn < alignColumn) {
            alignColumn = marginColumn;
        }
        for(index = 0;
            index < size;
            index++) {
            AlignSegment s = (AlignSegment) group.elementAt(index);
            tempValue = s.indent;
            // Only groups of three or more lines are padded, and only lines left of alignColumn;
            // shorter groups and lines at or past it, such as one held back by the wrap cap, are
            // written unchanged.
            if(tempValue < alignColumn && size >= 3) {
                /* output everything to left of '=' */
                output.append(s.text.substring(s.start, s.equalsPos));
                /* pad the difference with blanks */
                tempIndex = 0;
                while(tempIndex < (alignColumn - tempValue)) {
                    output.append(' ');
                    tempIndex++;
                }
                output.append(s.text.substring(s.equalsPos, s.end));
                output.append(settings.lineSeparator);
            } else {
                appendLine(s);
            }
        }
        group.removeAllElements();
    }

    public boolean containsType(int token, int[] tokens) {
        for(int i = 0, len = tokens.length; i < len; i++) {
            if(token == tokens[i])
                return true;
        } //for
        return false;
    } // containsType

    private void traceMessage(String category, String message) {
        Diagnostic.trace(category, message);
    }
}
