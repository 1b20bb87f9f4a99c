/*
 * Parses the text of a Java method body or field initializer into a tree of statement, block and
 * expression nodes, and keeps text it cannot parse as gap nodes. init scans the characters into a
 * token pool. parseBody and parseInitializer first set the source unit, the context fields and the
 * root container, then walk the tokens through pos and tokenType, handing expressions to the inner
 * ExpressionHandler. A statement parser ends on the last token it took, and its caller advances
 * past it. When a statement fails, the block loop reports the error, skips to the statement's end
 * and keeps the skipped text as a gap.
 */
package com.cyrenia.together.impl.ask.java;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

import unnamed.MethodDeclaration;
import unnamed.InitializerNode;
import unnamed.FieldInitializer;
import unnamed.FieldDeclaration;
import unnamed.SourceFile;
import unnamed.ClassNamed;
import unnamed.CodeNode;
import unnamed.CodeTreeNode;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.Tagged;
import unnamed.AskParameter;
import unnamed.Block;
import unnamed.Declaration;
import unnamed.MethodSymbol;
import unnamed.NamedDeclaration;
import unnamed.Initializer;
import unnamed.ClassScope;
import unnamed.SymbolManager;
import unnamed.ParseErrorHandler;
import unnamed.ParseNode;
import unnamed.ParseNode;
import unnamed.ParseNodeList;
import unnamed.ScanFilter;
import unnamed.AskName;
import unnamed.CompileError;
import unnamed.TextPart;
import unnamed.JavaKeywords;
import unnamed.AskCodeHelper;
import unnamed.CodeBlock;
import unnamed.Statement;
import unnamed.SourceParser;
import unnamed.Expression;
import unnamed.WrapperExpression;
import unnamed.SyntaxError;
import unnamed.IndexedExpression;
import unnamed.ExpressionKind;
import unnamed.SymbolEntry;
import unnamed.CatchParameter;
import unnamed.NamedParameter;
import unnamed.SlotNode;
import unnamed.TaggedNode;
import unnamed.ClassSymbol;
import unnamed.ArrayTypeImpl;
import unnamed.LocalScope;

/**
 * One instance holds all the parse state: the token pool, position, node stack and current block
 * from the superclass chain, plus the context fields below, so it can run one parse at a time.
 */
public final class AskCodeParserJava extends SourceParser {

    /**
     * Shared instance, created lazily by getInstance; every caller of getInstance gets this same
     * parser and its state.
     */
    public static AskCodeParserJava myInstance = null;
    /**
     * Tokenizer built in the constructor over the Java control table; init runs it on each new
     * source.
     */
    public Scaner myScaner;

    /**
     * Language looked up by name in the constructor; resolveReference asks it for the symbol
     * manager when a dotted name has to be tried as a class name.
     */
    public Language myLanguage;
    /**
     * Method whose body is being parsed, or null when a field initializer is parsed without a
     * method; resolveReference searches names from it and getDErrContext names it.
     */
    public MethodSymbol myParsedMethod;
    public NamedParameter myParsedParam;
    /**
     * Field whose initializer is being parsed; null during parseBody. When the method is also
     * null, resolveReference searches this field's owner class.
     */
    public FieldDeclaration myParsedField;
    /**
     * Class that owns the parsed method or field; it is used in error context and as the scope
     * when a local's type class is looked up.
     */
    public ClassSymbol myParsedClass;
    /**
     * Expression parser; as an inner class it works on this parser's token position and node
     * stack.
     */
    public ExpressionHandler myExpParser = new ExpressionHandler();

    /**
     * Precedence categories for binary operators. A larger number binds tighter:
     * parseConditionalBase_handler keeps absorbing only an operator whose category is greater than
     * the current one, and 0 ends the binary loops. The static tables use the same numbers as
     * literals.
     */
    public static final int CAT_NOP = 0;
    public static final int CAT2_LOR = 1;
    public static final int CAT2_LAND = 2;
    public static final int CAT2_BOR = 3;
    public static final int CAT2_BXOR = 4;
    public static final int CAT2_BAND = 5;
    public static final int CAT2_EQ = 6;
    public static final int CAT2_REL = 7;
    public static final int CAT2_SHIFT = 8;
    public static final int CAT2_ADD = 9;
    public static final int CAT2_MUL = 10;
    public static final int CAT2_SIZE = 11;
    // precedence category of a binary operator, indexed by token type
    public static int[] ourBinExpCategory = new int[148];
    // expression kinds, indexed by token type
    public static int[] ourAssignExpKind;
    /**
     * Node kind for each binary operator token. It has the same length as ourBinExpCategory, so
     * every token type with a nonzero category also has a kind here.
     */
    public static int[] ourBinExpKind;
    /**
     * Node kind for prefix operator tokens; it is read only at the token types that parseUnaryExp
     * and parseUnaryNotPlusMinusExp switch on.
     */
    public static int[] ourUnExpKind;

    static {
        // Tokens given the same number here are operators of one precedence level; for example,
        // the five tokens mapped to 7 parse at one level and group left to right.
        ourBinExpCategory[42] = 1;
        ourBinExpCategory[39] = 2;
        ourBinExpCategory[41] = 3;
        ourBinExpCategory[36] = 4;
        ourBinExpCategory[38] = 5;
        ourBinExpCategory[45] = 6;
        ourBinExpCategory[47] = 6;
        ourBinExpCategory[53] = 7;
        ourBinExpCategory[50] = 7;
        ourBinExpCategory[75] = 7;
        ourBinExpCategory[74] = 7;
        ourBinExpCategory[147] = 7;
        ourBinExpCategory[48] = 8;
        ourBinExpCategory[51] = 8;
        ourBinExpCategory[72] = 8;
        ourBinExpCategory[25] = 9;
        ourBinExpCategory[22] = 9;
        ourBinExpCategory[32] = 10;
        ourBinExpCategory[34] = 10;
        ourBinExpCategory[30] = 10;
        // An entry of 0 means no assignment kind; parseAssignExp reads this table only at the
        // token types listed in its switch.
        ourAssignExpKind = new int[100];
        for (int i = 0; i < ourAssignExpKind.length; i++) {
            ourAssignExpKind[i] = 0;
        }
        ourAssignExpKind[46] = 1;
        ourAssignExpKind[43] = 11;
        ourAssignExpKind[37] = 12;
        ourAssignExpKind[40] = 10;
        ourAssignExpKind[49] = 7;
        ourAssignExpKind[52] = 8;
        ourAssignExpKind[73] = 9;
        ourAssignExpKind[27] = 3;
        ourAssignExpKind[24] = 2;
        ourAssignExpKind[33] = 4;
        ourAssignExpKind[35] = 6;
        ourAssignExpKind[31] = 5;
        // Each operator token gets its own node kind, so the tree records which operator was used,
        // while the category above decides the grouping.
        ourBinExpKind = new int[148];
        for (int i = 0; i < ourBinExpKind.length; i++) {
            ourBinExpKind[i] = 0;
        }
        ourBinExpKind[42] = 23;
        ourBinExpKind[39] = 24;
        ourBinExpKind[41] = 27;
        ourBinExpKind[36] = 29;
        ourBinExpKind[38] = 28;
        ourBinExpKind[45] = 32;
        ourBinExpKind[47] = 31;
        ourBinExpKind[53] = 35;
        ourBinExpKind[50] = 36;
        ourBinExpKind[75] = 33;
        ourBinExpKind[74] = 34;
        ourBinExpKind[147] = 37;
        ourBinExpKind[48] = 38;
        ourBinExpKind[51] = 39;
        ourBinExpKind[72] = 40;
        ourBinExpKind[25] = 42;
        ourBinExpKind[22] = 41;
        ourBinExpKind[32] = 44;
        ourBinExpKind[34] = 45;
        ourBinExpKind[30] = 43;
        // Token types 22 and 25 are in both the binary and the unary tables: the same token is a
        // prefix operator when parseUnaryExp meets it at the start of an operand, and a binary
        // operator when it follows one.
        ourUnExpKind = new int[100];
        for (int i = 0; i < ourUnExpKind.length; i++) {
            ourUnExpKind[i] = 0;
        }
        ourUnExpKind[25] = 47;
        ourUnExpKind[22] = 46;
        ourUnExpKind[23] = 48;
        ourUnExpKind[26] = 49;
        ourUnExpKind[44] = 26;
        ourUnExpKind[62] = 30;
    }

    /**
     * Creates the shared parser on the first call and returns it from then on; a parse started on
     * it resets the context fields of any parse still using it.
     */
    public static AskCodeParserJava getInstance() {
        if (myInstance == null)
            myInstance = new AskCodeParserJava();
        return myInstance;
    }

    /**
     * Builds the scanner over the Java control table and fetches the language named "java"; both
     * are kept for every later parse, and init only rescans the source.
     */
    public AskCodeParserJava() {
        if (myScaner == null) {
            myScaner = new Scaner(ControlTableJava.getInstance());
        }
        if (myLanguage == null)
            myLanguage = InstanceHolder.getInstance().getLanguageByName("java");
    }

    /**** SUBROUTINES ****/

    private void _parseExpInParenthes()
            throws SyntaxError, AskParseException {
        // Unlike parseExpInParenthes, this never parses the text between the parentheses: it skips
        // to the matching ')' and keeps that text whole as a dummy expression.
        if (!lookahead(63))
            errParenthlExpected();
        advanceSignificant();
        addCurrentToken();
        advanceSignificant();
        // skipCondition counts nested parentheses, so for "(a(b) c)" it passes the ')' of "(b)" at
        // level 0 and stops at the last ')', where the level first drops below 0.
        skipCondition();
        if (tokenType != 64) reportMissingRparen();
        // Stepping back one token makes the gap end before ')'. The addCurrentToken call below then
        // reads the ')' again.
        rewind(pos - 1);
        addDummyExpression();
        advanceSignificant();
        addCurrentToken();
    }

    public void addInitializerExp()
            throws SyntaxError, AskParseException {
        // A '{' starts an array initializer, which is read element by element; anything else is
        // read as one expression. Both end on the first token after what they read.
        if (tokenType == 67) {
            arrayInitializer();
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep",
                        "initialzer - array next... " + tokenType);
        } else
            myExpParser.parse();
    }

    private CodeTreeNode arrayInitializer() throws SyntaxError, AskParseException {
        // Kind 0 stays on the node until the closing '}' is seen, and only then is it set to 72,
        // so an initializer cut off by the end token keeps kind 0.
        WrapperExpression e = new WrapperExpression(0);
        pushNode(e, e.getTokens());
        try {
            addCurrentToken();
            advanceSignificant();
            // Elements are read until '}', the end token type 4, or a token where no expression
            // starts; a token of type 58 between elements is taken and skipped.
            while (tokenType != 68 && tokenType != 4
                    && (tokenType != 68 && myExpParser.parse() != null)) {
                if (tokenType == 58) {
                    addCurrentToken();
                    advanceSignificant();
                }
            }
            if (tokenType == 68) {
                addCurrentToken();
                advanceSignificant();
                e.setKind(72);
            }
        } finally {
            // Popped in finally, so an exception from an element still closes this node on the
            // node stack.
            popNode();
        }
        return e;
    }

    /**
     * Looks ahead past tokens of types 0, 1, 3, 16, 20 and 21 to the first token of any other
     * type, and reports whether that token is key or alt. pos and tokenType are left
     * unchanged.
     */
    public boolean checkFor(int key, int alt) {
        if (tokenType == 4) return false;
        int idx = pos;
        while(true) {
            idx++;
            switch(tokens.types[idx]) {
                case 0:
                    break;
                case 1: break;
                case 3: break;
                case 16: break;
                case 20: break;
                case 21: break;
                default:
                    return tokens.types[idx] == key || tokens.types[idx] == alt;
            }
        }
    }

    /**
     * Looks at the next token not of type 0, 1, 3, 16, 20 or 21 and reports whether it is an
     * identifier-type token whose keyword code equals key; any other token type gives false. The
     * code is the JavaKeywords.KEYWORDS index plus 100, matching the keyword cases in
     * parseStatement, so parseDo calls checkForKey(145) for its while. Neither pos nor tokenType
     * moves.
     */
    public boolean checkForKey(int key) {
        if (tokenType == 4) return false;
        int idx = pos;
        while(true) {
            idx++;
            switch(tokens.types[idx]) {
                case 0:
                    break;
                case 1: break;
                case 3: break;
                case 16: break;
                case 20: break;
                case 21: break;
                case 9:
                    int i = JavaKeywords.KEYWORDS.getIndex(source,tokens.offsets[idx],
                            tokens.lengths[idx]);
                    if (idx != -1) i += 100;
                    return i == key;
                default:
                    return false;
            }
        }
    }

    /**
     * Decides whether the tokens ahead look like a declaration: a dotted name followed by either
     * an identifier or '[' ']'. It peeks only, and both pos and tokenType are restored
     * before returning, so the caller sees no movement.
     */
    private boolean checkStartDeclaration() {
        int markIdx = pos;
        advanceSkippingTrivia();
        boolean ok = true;
        // Each '.' must be followed by an identifier: "a.b c" passes through b and then finds the
        // identifier c.
        while(tokenType == 56) {
            advanceSkippingTrivia();
            if (tokenType != 9) {
                ok = false;
                break;
            }
            advanceSkippingTrivia();
        }
        // For "String[] s" the token after the name is '[' with ']' next, so the answer is true.
        // For "a[i] = 0" the '[' is followed by i, and for "x = 1" the next token is '=', so both
        // give false.
        ok = ok && (tokenType == 9 ||
                (tokenType == 65 && lookahead(66)));
        rewind(markIdx);
        // rewind restores the index, but tokenType has to be reset separately to match it.
        tokenType = tokens.types[markIdx];
        return ok;
    }

    /**
     * Called after a local declaration has been read: each AskField in the statement's elements(5)
     * is added as a local of currentBlock, the block the declaration appears in. A declaration in
     * a for header therefore goes to the loop's own block.
     */
    private void collectLocals(Statement l_stm) {
        CodeBlock bl = currentBlock;
        for(Enumeration l_attr = l_stm.getTokens().elements(5);
                        l_attr.hasMoreElements();) {
            Object n = l_attr.nextElement();
            if (n instanceof AskField)
                bl.addLocal((AskField) n);
        }
    }

    /**
     * Each err method raises a parse error with a localized message key. Callers use them as a
     * throw: parseAssignExp, for example, calls errExpressionSyntax on a null operand and
     * dereferences that operand on the next line.
     */
    public void errArrayIndexExpression()
                                throws AskParseException {
        throwLocalizedParseError("array_index");
    }

    public void errBracerExpected()
                               throws AskParseException {
        throwLocalizedParseError("error.rbrace_exp");
    }

    public void errBracerUnxpected()
                               throws AskParseException {
        throwLocalizedParseError("error.rbrace_uexp");
    }

    public void errBracketlExpected()
                                throws AskParseException {
        throwLocalizedParseError("error.lbracket_exp");
    }

    public void errBracketrExpected()
                                throws AskParseException {
        throwLocalizedParseError("error.rbracket_exp");
    }

    public void errColonExpected()
                              throws AskParseException {
        throwLocalizedParseError("error.colon_exp");
    }

    public void errExpressionExpected()
                               throws AskParseException {
        throwLocalizedParseError("error.expression_exp");
    }

    public void errExpressionSyntax()
                             throws AskParseException {
        throwLocalizedParseError("error.expr_syntax");
    }

    public void errParenthlExpected()
                                throws AskParseException {
        throwLocalizedParseError("error.lparenth_exp");
    }

    public void errWhileExpected()
                                throws AskParseException {
        throwLocalizedParseError("error.while_exp");
    }

    /**
     * Builds the trace text that says where parsing is. A field with no method gives " attribute
     * NAME at class FQN"; a field with a method gives " locale NAME in body of DECL of class FQN";
     * no field gives " in body of DECL of class FQN". The file name follows on a new line, and a
     * missing class or file prints "???".
     */
    public String getDErrContext() {
        String ans = "\n";
        if (myParsedField != null) {
            if (myParsedMethod == null) {
                ans = (new StringBuffer(String.valueOf(ans))).
                        append(" attribute ").
                        append(myParsedField.getName()).
                        append(" at class ").
                        append(myParsedClass == null?"???":
                                myParsedClass.getFQName()).toString();
            } else {
                ans = (new StringBuffer(String.valueOf(ans))).
                        append(" locale ").
                        append(myParsedField.getName()).
                        append(" in body of ").
                        append(myParsedMethod.getDeclarationString()).
                        append(" of class ").
                        append(myParsedClass == null?"???":
                                myParsedClass.getFQName()).toString();
            }
        } else
        ans = (new StringBuffer(String.valueOf(ans))).
                append(" in body of ").
                append(myParsedMethod.getDeclarationString()).
                append(" of class ").
                append(myParsedClass == null?"???":
                        myParsedClass.getFQName()).toString();
        ans = (new StringBuffer(String.valueOf(ans))).
                append("\n at file: ").append(sourceUnit == null?"???":
                        sourceUnit.getName()).toString();
        return ans;
    }

    /**
     * The same text, prefixed with the label of the node being built, for traces from a failing
     * sub-expression.
     */
    public String getDErrContext(CodeNode p_ex) {
        return (new StringBuffer(" ")).
                append(p_ex.getLabel()).
                append(getDErrContext()).
                toString();
    }

    /**
     * Resets the context fields, then scans p_src into a fresh token pool. The scan filter is
     * built from errorHandler and sourceUnit, so sourceUnit must be set before the call, as
     * parseBody and parseInitializer do. Context fields must be set after init returns, because
     * init clears them.
     */
    public void init(char[] p_src, ParseErrorHandler erh) {
        myParsedMethod = null;
        myParsedParam = null;
        myParsedField = null;
        myParsedClass = null;
        errorHandler = erh;
        source = p_src;
        tokens = myScaner.scan2pool(p_src,
                ScanFilter.getInstance().createFilter(errorHandler,
                        sourceUnit));
    }

    /**
     * Keeps the whole statement as unparsed text: it skips to the statement's ';' or closing '}'
     * at brace level 0 and adds the tokens from markPos + 1 through pos as one gap. parseStatement
     * uses it for statements it does not model and then sets the kind.
     */
    private Statement makeGapStatement(Statement l_stm)
            throws SyntaxError,
                   AskParseException {
        skip2EndOfStatement();
        addGap(markPos + 1, pos);
        if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep",
                    "statement as gap: " + l_stm.getText());
        return l_stm;
    }

    /**
     * Reads statements until '}' or the end token type 4, and stops on the token that ended the
     * loop. A failing statement does not end the block: the error is reported, tokens are skipped
     * to the statement's end, and the skipped text becomes a gap node of type 91. SyntaxError is
     * not caught here and ends the whole parse.
     */
    private void parseBlockContent()
            throws SyntaxError {
        while (tokenType != 4 && tokenType != 68) {
            try {
                parseStatement();
            } catch (AskParseException ex) {
                if (AskDiag.isDErrEnabled())
                    AskDiag.trace("Ask.deepError",
                            "*** error parsing block" +
                                    getDErrContext());
                ex.report();
                if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep",
                            "last/current: " + markPos + "/" +
                                    pos);
                if (skip2EndOfStatementInBlock()) {
                    // the '}' closes this block, so it is left for the loop to see
                    rewind(pos - 1);
                    tokenType = tokens.types[pos];
                }
                if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep",
                            "last/current: " + markPos + "/" +
                                    pos);
                if (pos > markPos + 1) {
                    ParseNode gap = addGap(markPos + 1, pos);
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep", "gap added: " +
                                gap.toString());
                    gap.setType(91);
                }
            }
            // Every statement parser ends on its last token, so this moves to the next statement.
            // After recovery it moves off the ';', or back onto the enclosing '}' that ends the
            // loop.
            advanceSignificant();
        }
    }

    /**
     * Parses the body of a method whose token list contains '{', and returns null for a method
     * without one or when the parse throws past parseBlockContent. The body text comes from the
     * type-91 TextPart after the '{' when there is one; otherwise it is the text between the '{'
     * and the '}' that find(68) returns.
     */
    public Block parseBody(MethodDeclaration meth, ParseErrorHandler erh) {
        ParseNodeList tokens = meth.getTokens();
        ParseNode blk = tokens.find(67);
        if (blk == null) return null;
        ParseNode ast = tokens.findNext(blk, 91);
        char[] body;
        if (ast != null && ast instanceof TextPart) {
            body = ((TextPart) ast).getChars();
        } else {
            ParseNode end = tokens.find(68);
            if (end == null) return null;
            body = ParseNodeList.textBetween(blk.getNext(), end.getPrevious());
        }
        if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep",
                    "text of body: " + new String(body));
        // sourceUnit must be set before init, which builds the scan filter from it; the method and
        // class are set after init because init clears them.
        this.sourceUnit = (SourceFile) meth.getSourceFile();
        init(body,
                erh == null ? ErrorIgnorer.getInstance() : erh);
        myParsedMethod = meth;
        myParsedClass = meth.getOwnerClass();
        // The root block is the current block for local declarations and also supplies the
        // container that receives the top-level statements.
        CodeBlock b = new CodeBlock(sourceUnit, meth);
        container = b.getTokens();
        reset();
        currentBlock = b;
        b.setContext(SourceParser.defaultContext);
        try {
            // Loads the first significant token, because the block loop expects tokenType to be
            // current.
            advanceSignificant();
            parseBlockContent();
            return b;
        }
        catch (CompileError compilerror) {
            compilerror.report();
            AskDiag.trace("Ask.deepError",
                    "*** Error parsing body of " + meth.getFQName());
        }
        catch (Throwable t) {
            // Any other failure, including runtime exceptions from the node code, is traced and
            // gives a null result.
            AskDiag.trace("Ask.deepError",
                    "*** Fatal parsing body of " + meth.getFQName());
            if (AskDiag.isDErrEnabled())
                Diagnostic.trace("Ask.deepError", t);
        }
        return null;
    }

    /**
     * The symbol is cast to MethodDeclaration before the other overload runs, so a symbol of
     * another class throws ClassCastException here instead of giving null.
     */
    public Block parseBody(MethodSymbol meth, ParseErrorHandler erh) {
        return parseBody((MethodDeclaration) meth, erh);
    }

    /**
     * Reads a case label: the keyword, one expression and the ':'. A null or failing expression is
     * recovered here, because errExpressionExpected throws inside the try: tokens up to the ':' at
     * brace level 0 become a dummy expression and parsing continues at the ':'. If no ':' is
     * found, the error goes to the caller.
     */
    private void parseCase()
            throws SyntaxError, AskParseException {
        addCurrentToken();
        advanceSignificant();
        CodeNode e = null;
        try {
            e = myExpParser.parse();
            if (e == null) errExpressionExpected();
        } catch (AskParseException ex) {
            skipMatching(67, 68, 61);
            if (tokenType != 61) errColonExpected();
            // Stepping back keeps the ':' out of the dummy text; the advance then returns to the
            // ':' for the check below.
            rewind(pos - 1);
            addDummyExpression();
            advanceSignificant();
        }
        if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep",
                    "case - expression: " + (e == null ? "<null>" : e.getLabel()));
        if (tokenType != 61) {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep",
                        "case - expression no ':' " + e.getLabel());
            errColonExpected();
        } else addCurrentToken();
    }

    /**
     * Wraps the tokens from markPos + 1 to pos in an empty-kind expression. This keeps
     * the unparsed text in the tree.
     */
    private void addDummyExpression()
            throws SyntaxError {
        WrapperExpression l_exp = new WrapperExpression(null);
        pushNode((ParseNode) l_exp, l_exp.getTokens());
        addGap(markPos + 1, pos);
        popNode();
        if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep",
                    "dummy expression: " + l_exp.getText());
    }

    /**
     * Reads "catch (" an optional keyword 118, a type and a name, then ")" and a braced block,
     * into l_stm. The type and name go into a CatchParameter node that is popped in finally, so a
     * missing identifier still leaves the node stack balanced. parseCompound reads the block and
     * ends on its '}'.
     */
    private void parseCatchBlock(Statement l_stm)
            throws SyntaxError, AskParseException {
        addCurrentToken();
        // lookahead checks the next significant token without moving, so each expected token is
        // confirmed before advanceSignificant steps onto it and addCurrentToken takes it.
        if (!lookahead(63)) errParenthlExpected();
        advanceSignificant();
        addCurrentToken();
        advanceSignificant();
        try {
            CatchParameter l_tl = new CatchParameter(l_stm);
            pushNode(l_tl, l_tl.getTokens());
            if (tokenType == 118) {
                addCurrentToken();
                advanceSignificant();
            }
            ArrayTypeImpl l_type = parseType();
            advanceSignificant();
            if (tokenType != 9) reportMissingIdent();
            addCurrentToken();
            l_type.setDimensions(dims / 2);
        } finally {
            popNode();
        }
        if (!lookahead(64)) reportMissingRparen();
        advanceSignificant();
        addCurrentToken();
        if (!lookahead(67)) reportMissingLbrace();
        advanceSignificant();
        parseCompound(l_stm);
    }

    /**
     * Opens a nested CodeBlock for the braces and makes it currentBlock, so locals declared inside
     * are registered on it rather than on the enclosing block; after the content, currentBlock
     * goes back to the parent container. Ends on the '}' it takes. If the content stopped at the
     * end token instead, errBracerExpected is raised after currentBlock has been restored.
     */
    private void parseCompound(Statement l_stm)
            throws SyntaxError, AskParseException {
        addCurrentToken(); // '{'
        CodeBlock cb = new CodeBlock(currentBlock, l_stm);
        currentBlock = cb;
        cb.setContext(SourceParser.defaultContext);
        pushNode(cb, cb.getTokens());
        advanceSignificant();
        parseBlockContent();
        popNode();
        currentBlock = (CodeBlock) cb.getParentContainer();
        if (tokenType == 68) {
            addCurrentToken();
        } else {
            if (AskDiag.isDErrEnabled())
                AskDiag.trace("Ask.deepError",
                        "*** error parsing compound: " +
                                getDErrContext(cb));
            errBracerExpected();
        }
    }

    /**
     * Reads "do Statement while ( Expr ) ;". An AskParseException from the ';' check is reported
     * here instead of passed on, so the do statement keeps its parts; a missing while keyword or
     * '(' goes to the caller.
     */
    private void parseDo()
            throws SyntaxError, AskParseException {
        addCurrentToken();
        advanceSignificant();
        parseStatement();
        // checkForKey looks past the body's last token without moving; the keyword is taken only
        // after it has been confirmed.
        if (!checkForKey(145)) errWhileExpected();
        advanceSignificant();
        addCurrentToken();
        parseExpInParenthes();
        try {
            if (!lookahead(59)) reportMissingSemicolon();
            advanceSignificant();
            addCurrentToken();
        } catch (AskParseException ex) {
            ex.report();
        }
    }

    /**
     * Reads "( Expr )" and ends on the ')'. If the expression fails or the ')' is missing, the
     * text up to the matching ')' is kept as a dummy expression, so a bad condition does not cost
     * the whole if, while, do, switch or synchronized statement. A missing '(', or no closing ')'
     * before the end, is passed to the caller.
     */
    private void parseExpInParenthes()
            throws SyntaxError, AskParseException {
        if (!lookahead(63))
            errParenthlExpected();
        advanceSignificant();
        addCurrentToken();
        advanceSignificant();
        try {
            myExpParser.parse();
            if (tokenType != 64) reportMissingRparen();
            addCurrentToken();
        } catch (AskParseException ex) {
            skipCondition();
            if (tokenType != 64) reportUnexpectedEof();
            // Steps back so that the dummy gap does not include ')', which the later addCurrentToken
            // consumes.
            rewind(pos - 1);
            addDummyExpression();
            advanceSignificant();
            addCurrentToken();
        }
    }

    /**
     * Reads "for ( init ; condition ; update ) Statement" inside its own CodeBlock, so a variable
     * declared in the header belongs to the loop and not to the enclosing block. The init part is
     * read as a local declaration when checkStartDeclaration says so, and by parseForInit
     * otherwise. A normal return and both declared exceptions pop the block node and restore
     * currentBlock.
     */
    private void parseFor(Statement l_stm)
            throws SyntaxError, AskParseException {
        if(AskDiag.isEnabled())AskDiag.trace("Ask.deep","for");
        addCurrentToken();
        if (!lookahead(63)) errParenthlExpected();
        advanceSignificant();
        CodeBlock lb = new CodeBlock(currentBlock, l_stm);
        currentBlock = lb;
        lb.setContext(SourceParser.defaultContext);
        pushNode(lb, lb.getTokens());
        try {
            addCurrentToken(); // skip '('
            advanceSignificant();
            try {
                if (checkStartDeclaration()) {// looks like var decl
                    if(AskDiag.isEnabled()) AskDiag.trace("Ask.deep","for - declaration " + tokenType);
                    parseStatement();
                } else {
                    if(AskDiag.isEnabled())AskDiag.trace("Ask.deep","for - init " + tokenType);
                    parseForInit();
                }

                // Both init paths end on the ';' they took. This moves to the start of the
                // condition, or onto the second ';' when the condition is empty; parseForCondition
                // then takes that ';'.
                advanceSignificant();

                if(AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep","for - condition " + tokenType);
                if(tokenType != 64 && tokenType != 4)
                    parseForCondition();

                // Moves to the update part, or onto ')' when it is empty. In that case
                // parseForUpdate finds no expression and leaves the ')' for the header code to
                // take.
                advanceSignificant();
                if(AskDiag.isEnabled()) AskDiag.trace("Ask.deep","for - update " + tokenType);
                if(tokenType != 4) parseForUpdate();
                if(tokenType != 64) reportMissingRparen();
                addCurrentToken(); // skip ')'
                advanceSignificant();
                if(AskDiag.isEnabled()) AskDiag.trace("Ask.deep","for - end hdr " + tokenType);
            } catch (AskParseException aex) {
                // A failure that escaped the part parsers, such as a broken declaration or a
                // missing ')', is recovered by keeping the rest of the header, up to its closing
                // ')', as a gap and taking that ')'.
                skipCondition();
                if(tokenType != 64) reportUnexpectedEof();
                rewind(pos - 1);
                addGap(markPos + 1, pos);
                advanceSignificant();
                addCurrentToken();
            }

            if(AskDiag.isEnabled()) AskDiag.trace("Ask.deep","for - stm" + tokenType);
            parseStatement();
        } catch (AskParseException askparseexception) {
            popNode();
            currentBlock = (CodeBlock) lb.getParentContainer();
            throw askparseexception;
        } catch (SyntaxError parseexception) {
            popNode();
            currentBlock = (CodeBlock) lb.getParentContainer();
            throw parseexception;
        }
        popNode();
        currentBlock = (CodeBlock) lb.getParentContainer();
        if (AskDiag.isEnabled()) AskDiag.trace("Ask.deep","for - ok" + tokenType);
    }

    /**
     * Reads the condition as its own statement node and ends on the ';' it takes; kind 14 marks
     * that an expression was found. On an error, the text up to the next ';' or ')' at brace level
     * 0 becomes a gap. When the skip stops on ')', it steps back so the caller's advance lands on
     * that ')' for the update part.
     */
    private void parseForCondition()
            throws SyntaxError, AskParseException {
        Statement l_stm = new Statement(currentBlock);
        pushNode(l_stm, l_stm.getTokens());
        try {
            Expression cond = myExpParser.parse();
            if (tokenType != 59) reportMissingSemicolon();
            if (cond != null) l_stm.setKind(14);
            addCurrentToken();
        } catch (AskParseException e) {
            skipMatching(67, 68, 59, 64);
            if (tokenType == 64) {
                rewind(pos - 1);
                tokenType = tokens.types[pos];
            }
            addGap(markPos + 1, pos);
        } finally {
            popNode();
        }
    }

    /**
     * Reads expressions separated by token type 58 up to the ';' and ends on it. Kind 14 is set
     * only for a single non-null expression: once a separator has been seen, cmd is true and the
     * statement keeps its default kind. Errors are recovered as in parseForCondition.
     */
    private void parseForInit()
            throws SyntaxError, AskParseException {
        Statement l_stm = new Statement(currentBlock);
        pushNode(l_stm, l_stm.getTokens());
        try {
            boolean cmd = false;
            boolean expr;
            while (true) {
                expr = myExpParser.parse() != null;
                if (tokenType != 58)
                    break;
                addCurrentToken();
                advanceSignificant();
                cmd = true;
            }
            if (tokenType != 59) reportMissingSemicolon();
            // cmd records whether any separator was seen; expr holds only whether the last
            // expression read was non-null.
            if (!cmd && expr) l_stm.setKind(14);
            addCurrentToken();
            return;
        } catch (AskParseException aex) {
            skipMatching(67, 68, 59, 64);
            if (tokenType == 64) {
                rewind(pos - 1);
                tokenType = tokens.types[pos];
            }
            addGap(markPos + 1, pos);
        }
        finally {
            popNode();
        }
    }

    /**
     * Reads the update expressions up to ')' but does not take the ')', which parseFor adds.
     * Recovery skips to the ')' at brace level 0, keeps the skipped text as a gap and steps back
     * onto the ')', so both paths end with the ')' current.
     */
    private void parseForUpdate()
            throws SyntaxError, AskParseException {
        Statement l_stm = new Statement(currentBlock);
        pushNode(l_stm, l_stm.getTokens());
        try {
            boolean cmd = false;
            boolean expr;
            while (true) {
                expr = myExpParser.parse() != null;
                if (tokenType != 58)
                    break;
                addCurrentToken();
                advanceSignificant();
                cmd = true;
            }

            if (!cmd && expr)
                l_stm.setKind(14);
            if (tokenType != 64)
                reportMissingRparen();
            return;
        }
        catch (AskParseException askparseexception) {
            skipMatching(67, 68, 64);
            rewind(pos - 1);
            tokenType = tokens.types[pos];
            addGap(markPos + 1, pos);
            advanceSignificant();
        }
        finally {
            popNode();
        }
    }

    /**
     * Reads the keyword, the parenthesised condition and the first statement. checkForKey(126)
     * then looks past that statement's last token, and only a keyword with code 126 there makes it
     * take that keyword and read a second statement; any other following statement is left for the
     * block loop.
     */
    private void parseIf()
            throws SyntaxError, AskParseException {
        addCurrentToken();
        parseExpInParenthes();
        advanceSignificant();
        parseStatement();
        if (checkForKey(126)) {
            advanceSignificant();
            addCurrentToken();
            advanceSignificant();
            parseStatement();
        }
    }

    /**
     * Takes the current token, then reads the value into an InitializerNode from the token stream
     * already in use, without calling init. markClosed runs only when the value parsed. Errors are
     * traced with the field's name and passed on, and the node is popped either way.
     */
    public FieldInitializer parseInitializer(AskField l_init)
            throws SyntaxError, AskParseException {
        addCurrentToken();
        advanceSignificant();
        InitializerNode l_init_e = new InitializerNode();
        pushNode(l_init_e, l_init_e.getTokens());
        try {
            addInitializerExp();
            l_init_e.markClosed();
        } catch (AskParseException aex) {
            AskDiag.trace("Ask.deepError",
                    "*** Error parsing initializer of " + l_init.getName());
            throw aex;
        } finally {
            popNode();
        }
        return l_init_e;
    }

    /**
     * Parses a field's initializer text on its own and returns the root expression node. It
     * returns null when the field has no initializer or the parse fails. The owner class comes
     * from meth when one is given, and from the field otherwise.
     */
    public CodeTreeNode parseInitializer(FieldDeclaration fld, MethodSymbol meth, ParseErrorHandler erh) {
        Initializer init = fld.getInitializer();
        if (init == null) return null;
        String body_s = init.getSource();
        if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep",
                    "initialzer text: " + body_s);
        char[] body = body_s.toCharArray();
        this.sourceUnit = (SourceFile) fld.getFile();
        init(body,
                erh == null ? ErrorIgnorer.getInstance() : erh);
        myParsedField = fld;
        myParsedMethod = meth;
        myParsedClass = meth == null ? fld.getOwnerClass() : meth.getOwnerClass();
        WrapperExpression e = new WrapperExpression(null);
        container = e.getTokens();
        reset();
        // A new root block replaces any block left over from an earlier parse on this instance.
        currentBlock = new CodeBlock(sourceUnit);
        currentBlock.setContext(SourceParser.defaultContext);
        try {
            advanceSignificant();
            addInitializerExp();
            // Any tokens after the value, up to the end token, are kept as one gap; markIndex
            // differs from pos only when such text exists.
            int markIndex = pos;
            while( tokenType != 4 ) advanceRaw();
            if (markIndex != pos)
                addGap(markIndex,pos);
            return e;
        }
        catch (CompileError compilerror) {
            compilerror.report();
            AskDiag.trace("Ask.deepError",
                    "*** Error parsing initializer of " + fld.getFQName());
        }
        catch (Throwable t) {
            AskDiag.trace("Ask.deepError",
                    "*** Fatal parsing initializer of " + fld.getFQName());
            Diagnostic.trace("Ask.deepError", t);
        }
        return null;
    }

    public CodeTreeNode parseInitializer(NamedParameter p_namedpar) {
        myParsedParam = p_namedpar;
        return null;
    }

    /**
     * Reads one statement from the current token, returns its node, and ends on the statement's
     * last token. A plain Statement is pushed first; for declarations, braces, for, switch and
     * synchronized it is swapped through replaceNode for a more specific node before anything is
     * added to it. Kinds are set after the branch's parser returns, so a failed statement keeps
     * its default kind.
     */
    private Statement parseStatement()
            throws AskParseException, SyntaxError {
        Statement l_stm = new Statement(currentBlock);
        pushNode(l_stm, l_stm.getTokens());
        try {
            switch (tokenType) {
                // These keyword codes start a local declaration directly, without the shape check
                // used for identifiers.
                case 100:
                case 111:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 120:
                case 121:
                case 122: {
                    TaggedNode l_decl = new TaggedNode(currentBlock);
                    replaceNode(l_decl, l_stm);
                    l_stm = l_decl;
                    parseLocalDeclaration();
                    collectLocals(l_stm);
                    break;
                }

                case 9: // id
                    // An identifier followed by ':' is a Java label: only the two tokens are
                    // taken, and the labelled statement is read as the block's next statement.
                    if (lookahead(61)) {
                        addCurrentToken();
                        advanceSignificant();
                        addCurrentToken();
                        l_stm.setKind(17);
                    } else {
                        // An identifier starts a declaration only when checkStartDeclaration finds
                        // a type followed by a name or by '[' ']'. Otherwise it starts an
                        // expression statement, so "a.b c;" declares c while "a.b = c;" assigns.
                        if (checkStartDeclaration()) {
                            TaggedNode l_decl = new TaggedNode(currentBlock);
                            replaceNode(l_decl, l_stm);
                            l_stm = l_decl;
                            parseLocalDeclaration();
                            collectLocals(l_stm);
                        } else {
                            parseStatmTailExpression(l_stm);
                        }
                    }
                    break;

                case 67: { // {
                    SymbolEntry l_block = new SymbolEntry(currentBlock);
                    replaceNode(l_block, l_stm);
                    l_stm = l_block;
                    parseCompound(l_stm);
                    break;
                }

                case 68: { // }
                    // Here a '}' stands where a statement is required, for example as an if or
                    // loop body; parseBlockContent stops at '}' without calling this method.
                    errBracerUnxpected();
                    break;
                }

                case 59: { // ;
                    addCurrentToken();  // skip ';'
                    l_stm.setKind(16);  // empty
                    break;
                }

                case 127: { // if
                    parseIf();
                    l_stm.setKind(1);
                    break;
                }

                case 128: { // for
                    SlotNode l_for = new SlotNode(currentBlock);
                    replaceNode(l_for, l_stm);
                    l_stm = l_for;
                    parseFor(l_stm);
                    l_stm.setKind(2);
                    break;
                }

                case 145: { // while
                    parseWhile();
                    l_stm.setKind(3);
                    break;
                }

                case 146: { // do
                    parseDo();
                    l_stm.setKind(4);
                    break;
                }

                case 130: { // switch
                    SymbolEntry l_block = new SymbolEntry(currentBlock);
                    replaceNode(l_block, l_stm);
                    l_stm = l_block;
                    parseSwitch(l_stm);
                    l_stm.setKind(7);
                    break;
                }

                // Case labels are separate statements of the switch's block: the statements after
                // a label follow it as siblings, not as its children.
                case 131: { // case
                    parseCase();
                    l_stm.setKind(8);
                    break;
                }

                case 132: {
                    addCurrentToken(); // skip
                    advanceSignificant();
                    if (tokenType != 61) errColonExpected();
                    addCurrentToken();
                    l_stm.setKind(24);
                    break;
                }

                // Statements with keyword codes 133 and 134 are not parsed: their text up to the
                // ';' becomes one gap, and only the kind tells them apart.
                case 133: {
                    makeGapStatement(l_stm);
                    l_stm.setKind(10);
                    break;
                }

                case 134: {
                    makeGapStatement(l_stm);
                    l_stm.setKind(11);
                    break;
                }

                // Keyword 129 directly before ';' is kept as a gap. With a value after it, the
                // keyword is taken and the value is read as an expression statement that also
                // takes the ';'.
                case 129: {
                    if (lookahead(59)) {
                        makeGapStatement(l_stm);
                    } else {
                        addCurrentToken();
                        advanceSignificant();
                        parseStatmTailExpression(l_stm);
                    }
                    l_stm.setKind(12);
                    break;
                }

                // The keyword is not taken here; the expression parser reads it as the start of a
                // creation expression.
                case 144: { // new
                    parseStatmTailExpression(l_stm);
                    break;
                }

                // Keyword 138 is taken, then the rest is read like an expression statement up to
                // ';'.
                case 138: {
                    addCurrentToken();
                    advanceSignificant();
                    parseStatmTailExpression(l_stm);
                    l_stm.setKind(22);
                    break;
                }

                // parseTry adds the try block, each catch and the finally as SymbolEntry children
                // of this statement.
                case 135: { // try
                    parseTry();
                    l_stm.setKind(18);
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep",
                                "try substatements: " + l_stm.statements().hasMoreElements());
                    break;
                }

                case 124: { // synchronized
                    SymbolEntry l_block = new SymbolEntry(currentBlock);
                    replaceNode(l_block, l_stm);
                    l_stm = l_block;
                    parseSynchronized(l_stm);
                    l_stm.setKind(23);
                    break;
                }

                default:
                    // Anything else, such as a literal, a parenthesis or a prefix operator, is
                    // tried as an expression statement.
                    parseStatmTailExpression(l_stm);
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep",
                                "parse statement - default branch!");
            }
        } catch (AskParseException ex) {
            // The node is popped before rethrowing, so the node stack matches the tree and
            // parseBlockContent adds its gap at the right level.
            if (AskDiag.isDErrEnabled())
                AskDiag.trace("Ask.deepError",
                        "*** parse statement error" +
                                getDErrContext());
            popNode();
            throw ex;
        } catch (SyntaxError ex) {
            popNode();
            throw ex;
        }
        popNode();
        return l_stm;
    }

    /**
     * Reads a local declaration into the current statement the way the class body parser reads a
     * member: modifiers, then a local class, or a type with its declarators and initializers up to
     * the ';', which is added but stays current. Each declarator becomes a field declaration node
     * of the statement; a syntax error inside is reported and its text kept there.
     */
    private void parseLocalDeclaration()
            throws SyntaxError, AskParseException {
        LocalScope symbol = new LocalScope(currentBlock, currentOffset());
        pushNode(symbol, symbol.getChildren());
        // Modifiers are read before the branch, so the test for keyword 100, which leads to
        // parseClass, sees the token after them.
        symbol.setModifiers(parseModifiers());
        try {
            if (tokenType == 100)
                parseClass(symbol);
            else
                parseMethodOrField(symbol);
        } catch (NamedDeclaration ex) {
            // only too deep nesting ends up here, which ends the parse like SyntaxError
            throw new SyntaxError(ex.getMessage(), sourceUnit, currentOffset(), line, 0,
                    errorHandler);
        }
    }

    /**
     * Reads one expression and the ';' that ends it, and ends on the ';'. When the expression
     * fails, the text up to the ';' at brace level 0 is kept as a dummy expression and the
     * statement stays in the tree. The finally block takes the ';' on both the normal and the
     * recovery path, and reports it when it is missing.
     */
    private void parseStatmTailExpression(Statement l_stm)
            throws SyntaxError,
                   AskParseException {
        CodeNode exp = null;
        try {
            exp = myExpParser.parse();
            // Kind 14 marks an expression statement; when no expression starts at the token, the
            // statement keeps its default kind.
            if (exp != null) l_stm.setKind(14);
        } catch (AskParseException aex) {
            skipMatching(67, 68, 59);
            if (tokenType != 59) reportMissingSemicolon();
            // Stepping back keeps the ';' out of the dummy text; the advance returns to it for the
            // finally block.
            rewind(pos - 1);
            addDummyExpression();
            advanceSignificant();
        } finally {
            if (AskDiag.isEnabled())
                AskDiag.
                        trace(
                                "Ask.deep",
                                "statement - expression: " +
                                        (exp == null ? "<null>" : exp.getLabel()));
            if (tokenType == 59)
                addCurrentToken();  // skip ';'
            else
                reportMissingSemicolon();
        }
    }

    /**
     * Reads the selector in parentheses, then the braced body as one compound block;
     * parseStatement reads the case labels inside as statements of that block.
     */
    private void parseSwitch(Statement l_stm)
            throws SyntaxError,
                   AskParseException {
        addCurrentToken();
        parseExpInParenthes();
        advanceSignificant();
        if (tokenType != 67) reportMissingLbrace();
        parseCompound(l_stm);
    }

    /**
     * Same shape as parseSwitch: a parenthesised expression, then a required braced block read
     * into l_stm.
     */
    private void parseSynchronized(Statement l_stm)
            throws SyntaxError,
                   AskParseException {
        addCurrentToken();
        parseExpInParenthes();
        advanceSignificant();
        if (tokenType != 67) reportMissingLbrace();
        parseCompound(l_stm);
    }

    /**
     * Adds the try block, each catch and an optional finally as SymbolEntry children of the
     * current try statement, with kinds 19, 20 and 21. Each part is pushed and popped in finally,
     * so a broken part leaves the node stack balanced.
     */
    private void parseTry()
            throws SyntaxError,
                   AskParseException {
        SymbolEntry l_stm = new SymbolEntry(currentBlock);
        pushNode(l_stm, l_stm.getTokens());
        try {
            addCurrentToken();
            if (!lookahead(67)) reportMissingLbrace();
            advanceSignificant();
            parseCompound(l_stm);
        } finally {
            popNode();
        }
        l_stm.setKind(19);
        // Moves one token past the try block to see whether catch parts with code 136 follow; the
        // loop repeats for each one.
        advanceSignificant();
        while (tokenType == 136) {
            l_stm = new SymbolEntry(currentBlock);
            pushNode(l_stm, l_stm.getTokens());
            try {
                parseCatchBlock(l_stm);
            } finally {
                popNode();
            }
            l_stm.setKind(20);
            advanceSignificant();
        }
        // An optional finally part with code 137 is read the same way as the try block and becomes
        // kind 21.
        if (tokenType == 137) {
            l_stm = new SymbolEntry(currentBlock);
            pushNode(l_stm, l_stm.getTokens());
            try {
                addCurrentToken();
                if (!lookahead(67)) reportMissingLbrace();
                advanceSignificant();
                parseCompound(l_stm);
            } finally {
                popNode();
            }
            l_stm.setKind(21);
        } else {
            // With no finally part, stepping back one raw token undoes the move past the last
            // block, so the caller's advanceSignificant returns to the token that ended the chain.
            rewind(pos - 1);
        }
    }

    /**
     * Reads the keyword, the parenthesised condition and the body, and ends on the body's last
     * token.
     */
    private void parseWhile()
            throws SyntaxError,
                   AskParseException {
        addCurrentToken();
        parseExpInParenthes();
        advanceSignificant();
        parseStatement();
    }

    /**
     * Advances raw tokens to a ';' or '}' outside any braces opened on the way, or to the end
     * token. Started at x in "x = new T() { void f() { a; } };", it passes the ';' in f at level 2
     * and stops on the '}' that closes the class body at level 0. parseNew uses this to skip a
     * body starting at its '{'.
     */
    public void skip2EndOfStatement() {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == 67) ++level;
            else if (tokenType == 68) --level;
            else if (tokenType == 4) return;
            if (level <= 0 && (tokenType == 68 || tokenType == 59))
                return;
        }
    }

    /**
     * Same as skip2EndOfStatement, but returns true when it stops on a '}' that was not opened
     * inside the statement, that is, the '}' of the enclosing block.
     */
    private boolean skip2EndOfStatementInBlock() {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == 67) ++level;
            else if (tokenType == 68) --level;
            else if (tokenType == 4) return false;
            // For "a; }" the ';' at level 0 returns false; for "b }" the '}' drops the level to -1
            // and returns true.
            if (level <= 0 && (tokenType == 68 || tokenType == 59))
                return level < 0;
        }
    }

    /**
     * Advances raw tokens to the '}' that closes a block whose '{' was taken before the call:
     * nested pairs bring the level back to 0, and only a '}' that takes it below 0 stops the skip.
     * It also stops at the end token.
     */
    public void skipBlockContent() {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == 67) ++level;
            else if (tokenType == 68) --level;
            else if (tokenType == 4) return;
            if (tokenType == 68 && level < 0) return;
        }
    }

    /**
     * Parenthesis form of skipBlockContent: it stops on the ')' that closes a '(' taken before the
     * call, or at the end token. The recovery paths in parseExpInParenthes and parseFor use it to
     * find the closing ')' of a header.
     */
    public void skipCondition() {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == 63) ++level;
            else if (tokenType == 64) --level;
            else if (tokenType == 4) return;
            if (tokenType == 64 && level < 0) return;
        }
    }

    /**
     * Advances raw tokens to the first l_c at nesting level 0 or below, counting l_fs as opening
     * and l_bs as closing, or to the end token. With (67, 68, 59), a ';' inside an anonymous class
     * body is passed over and the ';' after the body stops the skip. The current token is tested
     * first, so a call made on a stop token returns at once.
     */
    public void skipMatching(int l_fs, int l_bs, int l_c) {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == l_fs) ++level;
            else if (tokenType == l_bs) --level;
            else if (tokenType == 4) return;
            if (tokenType == l_c && level <= 0) return;
        }
    }

    /**
     * Two-stop form: the first l_c1 or l_c2 at level 0 or below ends the skip; the for-header
     * recovery uses it to stop at ';' or ')'.
     */
    public void skipMatching(int l_fs, int l_bs, int l_c1, int l_c2) {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == l_fs) ++level;
            else if (tokenType == l_bs) --level;
            else if (tokenType == 4) return;
            if ((tokenType == l_c1 || tokenType == l_c2) && level <= 0)
                return;
        }
    }

    public void skipMatching(int l_fs, int l_bs, int l_c1, int l_c2, int l_c3) {
        for (int level = 0;; advanceRaw()) {
            if (tokenType == l_fs) ++level;
            else if (tokenType == l_bs) --level;
            else if (tokenType == 4) return;
            if ((tokenType == l_c1 || tokenType == l_c2 ||
                    tokenType == l_c3) && level <= 0)
                return;
        }
    }

    /**
     * Recursive-descent expression parser working on the outer parser's tokens, position and node
     * stack. The levels run from parseExp through assignment, conditional, binary, unary, cast and
     * postfix parsing, and each level returns null when no operand starts at the current token.
     * Operators are built with replaceWith, which wraps the operand already read in a new node
     * that stays pushed until the operator's right side has been attached.
     */
    public class ExpressionHandler {

        // collects a dotted name while looking up classes
        public StringBuffer nameBuffer = new StringBuffer(128);

        /**
         * Entry point: returns the expression read from the current token and ends on the first
         * token after it, or returns null when none starts there. Errors are traced with context
         * and rethrown unchanged.
         */
        public Expression parse() throws SyntaxError, AskParseException {
            try {
                return parseExp();
            } catch (AskParseException askparseexception) {
                AskDiag.trace("Ask.deepError", "*** parse expression error." + getDErrContext());
                throw askparseexception;
            } catch (SyntaxError parseexception) {
                AskDiag.trace("Ask.deepError", "*** fatal expression error." + getDErrContext());
                throw parseexception;
            }
        }

        /**
         * Wraps an expression already in the tree: the wrapper is pushed, the old node and every
         * node after it up to the wrapper are moved into the wrapper, and the old expression is
         * attached as its child. The loop relies on pushNode placing the wrapper after the old
         * expression in the same list. The wrapper stays pushed, so the caller adds the operator
         * and right side and then calls popNode.
         */
        private Expression replaceWith(WrapperExpression newWrapper, Expression oldExpression) throws SyntaxError {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "replace exp: " + oldExpression.toString() + " type: " + tokenType);
            pushNode(newWrapper, newWrapper.getTokens());
            ParseNode n = (ParseNode)oldExpression;
            while (n != newWrapper) {
                ParseNode next = n.getNext();
                n.unlink();
                newWrapper.append(n);
                n = next;
            }
            oldExpression.attachTo(newWrapper);
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "new exp: " + newWrapper.toString() + " kind: " +
                                  ExpressionKind.describe(newWrapper.getKind()));
            return newWrapper;
        }

        /**
         * Only a name (kind 16), an array access (22) or a member access (54) can take an
         * assignment operator; after any other left side, the operator token is left unread. The
         * right side is parsed by recursion, so "a = b = c" groups as "a = (b = c)".
         * ourAssignExpKind turns the operator token into the node kind.
         */
        private Expression parseAssignExp() throws SyntaxError, AskParseException {
            Expression left = parseConditionalTailExp();

            if (left != null) {
                switch(left.getKind()) {
                    default:
                        break;
                    case 16:
                    case 22:
                    case 54:
                        switch(tokenType) {
                            default:
                                break;
                            case 24:
                            case 27:
                            case 31:
                            case 33:
                            case 35:
                            case 37:
                            case 40:
                            case 43:
                            case 46:
                            case 49:
                            case 52:
                            case 73:
                                Expression expression = replaceWith(new WrapperExpression(ourAssignExpKind[tokenType]), left);
                                addCurrentToken();
                                advanceSignificant();
                                try {
                                    Expression expression1 = parseAssignExp();
                                    if (expression1 == null)
                                        errExpressionSyntax();
                                    expression1.attachTo(expression);
                                    // The wrapper from replaceWith is popped only after the right
                                    // side is attached; the catch pops it before rethrowing.
                                    popNode();
                                    left = expression;
                                }
                                catch (AskParseException askparseexception) {
                                    if (AskDiag.isDErrEnabled())
                                        AskDiag.trace("Ask.deepError", "*** right of assign: " + getDErrContext(expression));
                                    popNode();
                                    throw askparseexception;
                                }
                                break;
                        }
                        break;
                }
            }

            return left;
        }

        /**
         * Reads binary operators by precedence climbing. Each operator with a nonzero category
         * wraps everything read so far as its left side, and parseConditionalBase_handler reads a
         * right side that absorbs only tighter operators. With categories 9 then 10, "a op9 b op10
         * c" becomes a op9 (b op10 c); with 10 then 9 it becomes (a op10 b) op9 c, because the
         * handler hands the weaker operator back to this loop. Token types above 147 count as
         * category 0.
         */
        private Expression parseConditionalExp() throws SyntaxError, AskParseException {
            Expression l_lexpression = parseUnaryExp();
            if (l_lexpression == null)
                return null;
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep",
                              (new StringBuffer("binexp: first unary: ")).append(l_lexpression.toString()).append(" ").append(tokenType).toString());
            for (int i = tokenType <= 147 ? ourBinExpCategory[tokenType] : 0; i != 0; i = tokenType <= 147 ? ourBinExpCategory[tokenType] : 0) {
                if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep", (new StringBuffer("binary - first: ")).append(l_lexpression.toString()).append(" cat: ").append(i).append(" kind: ").append(ExpressionKind.describe(ourBinExpKind[tokenType])).toString());
                Expression l_expression = replaceWith(new WrapperExpression(ourBinExpKind[tokenType]), l_lexpression);
                addCurrentToken();
                advanceSignificant();
                try {
                    Expression rexpression = parseConditionalBase_handler(i);
                    if (rexpression == null)
                        errExpressionSyntax();
                    rexpression.attachTo(l_expression);
                }
                catch (AskParseException askparseexception) {
                    if (AskDiag.isDErrEnabled())
                        AskDiag.trace("Ask.deepError", (new StringBuffer("*** binary: ")).append(getDErrContext(l_lexpression)).toString());
                    popNode();
                    throw askparseexception;
                }
                popNode();
                l_lexpression = l_expression;
            }

            return l_lexpression;
        }

        /**
         * A '?' after a binary expression makes a kind-19 node with three children: the condition,
         * a middle part read by parseExp (which may be an assignment), and, after the required
         * ':', a tail read by recursion. So "a ? b : c ? d : e" groups as a ? b : (c ? d : e).
         */
        private Expression parseConditionalTailExp() throws SyntaxError, AskParseException {
            Expression expression = parseConditionalExp();
            if (expression == null)
                return null;
            if (tokenType == 57) {
                Expression expression1 = replaceWith(new WrapperExpression(19), expression);
                addCurrentToken();
                advanceSignificant();
                try {
                    Expression expression2 = parseExp();
                    if (expression2 == null || tokenType != 61)
                        errExpressionSyntax();
                    expression2.attachTo(expression1);
                    addCurrentToken();
                    advanceSignificant();
                    Expression expression3 = parseConditionalTailExp();
                    if (expression3 == null)
                        errExpressionSyntax();
                    expression3.attachTo(expression1);
                }
                catch (AskParseException askparseexception) {
                    if (AskDiag.isDErrEnabled())
                        AskDiag.trace("Ask.deepError", (new StringBuffer("*** conditional after '?': ")).append(getDErrContext(expression1)).toString());
                    popNode();
                    throw askparseexception;
                }
                popNode();
                return expression1;
            } else {
                return expression;
            }
        }

        private Expression parseExp() throws SyntaxError, AskParseException {
            return parseAssignExp();
        }

        /**
         * Reads one right operand for an operator of category i, then keeps wrapping while the
         * next operator's category j is strictly greater, recursing with j. Equal categories
         * return to the caller and group left to right. For "a op9 b op10 c op10 d op9 e",
         * handler(9) returns ((b op10 c) op10 d) and leaves the last op9 to the outer loop.
         */
        private Expression parseConditionalBase_handler(int i) throws SyntaxError, AskParseException {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("binexp: get second operand of ")).append(i).toString());
            Expression expression = parseUnaryExp();
            if (expression == null)
                return null;
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("binexp - first: ")).append(expression.toString()).toString());
            int j = tokenType <= 147 ? ourBinExpCategory[tokenType] : 0;
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "binexp - next op cat: " + j + " kind: " + ExpressionKind.describe(ourBinExpKind[tokenType]));
            for (; j > i; j = tokenType <= 147 ? ourBinExpCategory[tokenType] : 0) {
                if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep", (new StringBuffer("binexp - second is expression: ")).append(expression.toString()).toString());
                Expression expression1 = replaceWith(new WrapperExpression(ourBinExpKind[tokenType]), expression);
                addCurrentToken();
                advanceSignificant();
                try {
                    Expression expression2 = parseConditionalBase_handler(j);
                    if (expression2 == null)
                        errExpressionSyntax();
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep", (new StringBuffer("binexp - second: ")).append(expression2.getText()).append(" kind: ").append(ExpressionKind.describe(expression2.getKind())).toString());
                    expression2.attachTo(expression1);
                    popNode();
                    expression = expression1;
                }
                catch (AskParseException askparseexception) {
                    if (AskDiag.isDErrEnabled())
                        AskDiag.trace("Ask.deepError", (new StringBuffer("*** binary: ")).append(getDErrContext(expression1)).toString());
                    popNode();
                    throw askparseexception;
                }
            }

            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("binexp - res: ")).append(expression.getText()).toString());
            return expression;
        }

        /**
         * Prefix operators 22, 23, 25 and 26 wrap one operand read by recursion, so stacked
         * prefixes nest from right to left; every other token goes to parseUnaryNotPlusMinusExp.
         * Because the cast check calls parseUnaryNotPlusMinusExp after a parenthesised name, these
         * four are not taken as a cast operand there and are left to be read as binary or postfix
         * operators.
         */
        private Expression parseUnaryExp() throws SyntaxError, AskParseException {
            Expression expression = null;
            switch(tokenType) {
                case 22:
                case 23:
                case 25:
                case 26:
                    expression = new WrapperExpression(ourUnExpKind[tokenType]);
                    pushNode((ParseNode) expression, expression.getTokens());
                    addCurrentToken();
                    advanceSignificant();
                    try {
                        Expression expression1 = parseUnaryExp();
                        if (expression1 == null)
                            errExpressionSyntax();
                        expression1.attachTo(expression);
                    }
                    catch (AskParseException askparseexception) {
                        popNode();
                        if (AskDiag.isDErrEnabled())
                            AskDiag.trace("Ask.deepError", (new StringBuffer("*** unary: ")).append(getDErrContext(expression)).toString());
                        throw askparseexception;
                    }
                    popNode();
                    break;
                default:
                    expression = parseUnaryNotPlusMinusExp();
            }
            return expression;
        }

        /**
         * Prefix operators 44 and 62 wrap an operand read by parseUnaryExp, so any prefix operator
         * may follow them; anything else is read as a postfix expression or a cast.
         */
        private Expression parseUnaryNotPlusMinusExp() throws SyntaxError, AskParseException {
            Expression expression = null;
            switch(tokenType) {
                case 44:
                case 62:
                    expression = new WrapperExpression(ourUnExpKind[tokenType]);
                    pushNode((ParseNode) expression, expression.getTokens());
                    addCurrentToken();
                    advanceSignificant();
                    try {
                        Expression expression1 = parseUnaryExp();
                        if (expression1 == null)
                            errExpressionSyntax();
                        expression1.attachTo(expression);
                    }
                    catch (AskParseException askparseexception) {
                        if (AskDiag.isDErrEnabled())
                            AskDiag.trace("Ask.deepError", (new StringBuffer("*** unary not +-: ")).append(getDErrContext(expression)).toString());
                        popNode();
                        throw askparseexception;
                    }
                    popNode();
                    break;
                default:
                    expression = parsePostfixExpOrCastExp();
            }
            return expression;
        }

        /**
         * Turns a parenthesised expression (kind 52) into a cast (kind 15) when its first child is
         * a name (16) or a type (53) and an operand follows. After a primitive type without
         * dimensions (kind 53 with no children), any unary expression may follow; after a name or
         * an array type, only parseUnaryNotPlusMinusExp is tried. If no operand starts, the
         * parenthesised expression is returned unchanged.
         */
        private Expression parsePostfixExpOrCastExp() throws SyntaxError, AskParseException {
            Expression expression = null;
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("start postfix/cast: ")).append(tokenType).toString());
            Expression l_lexpression = parsePostfixExp();
            if (l_lexpression != null && l_lexpression.getKind() == 52) {
                Enumeration enumeration = l_lexpression.children();
                if (enumeration.hasMoreElements()) {
                    Expression expression1 = (Expression)enumeration.nextElement();
                    int i = expression1.getKind();
                    Expression rexpression = null;
                    if (i == 16 || i == 53) {
                        if (AskDiag.isEnabled())
                            AskDiag.trace("Ask.deep", "try cast after '(...)': ");
                        rexpression = i != 53 || expression1.children().hasMoreElements() ? parseUnaryNotPlusMinusExp() : parseUnaryExp();
                        if (rexpression != null) {
                            if (AskDiag.isEnabled())
                                AskDiag.trace("Ask.deep", (new StringBuffer("trying cast: unaryNotPM: ")).append(rexpression.getText()).toString());
                            // The operand was read before this wrap, so replaceWith moves its
                            // tokens into the cast node as well; nothing more is added, and the
                            // wrapper is popped at once.
                            l_lexpression = replaceWith(new WrapperExpression(15), l_lexpression);
                            popNode();
                            rexpression.attachTo(l_lexpression);
                            if (AskDiag.isEnabled())
                                AskDiag.trace("Ask.deep", (new StringBuffer(" res cast: ")).append(l_lexpression.getText()).toString());
                        }
                    }
                }
            }
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("postfix/cast res: ")).append(l_lexpression != null ? l_lexpression.getText() : "<null>").toString());
            expression = l_lexpression;
            return expression;
        }

        /**
         * A state machine: i is the state and flag ends the loop. State 0 reads the primary and
         * picks the next state. State 2 follows a dotted name; 3 accepts '.' member access and '['
         * indexing repeatedly; 4 accepts only '.'; 5 and 6 follow a type and accept '[' ']' or a
         * '.' before keyword 100; 1 and 7 follow keywords 141 and 143. Returns null when state 0
         * finds no primary.
         */
        private Expression parsePostfixExp() throws SyntaxError, AskParseException {
            Expression expression = null;
            int i = 0;
            for (boolean flag = false; !flag; ) {
                if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep", (new StringBuffer("postfix category: ")).append(i).toString());
                switch (i) {
                    case 0:
                        switch (tokenType) {
                            default:
                                flag = true;
                                break;

                            // parseUniqueName collects a dotted name whole; state 2 then decides
                            // whether it is a call target, an indexed name, an array type or a
                            // reference to split at its dots.
                            case 9:
                                expression = parseUniqueName();
                                i = 2;
                                break;

                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 139:
                            case 140:
                            case 142: // literal types
                                expression = new IndexedExpression(14, currentToken());
                                openNode((ParseNode) expression);
                                advanceSignificant();
                                i = 3;
                                break;

                            case 63:
                                if (AskDiag.isEnabled())
                                    AskDiag.trace("Ask.deep", "parsing postfix '(...)'...");
                                // Parentheses make a kind-52 node that holds the inner expression
                                // and requires the ')'; parsePostfixExpOrCastExp later checks this
                                // node for a cast.
                                expression = new WrapperExpression(52);
                                pushNode((ParseNode) expression, expression.getTokens());
                                addCurrentToken();
                                advanceSignificant();
                                try {
                                    Expression expression4 = parseExp();
                                    if (AskDiag.isEnabled())
                                        AskDiag.trace("Ask.deep", (new StringBuffer("...postfix '(...)': ")).append(expression4 == null ? "<null>": expression4.getText()).toString());
                                    if (expression4 == null || tokenType != 64)
                                        errExpressionSyntax();
                                    addCurrentToken();
                                    advanceSignificant();
                                    popNode();
                                    expression4.attachTo(expression);
                                    i = 3;
                                }
                                catch (AskParseException askparseexception) {
                                    if (AskDiag.isDErrEnabled())
                                        AskDiag.trace("Ask.deepError", (new StringBuffer("*** (...): ")).append(getDErrContext(expression)).toString());
                                    popNode();
                                    throw askparseexception;
                                }
                                break;

                            case 111:
                            case 113:
                            case 114:
                            case 115:
                            case 116:
                            case 117:
                            case 120:
                            case 121:
                            case 122:
                                // A primitive type keyword becomes kind 53; state 5 then allows
                                // '[' ']' pairs or a '.' before keyword 100.
                                expression = new IndexedExpression(53, currentToken());
                                openNode((ParseNode) expression);
                                if (AskDiag.isEnabled())
                                    AskDiag.trace("Ask.deep", (new StringBuffer("primitive: ")).append(expression.getText()).toString());
                                advanceSignificant();
                                i = 5;
                                break;

                            case 141:
                                expression = new IndexedExpression(16, currentToken());
                                openNode((ParseNode) expression);
                                advanceSignificant();
                                i = 1;
                                break;

                            case 143:
                                expression = new IndexedExpression(16, currentToken());
                                openNode((ParseNode) expression);
                                advanceSignificant();
                                i = 7;
                                break;

                            case 144: // new
                                expression = parseNew();
                                // Kind 20, the form with an argument list, goes to state 3, which
                                // allows indexing and member access; array creation (kind 21) goes
                                // to state 4, which allows only '.'.
                                i = expression.getKind() == 20 ? 3 : 4;
                                break;
                        }
                        break;
                    case 1:
                        switch(tokenType) {
                            case 56:
                                expression = parseFieldAccess(expression);
                                i = 3;
                                break;
                            case 63:
                                expression = parseMethodCall(expression);
                                flag = true;
                                break;
                            default:
                                errExpressionSyntax();
                                break;
                        }
                        break;
                    case 2:
                        switch(tokenType) {
                            default:
                                expression = resolveReference(expression);
                                flag = true;
                                break;

                            case 63:
                                // For a call on a dotted name, refToMemberAccess then splits the
                                // name at its last '.', so "a.b.f(x)" calls member f of a.b.
                                expression = parseMethodCall(expression);
                                refToMemberAccess(expression);
                                i = 3;
                                break;
                            case 56:
                                // parseUniqueName stops before a '.' only when keyword 100, 143 or
                                // 141 follows it, and this branch takes that keyword as a member.
                                if(checkForKey(100) || checkForKey(143) || checkForKey(141)) {
                                    expression = parseFieldAccess(expression);
                                    i = 3;
                                }
                                else {
                                    expression = resolveReference(expression);
                                    flag = true;
                                }
                                break;

                            case 65:
                                // After a name, '[' with an index is an array access, while '['
                                // ']' makes the name an array type, handled in state 6.
                                if (!lookahead(66)) {
                                    expression = parseArrayIndexOperator2(expression);
                                    refToMemberAccess(expression);
                                    i = 3;
                                }
                                else {
                                    expression = parseReferenceTypeName(expression);
                                    i = 6;
                                }
                                break;
                        }
                        break;
                    case 3:
                        switch(tokenType) {
                            default:
                                flag = true;
                                break;

                            case 56:
                                expression = parseFieldAccess(expression);
                                break;
                            case 65:
                                expression = parseArrayIndexOperator2(expression);
                                break;
                        }
                        break;
                    case 4:
                        switch(tokenType) {
                            default:
                                flag = true;
                                break;

                            case 56:
                                expression = parseFieldAccess(expression);
                                break;
                        }
                        break;
                    case 5:
                        switch(tokenType) {
                            default:
                                flag = true;
                                break;

                            case 56:
                                if (checkForKey(100)) {
                                    expression = parseFieldAccess(expression);
                                    i = 3;
                                } else {
                                    flag = true;
                                }
                                break;
                            case 65:
                                // After a primitive type a '[' must open an empty pair; an index
                                // there is an error.
                                if (!lookahead(66)) {
                                    errBracketrExpected();
                                }
                                expression = parseReferenceTypeName(expression);
                                i = 6;
                                break;
                        }
                        break;
                    case 6:
                        switch(tokenType) {
                            default:
                                flag = true;
                                break;

                            case 56:
                                if (checkForKey(100)) {
                                    expression = parseFieldAccess(expression);
                                    i = 3;
                                } else {
                                    flag = true;
                                }
                                break;
                        }
                        break;
                    case 7:
                        // State 7 follows keyword 143: a member access or a call may follow, and
                        // anything else ends the expression with the keyword alone.
                        switch(tokenType) {
                            case 56:
                                expression = parseFieldAccess(expression);
                                i = 3;
                                break;
                            case 63:
                                expression = parseMethodCall(expression);
                                flag = true;
                                break;
                            default:
                                i = 3;
                                flag = true;
                                break;
                        }
                        break;
                    default:
                        if (AskDiag.isEnabled())
                            AskDiag.trace("Ask.deep", "postfix: default branch");
                        errExpressionSyntax();
                        break;
                }
                if (AskDiag.isEnabled()) AskDiag.trace("Ask.deep", (new StringBuffer("...postfix loop: ")).append(tokenType).toString());
            }

            if (expression != null) {
                // Tokens 23 and 26 after an operand become postfix nodes of kinds 50 and 51, each
                // wrapping what comes before, and the loop lets them repeat. The same tokens are
                // prefix operators in parseUnaryExp.
                while (tokenType == 23 || tokenType == 26) {
                    expression = replaceWith(new WrapperExpression(tokenType == 23 ? 50 : 51), expression);
                    addCurrentToken();
                    advanceSignificant();
                    popNode();
                }
            }

            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("postfix res: ")).append(expression != null ? expression.getText() : "<null>").toString());
            return expression;
        }

        /**
         * Reads a run of '[' ']' pairs without taking them one by one. It walks over them, records
         * in i the position of the last ']', adds the span from markPos + 1 to i as a gap inside
         * one kind-0 node, and rewinds to that ']'. For "[][] x" it stops on x, keeps "[][]" in
         * the node and leaves the second ']' current, so callers advance past it themselves.
         */
        private Expression parseArrayDims() throws SyntaxError, AskParseException {
            int i = pos;
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("dims start: ")).append(i).toString());
            while (tokenType == 65) {
                advanceSkippingTrivia();
                if (tokenType != 66)
                    errBracketrExpected();
                i = pos;
                advanceSkippingTrivia();
            }

            Expression expression = new WrapperExpression(0);
            pushNode((ParseNode) expression, expression.getTokens());
            addGap(markPos + 1, i);
            popNode();
            rewind(i);
            tokenType = tokens.types[pos];
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("dims exd: ")).append(pos).append(" : type: ").append(tokenType).toString());
            return expression;

        }

        /**
         * Wraps the indexed expression in an array-access node (kind 22), reads the index between
         * '[' and ']', and ends on the token after ']'; through state 3's loop, "a[i][j]" builds
         * (a[i])[j].
         */
        private Expression parseArrayIndexOperator2(Expression expression) throws SyntaxError, AskParseException {
            Expression expression1 = replaceWith(new WrapperExpression(22), expression);
            addCurrentToken();
            advanceSignificant();
            try {
                Expression expression2 = parseExp();
                if (expression2 == null) {
                    errArrayIndexExpression();
                }
                expression2.attachTo(expression1);
                if (tokenType != 66) {
                    errBracketrExpected();
                }
                addCurrentToken();
                advanceSignificant();
                popNode();
            }
            catch (AskParseException askparseexception) {
                if (AskDiag.isDErrEnabled())
                    AskDiag.trace("Ask.deepError", (new StringBuffer("*** array access: ")).append(getDErrContext(expression1)).toString());
                popNode();
                throw askparseexception;
            }
            return expression1;
        }

        /**
         * Makes an array type (kind 53) from the expression before '[' and the dimensions node,
         * then steps past the last ']' that parseArrayDims left current.
         */
        private Expression parseReferenceTypeName(Expression expression) throws SyntaxError, AskParseException {
            Expression expression1 = replaceWith(new WrapperExpression(53), expression);
            try {
                Expression expression2 = parseArrayDims();
                if (expression2 != null)
                    expression2.attachTo(expression1);
                popNode();
            } catch (AskParseException askparseexception) {
                popNode();
                throw askparseexception;
            }
            advanceSignificant();
            if (AskDiag.isEnabled())
                AskDiag
                        .trace("Ask.deep",
                               "reftype - array dims - curIndex: " +
                               pos + " : type: " + tokenType);
            return expression1;
        }

        /**
         * Reads arguments from '(' to ')', attaches each non-null one to the call node, and takes
         * a token of type 58 between arguments as a separator. Ends on the token after ')';
         * reaching the end token inside the list is reported.
         */
        private void parseArgumentList10(Expression expression)
                throws SyntaxError, AskParseException {
            addCurrentToken();
            advanceSignificant();
            while (tokenType != 64) {
                Expression rexpression = parseExp();
                if (rexpression != null)
                    rexpression.attachTo(expression);
                else if (tokenType != 64)
                    reportMissingRparen();
                if (tokenType == 58) {
                    addCurrentToken();
                    advanceSignificant();
                }
                if (tokenType == 4) reportUnexpectedEof();
            }
            addCurrentToken();
            advanceSignificant();
        }

        /**
         * Builds a member access (kind 54) from the expression, the '.' and the member, which is
         * an identifier or one of keywords 141, 143 and 100. A '(' right after it turns it into a
         * call on this member access, so "a.f(x)" is call(member(a, f), x).
         */
        private Expression parseFieldAccess(Expression expression) throws SyntaxError, AskParseException {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "member access... ");
            Expression expression1 = replaceWith(new WrapperExpression(54), expression);
            addCurrentToken();
            advanceSignificant();
            try {
                if (tokenType == 9) {
                    Expression rexpression = new WrapperExpression(16);
                    pushNode((ParseNode) rexpression, rexpression.getTokens());
                    addCurrentToken();
                    popNode();
                    rexpression.attachTo(expression1);
                }
                else if(tokenType == 141 ||
                                tokenType == 143 || tokenType == 100  ) {
                    IndexedExpression rexpression = new IndexedExpression(16, currentToken());
                    openNode(rexpression);
                    rexpression.attachTo(expression1);
                }
                else {
                    reportMissingIdent();
                }
                advanceSignificant();
                popNode();
            }
            catch (AskParseException askparseexception) {
                if (AskDiag.isDErrEnabled())
                    AskDiag.trace("Ask.deepError", (new StringBuffer("*** member access: ")).append(getDErrContext(expression1)).toString());
                popNode();
                throw askparseexception;
            }
            if (tokenType == 63) {
                expression1.setKind(54);
                expression1 = parseMethodCall(expression1);
            }
            return expression1;
        }

        /**
         * Wraps the target in a call node (kind 13); the target is attached by replaceWith before
         * the arguments, which parseArgumentList10 attaches after it.
         */
        private Expression parseMethodCall(Expression expression)
                throws SyntaxError, AskParseException {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "function call... ");
            Expression expression1 = replaceWith(new WrapperExpression(13), expression);
            try {
                parseArgumentList10(expression1);
                popNode();
            } catch (AskParseException askparseexception) {
                if (AskDiag.isDErrEnabled())
                    AskDiag.trace("Ask.deepError",
                            "*** function call: " + getDErrContext(
                                    expression1));
                popNode();
                throw askparseexception;
            }
            return expression1;
        }

        /**
         * Reads a creation expression into a node that starts as kind 0 and becomes 20 for a type
         * with an argument list, or 21 for an array. For arrays, each '[' with an index adds a
         * dimension expression, trailing '[' ']' pairs are kept by parseArrayDims, and a primitive
         * type must be followed by '['. A '{' after either form is skipped to its matching '}' and
         * kept as a gap.
         */
        private Expression parseNew()
                throws SyntaxError, AskParseException {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "new... ");
            WrapperExpression expression = new WrapperExpression(0);
            pushNode(expression, expression.getTokens());
            addCurrentToken();
            advanceSignificant();
            try {
                Expression expression2 = null;
                switch(tokenType) {
                    case 9:
                        expression2 = parseUniqueName();
                        break;

                    case 111:
                    case 113:
                    case 114:
                    case 115:
                    case 116:
                    case 117:
                    case 120:
                    case 121:
                    case 122:
                        expression2 = new WrapperExpression(16);
                        pushNode((ParseNode) expression2, expression2.getTokens());
                        addCurrentToken();
                        popNode();
                        advanceSignificant();
                        if(tokenType != 65) errBracketlExpected();
                        break;

                    default:
                        errExpressionSyntax();
                        break;
                }
                switch (tokenType) {
                    case 63: {
                        Expression expression1 = parseMethodCall(expression2);
                        if (expression1 != null)
                            expression1.attachTo(expression);
                        // The call node built around the type name becomes a child of the creation
                        // node.
                        expression.setKind(20);
                        break;
                    }

                    case 65:
                        expression.setKind(21);
                        expression2.attachTo(expression);
                        while (tokenType == 65 && !lookahead(66)) {
                            addCurrentToken();
                            advanceSignificant();
                            Expression rexpression = parseExp();
                            if (rexpression == null)
                                errArrayIndexExpression();
                            rexpression.attachTo(expression);
                            if (tokenType != 66)
                                errBracketrExpected();
                            addCurrentToken();
                            advanceSignificant();
                        }
                        if (tokenType == 65) {
                            parseArrayDims().attachTo(expression);
                            advanceSignificant();
                        }
                        break;

                    default:
                        errExpressionSyntax();
                        break;
                }

                if(tokenType == 67) {
                    // anonymous class body: skip it as a gap
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep","new - nonamed class start... ");
                    // Started on the '{', skip2EndOfStatement stops on the '}' that closes it,
                    // because braces inside raise the level; the gap holds the whole body, and the
                    // advance moves past it.
                    skip2EndOfStatement();
                    addGap(markPos + 1,pos);
                    advanceSignificant();
                    if (AskDiag.isEnabled())
                        AskDiag.trace("Ask.deep","new - nonamed class: " + tokenType);
                }

            } catch (AskParseException askparseexception) {
                if (AskDiag.isDErrEnabled())
                    AskDiag.trace("Ask.deepError", "*** new: " + getDErrContext(expression));
                popNode();

                throw askparseexception;
            }

            popNode();
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "... new: " + expression.getText());
            return expression;
        }

        /**
         * Collects an identifier and each following '.' and identifier into one kind-16 node, and
         * ends on the first token after them. It stops before a '.' followed by keyword 100, 143
         * or 141, so state 2 of parsePostfixExp can take that keyword as a member.
         */
        private Expression parseUniqueName() throws SyntaxError, AskParseException {
            Expression expression = new WrapperExpression(16);
            pushNode((ParseNode) expression, expression.getTokens());
            addCurrentToken();
            advanceSignificant();
            while (tokenType == 56 &&
                   !checkForKey(100) &&
                   !checkForKey(143) &&
                   !checkForKey(141)) {
                addCurrentToken();
                advanceSignificant();
                if (tokenType != 9) {
                    popNode();
                    reportMissingIdent();
                }
                addCurrentToken();
                advanceSignificant();
            }
            popNode();
            return expression;
        }

        /**
         * Splits a dotted name into nested member accesses at the point where a known symbol or
         * class ends. If the first identifier resolves (searched from the method in a body, from
         * the owner class in a field initializer), the split starts at the first '.': "a.b.c"
         * gives ((a.b).c). Otherwise longer prefixes are tried as class names, and "p.C.f" with
         * class p.C splits before f. Names with no '.' or no usable class prefix are returned
         * unchanged.
         */
        private Expression resolveReference(Expression ref) {
            if (AskDiag.isEnabled())
                AskDiag.
                        trace("Ask.deep",
                              "resolveReference: " + ref.toString());
            ParseNodeList set = ref.getTokens();
            ParseNode point = set.find(56);
            if (point == null) return ref;
            String primarName = ((AskName)set.find(9)).getName();
            Tagged node = null;
            if (myParsedMethod != null)
                // find local in current method
                node = AskCodeHelper.resolveName(primarName,
                        currentBlock,
                        myParsedMethod);
            else
            if (myParsedField != null)
                // find field of current class
                node = AskCodeHelper.resolveName(primarName,
                        myParsedField.getOwnerClass());

            if (node == null) {
                nameBuffer.setLength(0);
                nameBuffer.append(primarName);

                SymbolManager sm =
                        myLanguage.getSymbolManager();

                ClassScope lastclass;
                // Each pass appends the next identifier and asks the symbol manager for a class
                // with that name; point moves to the '.' after that identifier, and the loop ends
                // when a class is found or no '.' remains.
                do {
                    nameBuffer.append('.');
                    ParseNode toke = set.findNext(point, 9);
                    point = set.findNext(toke, 56);
                    nameBuffer.append(((AskName)toke).getName());
                    lastclass = sm.findClass(nameBuffer.toString());
                } while (lastclass == null && point != null);
                // A class found at the last identifier leaves nothing to access, so the name is
                // kept whole.
                if (lastclass == null || point == null)
                    return ref;
            } else if (node instanceof AskField) {
                ClassNamed type = ((AskField)node).getTypeRef();
                myLanguage.
                        lookupClassIn(type.getClassName(),
                                myParsedClass);
            } else if (node instanceof AskParameter) {
                ClassNamed type = ((AskParameter)node).getParameterType();
                myLanguage.
                        lookupClassIn(type.getClassName(),
                                myParsedClass);
            }

            Expression l_exp = splitExpByPoint(ref, point);
            if (AskDiag.isEnabled())
                AskDiag.
                        trace("Ask.deep",
                              "resolveReference: loc/par/fld/cl found");
            return l_exp;

        }

        /**
         * Rebuilds a dotted name as left-nested member accesses, starting at the given '.'. The
         * name is unlinked, and each pass splits the current right part into a kind-54 node whose
         * tokens are [left, '.', right], with the text after the '.' in a new kind-16 right node.
         * The next '.' in that right node starts another pass with this member node as the new
         * left. The result is linked back after endNode, where the name was.
         */
        private Expression splitExpByPoint(Expression sampleExpression,
                ParseNode firstReferenceType) {
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", (new StringBuffer("splitExpByPoint in - ref: ")).append(sampleExpression.getText()).toString());
            Expression l_lexpression = (Expression)sampleExpression.getParent();
            Expression l_expression = sampleExpression;
            Expression l_rexpression = sampleExpression;
            ParseNode endNode = ((ParseNode)sampleExpression).getPrevious();
            ((ParseNode)l_expression).unlink();

            do {
                WrapperExpression l_mexpression = new WrapperExpression(l_lexpression,
                        54);
                Expression l_rexpression2 = new WrapperExpression(l_mexpression,
                        16);

                ParseNodeList set1 = l_mexpression.getTokens();
                ParseNodeList set2 = l_rexpression2.getTokens();
                ParseNodeList set3 = l_rexpression.getTokens();

                set3.moveTail(firstReferenceType, set2);
                set3.moveTail(firstReferenceType.getPrevious(), set1);
                set1.prepend((ParseNode)l_expression);
                set1.append((ParseNode)l_rexpression2);

                l_expression.attachTo(l_mexpression);
                l_expression = l_mexpression;
                l_rexpression = l_rexpression2;

                firstReferenceType = l_rexpression2.getTokens().find(56);

            } while (firstReferenceType != null);

            ((ParseNode)l_expression).link(endNode);
            if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "splitExpByPoint out - exp: " + l_expression.getText());
            return l_expression;
        }

        /**
         * Used after a call or an index on a dotted name. If the first child of l_lexpression is a
         * kind-16 name containing '.', it is cut at its last '.' into a member access of the part
         * before and the last identifier, and that access takes the name's place as the child.
         * Both parts are then passed to resolveReference, so "a.b.f(x)" becomes a call on
         * member(a.b, f).
         */
        private void refToMemberAccess(Expression l_lexpression) {
            Enumeration enumeration = l_lexpression.children();
            if (enumeration.hasMoreElements()) {
                Expression exp = (Expression)enumeration.nextElement();
                if (exp.getKind() == 16) {
                    ParseNodeList set = exp.getTokens();
                    ParseNode token1 = set.findLast(56);
                    if (token1 != null) {
                        if (AskDiag.isEnabled())
                            AskDiag.
                                    trace("Ask.expr",
                                          "refToMemberAccess - ref: " +
                                          exp.toString());

                        // split the dotted reference at its last '.' into a member access
                        WrapperExpression identif = new WrapperExpression(16);
                        set.moveTail(token1, identif.getTokens());

                        WrapperExpression memA = new WrapperExpression(54);
                        ParseNodeList setA = memA.getTokens();
                        set.moveTail(token1.getPrevious(), setA);

                        memA.takePlaceOf((ParseNode)exp);
                        ((ParseNode)exp).unlink();
                        setA.prepend((ParseNode)exp);
                        setA.append((ParseNode)identif);
                        memA.attachTo(l_lexpression);
                        exp.attachTo(memA);
                        identif.attachTo((Expression)memA);

                        resolveReference(exp);
                        if (AskDiag.isEnabled())
                            AskDiag.
                                    trace("Ask.expr", "refToMemberAccess - exp: " +
                                          l_lexpression.toString());
                        if (AskDiag.isEnabled())
                            AskDiag.
                                    trace("Ask.expr", "refToMemberAccess - id: " +
                                          identif.toString());
                        resolveReference(identif);
                    }
                }
            }
        }
    }

}
